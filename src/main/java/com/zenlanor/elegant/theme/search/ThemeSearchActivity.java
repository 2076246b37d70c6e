/*
 * Builds a single-line search field above an empty results frame inside the base activity's
 * contentContainer. When the keyboard action fires with text that is not blank, a new
 * ThemeTopTabFragment filtered by that text replaces whatever is in the frame.
 */
package com.zenlanor.elegant.theme.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.BaseActivity;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;

/** Searches the store's themes by name: a search field over the grid of the themes found. */
public class ThemeSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private EditText query;
    /**
     * The frame is made in code, so it gets an id at runtime; the fragment transaction needs that
     * id to find its container.
     */
    private int resultsId;

    @Override
    public void initViews() {
        super.initViews();
        query = new EditText(this);
        query.setHint(R.string.store_search);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(query);
        View results = new android.widget.FrameLayout(this);
        resultsId = View.generateViewId();
        results.setId(resultsId);
        // A height of 0 with weight 1 lets the results take all the space below the field.
        column.addView(results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        contentContainer.addView(column);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        String text = query.getText().toString().trim();
        // Blank or whitespace-only input leaves the current results as they are.
        if (text.length() > 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(resultsId, ThemeTopTabFragment.newInstance(text)).commit();
        }
        // Every editor action is consumed, including ones that were ignored.
        return true;
    }
}
