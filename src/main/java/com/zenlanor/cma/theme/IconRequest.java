package com.zenlanor.cma.theme;

/** The theme side's name for {@link com.zenlanor.cma.icon.IconRequest}. */
public class IconRequest extends com.zenlanor.cma.icon.IconRequest {
}
