// Stands in for the obfuscated Volley image loader ("toolbox.s"), which the preview screen keeps only to
// stop it when it closes (g()). Images of the store are loaded by ThemeManager.loadThemePreview, so this
// stand-in queues nothing and g() has nothing to stop.
package com.android.volley.toolbox;

public class s {
    public void g() {
    }
}
