package com.zenlanor.cma.clauncher;

/** Locale and mobile network codes the icon labels were last loaded for. */
public class LocaleConfig {
    public String locale;
    public int mcc = -1;
    public int mnc = -1;

    public LocaleConfig() {
    }
}
