/*
 * Model of a launchable icon. The no-arg constructor marks it a shortcut, and the ApplicationEntry
 * constructor marks it an application and copies in the app's title and a launch intent.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;

/** An icon that starts an activity: an app or a shortcut. */
public class ShortcutInfo extends PlacedItemInfo {

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(ApplicationEntry app) {
        itemType = ITEM_TYPE_APPLICATION;
        title = app.title;
        intent = makeLaunchIntent(app.componentName);
    }

    public static Intent makeLaunchIntent(ComponentName c) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(c);
        // NEW_TASK lets the intent start from any context, and RESET_TASK_IF_NEEDED brings an
        // app's existing task to its start state, as a launcher tap does.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return i;
    }
}
