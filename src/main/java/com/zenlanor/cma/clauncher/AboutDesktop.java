/*
 * Builds the about screen from the about_desktop layout and routes every tap on it through the
 * single onClick switch. onCreate wires the views and loads the saved improve-UX flag into its
 * checkbox. It composes the version label from the layout's own text, the installed package's
 * version name and, outside the publish channel, the channel name. Clicks open the privacy screen,
 * open an external page, save the checkbox state or close the activity.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.BuildInfo;
import com.zenlanor.cma.ReleaseChannel;
import com.zenlanor.cma.clauncher.menu.bitmapfun.SdkVersions;
import com.phone.ulauncher.pro.no.ad.R;

public class AboutDesktop extends CmaActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView versionText;
	private CheckBox improveUxCheckBox;
	private TextView policyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.about_desktop);

        final View v = findViewById(R.id.divider);
        v.setVisibility(View.GONE);


        backButton = (ImageView) findViewById(R.id.btn_left);
        versionText = (TextView) findViewById(R.id.versionName);
        improveUxCheckBox = (CheckBox) findViewById(R.id.improve_ux);
        policyText = (TextView) findViewById(R.id.policy1);
        
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.aboutus);

        policyText.setText(Html.fromHtml(getResources().getString(R.string.policy)));
        View titleContainer = findViewById(R.id.title_container);
        titleContainer.setBackgroundColor(getResources().getColor(R.color.transparente));

        View btnJoinFacebook = findViewById(R.id.join_facebook);
        btnJoinFacebook.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The checkbox starts from the stored preference so the screen shows the last saved
        // choice; the improve_ux click case writes it back.
        final AppPrefs prefs = AppPrefs.getInstance();
        improveUxCheckBox.setChecked(prefs.isImproveUxEnabled());
        improveUxCheckBox.setOnClickListener(this);
        policyText.setOnClickListener(this);

		// The label appends to whatever text the layout already holds, e.g. "Version" plus "2.1"
		// gives "Version 2.1"; a non-publish channel adds its name after another space.
		String versiontext = versionText.getText().toString() + " " + getVersionName();
		if (BuildInfo.channel != ReleaseChannel.publish) {
			versiontext += " " + BuildInfo.channel.toString();
		}
		
		versionText.setText(versiontext);

		// Only when translucent navigation is supported and a navigation bar exists is the bottom
		// text pushed up by the bar height; the other three paddings are set to zero.
		if (SdkVersions.supportsTranslucentNavigation() && AppUtils.hasNavigationBar(this)) {
			View bottomText = findViewById(R.id.bottom_text);
			bottomText.setPadding(0, 0, 0,
					bottomText.getPaddingBottom() + AppUtils.getNavigationBarHeight(this));
		}


    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Reads this package's versionName from the package manager; on any exception it prints the
	 * stack trace and returns null, which the string concatenation in onCreate turns into the text
	 * "null".
	 */
	private String getVersionName() {
		String versionName = null;
		PackageInfo pkg;
		try {
			pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}


    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.policy1:
			Intent privacyIntent = new Intent();
			privacyIntent.setClass(this, ClauncherPrivacy.class);
			startActivity(privacyIntent);
			break;
		case R.id.join_facebook:
			final String url = "https://www.facebook.com/example.page";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
			break;
		// A CheckBox toggles before its click listener runs, so isChecked already holds the new
		// state being saved.
		case R.id.improve_ux:
			AppPrefs.getInstance().setImproveUxEnabled(improveUxCheckBox.isChecked());
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
    }
    

}
