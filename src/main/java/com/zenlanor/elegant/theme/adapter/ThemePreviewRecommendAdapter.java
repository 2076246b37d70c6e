package com.zenlanor.elegant.theme.adapter;

/** Recommended themes under a preview; the preview screen declares one but never builds it. */
public class ThemePreviewRecommendAdapter {
}
