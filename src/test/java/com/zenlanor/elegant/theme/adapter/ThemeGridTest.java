package com.zenlanor.elegant.theme.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.download.core.util.DownloadKeyUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** E6: the store's grid, three themes a row; tap opens the preview; local file; apply. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGridTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ThemeInfoModel save(String pkg, int status, int hot) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.name = pkg;
        m.status = status;
        m.hotFlag = hot;
        m.downloadUrl = "http://127.0.0.1:9/" + pkg + ".amr";
        ThemeDataStore.saveTheme(app, m);
        return m;
    }

    private File themeFile(ThemeInfoModel m) throws Exception {
        File dir = new File(AppLauncherHelper.getDownloadDir(app, ".ThemeResources"), m.packageName);
        dir.mkdirs();
        File file = new File(dir, DownloadKeyUtils.generateKey(m.downloadUrl) + ".amr");
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void picksShowThreeARowAndTapsPreviewTakeLocalFileAndApply() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        save("a", 0, 1);
        ThemeInfoModel local = save("b", 0, 0);
        save("c", 0, 0);
        ThemeInfoModel done = save("d", 2, 0);
        done.filePath = themeFile(done).getPath();
        ThemeDataStore.saveTheme(app, done);
        themeFile(local);
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ListView list = (ListView) a.fragments[0].getView().findViewById(IdRes.lv_store_list);
        assertEquals(2, list.getAdapter().getCount());

        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        View left = row0.findViewById(IdRes.theme_list_column_left);
        assertEquals(View.VISIBLE, left.findViewById(IdRes.flag).getVisibility());
        assertEquals(View.INVISIBLE, row1.findViewById(IdRes.theme_list_column_center).getVisibility());

        left.findViewById(IdRes.theme_frame).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemePreviewDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("a", ((ThemeInfoModel) preview.getParcelableExtra("theme_info")).packageName);

        row0.findViewById(IdRes.theme_list_column_center).findViewById(IdRes.download_layout).performClick();
        assertEquals(2, ThemeDataStore.queryThemes(app, "packageName = ?", new String[] {"b"}).get(0).status);

        row1.findViewById(IdRes.theme_list_column_left).findViewById(IdRes.download_layout).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("d", home.getStringExtra("theme_package"));
    }
}
