/*
 * Activity with one text field. The send button builds a mailto intent with the address and
 * subject from resources and the trimmed text as the body, and any other registered click, the
 * left button, just finishes.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.phone.ulauncher.pro.no.ad.R;

/** Feedback form: the text goes out as an e-mail through the user's mail app. */
public class UserFeedBack extends CmaActivity implements View.OnClickListener {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.user_feedback);
        ((TextView) findViewById(R.id.title)).setText(R.string.feedback_title);
        content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_send) {
            // Trimming first means text of only spaces counts as empty and gets the error instead
            // of being sent.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                content.setError(getString(R.string.feedback_empty));
                return;
            }
            Intent mail = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + getString(R.string.feedback_address)));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            mail.putExtra(Intent.EXTRA_TEXT, text);
            // When startActivitySafely returns false, the method returns before finish, so the
            // form stays open with its text.
            if (!AppUtils.startActivitySafely(this, mail)) {
                return;
            }
        }
        finish();
    }
}
