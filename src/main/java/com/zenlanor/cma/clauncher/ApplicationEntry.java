package com.zenlanor.cma.clauncher;

import android.content.ComponentName;

/** An installed app with a launcher activity, as the package manager lists it. */
public class ApplicationEntry extends ItemInfo {
    public final ComponentName componentName;

    public ApplicationEntry(ComponentName componentName, CharSequence title) {
        this.componentName = componentName;
        this.title = title;
        this.itemType = ITEM_TYPE_APPLICATION;
        this.intent = ShortcutInfo.makeLaunchIntent(componentName);
    }

    public String getPackageName() {
        return componentName.getPackageName();
    }

    public String getClassName() {
        return componentName.getClassName();
    }
}
