/*
 * Builds launcher icon bitmaps and stores which icon pack is chosen. loadIcon tries three sources
 * in turn: the drawable named for the activity in the pack's appfilter, then the current theme's
 * bitmap for the activity's shortcut role, then the activity's own icon. wrapIcon draws whichever
 * one wins at the scaled icon size, and may place it on the theme's iconback. Each pack's
 * appfilter is parsed once into a component-to-drawable map, which all callers share under a class
 * lock. Only the pack's package name is persisted, in the icon_pack preferences file.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResources;
import com.phone.ulauncher.pro.no.ad.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Launcher icons: from the icon pack (its res/xml/appfilter), else the theme's icon for the app's
 * role, else the app's own icon fitted to the theme.
 */
public final class IconUtils {
    /**
     * Package whose appfilter currently fills packIcons. packIconName compares the chosen pack
     * against it to decide whether the map must be rebuilt.
     */
    private static String packLoaded;
    private static HashMap<ComponentName, String> packIcons = new HashMap<ComponentName, String>();

    private IconUtils() {
    }

    /**
     * All icon-pack settings live in this private preferences file. resetIcons clears the whole
     * file, so getIconPack then returns null.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("icon_pack", Context.MODE_PRIVATE);
    }

    /** Chooses an icon pack; its appfilter is all that is read, so only the package is kept. */
    public static void applyIconPack(Context context, String packageName, String className,
            String extra1, String extra2) {
        // commit writes synchronously, so a loadIcon call made right after this already sees the
        // new pack.
        prefs(context).edit().putString("package", packageName).commit();
    }

    /** Back to the theme's and the apps' own icons. */
    public static void resetIcons(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static String getIconPack(Context context) {
        return prefs(context).getString("package", null);
    }

    /** Redraws every launcher view, so icons drawn from the cache show the reloaded ones. */
    public static void refresh() {
        // Does nothing when no launcher instance exists or it has no window yet.
        Launcher launcher = Launcher.getInstance();
        if (launcher != null && launcher.getWindow() != null) {
            invalidateAll(launcher.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first over the whole view tree: each view is invalidated first, then each of its
     * children is walked.
     */
    private static void invalidateAll(View v) {
        v.invalidate();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                invalidateAll(g.getChildAt(i));
            }
        }
    }

    /**
     * Synchronized because packLoaded and packIcons are static and shared between threads that
     * load icons.
     */
    private static synchronized String packIconName(Context context, String pack, ComponentName c) {
        // packLoaded is set before parsing. A pack whose appfilter cannot be read is therefore not
        // read again until another pack is chosen, and its map stays empty or partly filled.
        if (!pack.equals(packLoaded)) {
            packIcons = new HashMap<ComponentName, String>();
            packLoaded = pack;
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(pack);
                int id = res.getIdentifier("appfilter", "xml", pack);
                // A pack with no appfilter resource leaves the map empty, so every activity falls
                // through to the theme or its own icon.
                if (id != 0) {
                    XmlResourceParser p = res.getXml(id);
                    try {
                        readAppfilter(p);
                    } finally {
                        p.close();
                    }
                }
            } catch (Exception e) {
                Log.w("IconUtils", "icon pack " + pack, e);
            }
        }
        return packIcons.get(c);
    }

    /** Items of the form {@code <item component="ComponentInfo{pkg/cls}" drawable="name"/>}. */
    private static void readAppfilter(XmlPullParser p) throws Exception {
        // Walks every parse event up to the end of the document. Only start tags named item that
        // carry both attributes are used; everything else is skipped.
        for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
            if (t != XmlPullParser.START_TAG || !"item".equals(p.getName())) {
                continue;
            }
            String comp = p.getAttributeValue(null, "component");
            String drawable = p.getAttributeValue(null, "drawable");
            if (comp != null && drawable != null && comp.startsWith("ComponentInfo{")) {
                // The 14-character "ComponentInfo{" prefix and the closing brace are cut off. For
                // example, "ComponentInfo{com.example/com.example.Main}" becomes
                // "com.example/com.example.Main" before it is unflattened.
                ComponentName cn = ComponentName.unflattenFromString(
                        comp.substring(14, comp.length() - 1));
                if (cn != null) {
                    packIcons.put(cn, drawable);
                }
            }
        }
    }

    /** The launcher icon of an activity, or null when it is not installed. */
    public static Bitmap loadIcon(Context context, ComponentName c, ShortcutStore store) {
        // The activity's own icon is fetched first because that lookup is also the install check:
        // a missing activity returns null before any pack or theme work is done.
        Drawable own;
        try {
            own = context.getPackageManager().getActivityIcon(c);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        String pack = getIconPack(context);
        if (pack != null) {
            // The map is looked up by the full component, so the pack must list this exact
            // activity.
            String name = packIconName(context, pack, c);
            if (name != null) {
                try {
                    ThemeResources res = ThemeResources.load(context, pack);
                    Bitmap b = res.getBitmap(name);
                    if (b != null) {
                        return wrapIcon(new BitmapDrawable(context.getResources(), b), context, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("IconUtils", "icon pack gone", e);
                }
            }
        }
        // Second choice: the theme's bitmap under the role name that the shortcut store gives this
        // package and class.
        ThemeManager.load();
        ThemeResources theme = ThemeManager.getThemeResources();
        String role = store.findShortcutName(c.getPackageName(), c.getClassName());
        if (theme != null && role != null) {
            Bitmap b = theme.getBitmap(role);
            if (b != null) {
                return wrapIcon(new BitmapDrawable(context.getResources(), b), context, 0);
            }
        }
        // Last choice: the app's own icon in mode 2, which puts it on the theme's iconback when
        // the theme has one.
        return wrapIcon(own, context, 2);
    }

    /**
     * Draws an icon at the launcher's icon size. Mode 0 takes the drawable as a finished icon;
     * other modes set it on the theme's "iconback" when the theme has one.
     */
    public static Bitmap wrapIcon(Drawable d, Context context, int mode) {
        // Size in pixels is the icon dimension times the user's icon scale, floored at 1 so
        // createBitmap never gets zero.
        int size = Math.max(1, (int) (context.getResources().getDimensionPixelSize(
                R.dimen.app_icon_size) * LauncherApplication.getIconScale()));
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Bitmap back = null;
        if (mode != 0) {
            ThemeManager.load();
            ThemeResources theme = ThemeManager.getThemeResources();
            back = theme != null ? theme.getBitmap("iconback") : null;
        }
        if (back != null) {
            Drawable b = new BitmapDrawable(context.getResources(), back);
            b.setBounds(0, 0, size, size);
            b.draw(canvas);
            // The icon is inset by a tenth of the size on each side. For example, at 144 px the
            // inset is 14, so the icon fills 14..130 over the full-size back.
            int inset = size / 10;
            d.setBounds(inset, inset, size - inset, size - inset);
        } else {
            d.setBounds(0, 0, size, size);
        }
        d.draw(canvas);
        return out;
    }
}
