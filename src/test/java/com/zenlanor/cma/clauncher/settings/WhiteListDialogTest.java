/*
 * Shows a WhiteListDialog over a page holding a row with a TextView and a plain View. It checks
 * that the dialog puts the SelectAppList in its base view, that while it is shown only the
 * TextView in the row is made invisible, and that dismissing brings it back.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.SelectAppList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteListDialogTest {
    @Test
    public void showsTheListFullScreenAndHidesThePageBehindUntilClosed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(screen);
        LinearLayout row = new LinearLayout(screen);
        TextView item = new TextView(screen);
        row.addView(item);
        View plain = new View(screen);
        page.addView(row);
        page.addView(plain);
        screen.setContentView(page);

        SelectAppList list = new SelectAppList(screen);
        WhiteListDialog dialog = new WhiteListDialog(screen, list, page);
        // The constructor already puts the list inside the dialog's base view, before show.
        assertSame(dialog.findViewById(R.id.base), list.getParent());

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the TextView is hidden; its row and the plain View stay visible.
        assertEquals(View.INVISIBLE, item.getVisibility());
        assertEquals(View.VISIBLE, plain.getVisibility());
        assertEquals(View.VISIBLE, row.getVisibility());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item.getVisibility());
    }
}
