/*
 * Drives theme and icon pack application through a running launcher under Robolectric. setUp
 * clears the saved preferences, adds a phone app and starts the launcher as home. install
 * registers a fake package whose Resources answer drawable and appfilter lookups and log each one
 * in looked. Each test sends the launcher an intent (from the store, from the My Themes preview,
 * or with an icon_pack extra), idles the main looper, then checks the current theme, the cached
 * phone icon, the last dialog, the history, toasts and the rate popup.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.theme.PackageThemeSource;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.StoreThemes;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.MyThemes;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Executor;

/** L11: a theme package and an icon pack are applied, a broken theme gives one toast. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    /**
     * The only app added in setUp; its icon cache entry is compared before and after an apply to
     * see that icons were built again.
     */
    static final ComponentName DIALER = new ComponentName("com.android.dialer", "com.android.dialer.Main");
    /**
     * Every type/name pair the fake package Resources were asked for, in order, so a test can
     * check that a given drawable was looked up.
     */
    final List<String> looked = new ArrayList<String>();
    ActivityController<Launcher> home;
    Launcher launcher;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask's background work inline on the thread that starts it, so the
        // launcher's loading has finished when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });
        // AppPrefs is a singleton, so its saved values would otherwise carry over from an earlier
        // test.
        com.zenlanor.cma.AppPrefs.getInstance().clear();
        // Added before the launcher starts so its first load lists the phone app and caches its
        // icon.
        TestApps.add(DIALER.getPackageName(), DIALER.getClassName(), "Phone", Intent.ACTION_DIAL);
        home = TestApps.startHome();
        launcher = home.get();
    }

    /** A package whose named drawables are our close icon, with an optional appfilter. */
    void install(String pkg, final String appfilter, final String... drawables) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(launcher.getPackageManager()).installPackage(pi);
        Resources base = launcher.getResources();
        // These Resources are handed out for pkg; they share the launcher's assets, metrics and
        // configuration, so the launcher's own drawable ids resolve through them.
        ShadowPackageManager.resources.put(pkg, new Resources(base.getAssets(), base.getDisplayMetrics(),
                base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String p) {
                looked.add(type + "/" + name);
                if ("xml".equals(type)) {
                    // Only the name appfilter is found, and only when an appfilter was given; the
                    // id 1 is never resolved for real because getXml ignores it.
                    return appfilter != null && "appfilter".equals(name) ? 1 : 0;
                }
                // Each listed name resolves to the launcher's close icon and all others to 0; for
                // example install(pkg, null, "dial") makes drawable/dial found and xml/appfilter
                // missing.
                return "drawable".equals(type) && Arrays.asList(drawables).contains(name)
                        ? R.drawable.ic_dialog_close : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                final XmlPullParser p = Xml.newPullParser();
                try {
                    p.setInput(new StringReader(appfilter));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // A proxy forwards each call by method name and parameter types to the plain pull
                // parser; close, which XmlPullParser does not declare, just returns null.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {XmlResourceParser.class}, new InvocationHandler() {
                            public Object invoke(Object o, Method m, Object[] a) throws Throwable {
                                return m.getName().equals("close") ? null : XmlPullParser.class
                                        .getMethod(m.getName(), m.getParameterTypes()).invoke(p, a);
                            }
                        });
            }
        });
    }

    Bitmap dialerIcon() {
        // Tests compare this bitmap by identity, so a new bitmap counts as a rebuilt icon.
        return LauncherApplication.getInstance().iconCache.entries.get(DIALER).icon;
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs what falls due; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    String history() {
        return launcher.getSharedPreferences("theme_history", 0).getString("applied", null);
    }

    /** Robolectric's removeDialog forgets the dialog without dismissing it. */
    void assertDialogShownAndRemoved(int id) {
        assertEquals(Integer.valueOf(id), shadowOf(launcher).getLastShownDialogId());
        assertNull(shadowOf(launcher).getDialogById(id));
    }

    @Test
    public void storeAppliesThemeThenRatePopupOpensMarket() {
        install("com.test.theme", null, "dial");
        Bitmap before = dialerIcon();
        ThemeInfoModel model = new ThemeInfoModel();
        model.packageName = "com.test.theme";
        home.pause().stop().destroy(); // not running: the store's intent starts it
        // applyTheme is called from a plain activity; the intent it starts is read back from that
        // activity's shadow and used to start the launcher.
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncherHelper.applyTheme(store, model);
        home = TestApps.startHome(shadowOf(store).getNextStartedActivity());
        launcher = home.get();
        idle(0);

        assertEquals("com.test.theme",
                ((PackageThemeSource) ThemeManager.getCurrentTheme()).getThemeName());
        assertTrue(looked.contains("drawable/dial"));
        assertNotSame(before, dialerIcon());
        // Each all-apps button on the workspace and hotseat must keep its top compound drawable
        // (index 1) after the theme is applied.
        for (CellLayoutChildren c : launcher.workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                if (com.zenlanor.cma.shortcuts.ShortcutStore.isAllAppItem(c.getChildAt(i).getTag())) {
                    assertNotNull("all-apps button keeps its icon", ((TextView) c.getChildAt(i)).getCompoundDrawables()[1]);
                }
            }
        }
        assertDialogShownAndRemoved(3);
        assertEquals("com.test.theme", history());

        // Two seconds on, the rate popup is open; its grade button closes it and opens the theme's
        // store details page through the application.
        idle(2);
        assertTrue(launcher.mRatePopup.isShowing());
        launcher.mRatePopup.getContentView().findViewById(R.id.click_theme_grade).performClick();
        assertFalse(launcher.mRatePopup.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.test.theme",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Rotating must not apply the theme again: the rate count read here stays the same and no
        // dialog is shown.
        int rated = com.zenlanor.cma.AppPrefs.getInstance().getRateCount();
        Configuration turned = new Configuration(launcher.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        launcher = home.configurationChange(turned).visible().get();
        TestApps.settle();
        idle(2);
        assertNull("the turn applies nothing more", shadowOf(launcher).getLastShownDialogId());
        assertEquals(rated, com.zenlanor.cma.AppPrefs.getInstance().getRateCount());
    }

    @Test
    public void iconPackAppliedThenReset() {
        // The appfilter maps the phone app's component, written as
        // ComponentInfo{com.android.dialer/com.android.dialer.Main}, to the drawable pack_dial
        // that the package provides.
        install("com.test.pack", "<resources><item component=\"ComponentInfo{" + DIALER.flattenToString()
                + "}\" drawable=\"pack_dial\"/></resources>", "pack_dial");
        Bitmap before = dialerIcon();
        home.newIntent(new Intent().putExtra("icon_pack", "com.test.pack"));
        idle(0);
        assertEquals("com.test.pack", IconUtils.getIconPack(launcher));
        assertTrue(looked.contains("drawable/pack_dial"));
        assertNotSame(before, dialerIcon());
        assertDialogShownAndRemoved(5);

        // An empty icon_pack value resets the pack, so no pack name is left.
        home.newIntent(new Intent().putExtra("icon_pack", ""));
        idle(0);
        assertNull(IconUtils.getIconPack(launcher));
    }

    /** My Themes once it has listed the two stored themes (after the store tile and the default). */
    static MyThemes myThemes() throws InterruptedException {
        // Polls up to 250 rounds of 20 ms (about 5 s) for the grid to reach four entries; it
        // returns at the limit even if the count was never reached.
        MyThemes my = Robolectric.buildActivity(MyThemes.class).setup().get();
        for (int i = 0; i < 250 && ((GridView) my.findViewById(R.id.gv_myThemes)).getCount() != 4; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return my;
    }

    static int applied(MyThemes my, int position) {
        // Builds a fresh row for the position and returns the visibility of its applied marker.
        GridView grid = (GridView) my.findViewById(R.id.gv_myThemes);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_my_theme_applied).getVisibility();
    }

    /** A tap on the theme in My Themes, then Apply in its preview; the store hands it to the running launcher. */
    void applyFromMyThemes(int position) throws InterruptedException {
        MyThemes my = myThemes();
        my.onItemClick(null, null, position, position);
        Activity preview = Robolectric.buildActivity(ThemePreviewDetailActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        View apply = preview.findViewById(R.id.btn_details_status);
        assertTrue("Apply offered", apply.isEnabled());
        apply.performClick();
        // The intent the Apply button started goes to the running launcher, and two seconds are
        // idled so its delayed work runs too.
        home.newIntent(shadowOf(preview).getNextStartedActivity());
        idle(2);
    }

    /** A broken theme file applied from My Themes: one toast; the store shows the theme on the desktop as applied. */
    @Test
    public void brokenThemeShowsOneToastKeepsAppliedThemeAndCanBeTriedAgain() throws Exception {
        // My Themes positions here: 0 store tile, 1 default, 2 com.test.theme, 3 com.test.broken.
        install("com.test.theme", null);
        StoreThemes.save("com.test.theme", 2, "AMR");
        ThemeInfoModel broken = StoreThemes.save("com.test.broken", 2, "AMR");
        // The broken theme points at a file holding plain text and is saved so My Themes lists it.
        broken.filePath = new File(launcher.getFilesDir(), "broken.amr").getPath();
        Files.write(Paths.get(broken.filePath), "not a theme".getBytes());
        ThemeDataStore.saveTheme(launcher, broken);
        applyFromMyThemes(2);
        assertEquals(0, ShadowToast.shownToastCount());
        int rated = com.zenlanor.cma.AppPrefs.getInstance().getRateCount();

        applyFromMyThemes(3);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(launcher.getString(R.string.hint_theme_apply_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("applied once", rated + 1, com.zenlanor.cma.AppPrefs.getInstance().getRateCount());
        // The theme applied before the failed attempt stays current, and no rate popup opens.
        assertEquals("com.test.theme", ((PackageThemeSource) ThemeManager.getCurrentTheme()).getThemeName());
        assertFalse(launcher.mRatePopup.isShowing());
        // Only position 2, the good theme, is marked applied; the default and the broken theme are
        // not.
        MyThemes my = myThemes();
        assertEquals(View.GONE, applied(my, 1));
        assertEquals(View.VISIBLE, applied(my, 2));
        assertEquals(View.GONE, applied(my, 3));

        applyFromMyThemes(3); // tried again
        // The retry shows a second toast, so one failure does not block later attempts.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
