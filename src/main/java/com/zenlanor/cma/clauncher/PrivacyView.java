/*
 * Privacy screen that guards a hidden-apps list behind a four-digit keypad code. A caller chooses
 * the entry flow with setMode, verify or modify; keypad clicks pass through onClick into
 * inputDigit, which fills a buffer mirrored by four dots and acts on the fourth digit according to
 * the current mode. Creating a code runs a set step then a confirm step, changing one first checks
 * the old code, and a confirmed code is saved in AppPrefs. A correct code goes to the
 * PrivacyCallback or opens a lazily inflated HiddenAppsList whose events are forwarded to that
 * callback; hiding the view discards the list.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;
import java.util.Collections;

public class PrivacyView extends FrameLayout implements View.OnClickListener, AppSelectCallback {
	/**
	 * Steps of the code flow stored in mode; setMode only acts on verify and modify, while set and
	 * confirm are entered from inside the flow.
	 */
	private final int modeSetPassword = 2001;
	private final int modeConfirmPassword = 2003;
	public final int modeVerifyPassword = 2004;
	public final int modeModifyPassword = 2005;
	private static final int MAX_PASSWORD_LENGTH = 4;

	private View coverView;
	private View welcomeView;
	private View tipView;
	private View passwordLayout;
	/**
	 * Current step; inputDigit reads it when the fourth digit arrives and moves it to the next
	 * step.
	 */
	private int mode;
	/**
	 * In verify and modify it holds the stored code; in set and confirm it holds the first entry
	 * awaiting confirmation, and it is nulled when confirmation fails.
	 */
	private String password;
	/**
	 * True when the flow began in modify mode; a confirmed code then ends with onFinish and a
	 * toast instead of opening the app list, and the description texts differ.
	 */
	private boolean changingPassword = false;
	private TextView passwordTitle;
	private ImageView firstDot;
	private ImageView secondDot;
	private ImageView thirdDot;
	private ImageView fourthDot;
	private TextView descriptionText;
	private TextView warningText;
	/**
	 * Null when inflated in a context that is not a Launcher; showAppList then skips the rate
	 * counting.
	 */
	private Launcher launcher;
	private AppPrefs appSettings;
	private PrivacyCallback callback;

	private final String digitOne = "1";
	private final String digitTwo = "2";
	private final String digitThree = "3";
	private final String digitFour = "4";
	private final String digitFive = "5";
	private final String digitSix = "6";
	private final String digitSeven = "7";
	private final String digitEight = "8";
	private final String digitNine = "9";
	private final String digitZero = "0";

	/**
	 * 输入的数字（密码）
	 */
	private StringBuilder inputBuffer = new StringBuilder();
	View contentView;
	/**
	 * Created on first use by showAppList and set back to null by setVisibility once this view
	 * stops being visible.
	 */
	HiddenAppsList appListView;

	/**
	 * Registering as its own click listener makes the whole view clickable, so taps on empty areas
	 * are consumed here.
	 */
	public PrivacyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Launcher) {
			launcher = (Launcher) context;
		} else {
			launcher = null;
		}
		appSettings = AppPrefs.getInstance();
		setOnClickListener(this);
	}

	public void setApplist(ArrayList<ShortcutInfo> apps) {
		ArrayList sortedApps = new ArrayList(apps);
		Collections.sort(sortedApps, LauncherModel.APP_COMPARATOR);
		for (int i = 0, size = sortedApps.size(); i < size; i++)
			sortedApps.get(i);
	}

	/**
	 * Children exist only after inflation, so every view field and keypad listener is wired here;
	 * setMode and the input methods use these fields and must not run earlier.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		coverView = findViewById(R.id.privacy_cover_view);
		welcomeView = findViewById(R.id.privacy_welcome);
		tipView = findViewById(R.id.privacy_tip);
		passwordLayout = findViewById(R.id.password_lin);
		contentView = findViewById(R.id.privacy_content);
		passwordTitle = (TextView) findViewById(R.id.privacy_password_title);
		firstDot = (ImageView) findViewById(R.id.password_first);
		secondDot = (ImageView) findViewById(R.id.password_second);
		thirdDot = (ImageView) findViewById(R.id.password_third);
		fourthDot = (ImageView) findViewById(R.id.password_four);
		warningText = (TextView) findViewById(R.id.waring);
		descriptionText = (TextView) findViewById(R.id.description);

		findViewById(R.id.set).setOnClickListener(this);
		findViewById(R.id.privacy_welcome_ok).setOnClickListener(this);
		findViewById(R.id.password_input_one).setOnClickListener(this);
		findViewById(R.id.password_input_two).setOnClickListener(this);
		findViewById(R.id.password_input_three).setOnClickListener(this);
		findViewById(R.id.password_input_four).setOnClickListener(this);
		findViewById(R.id.password_input_five).setOnClickListener(this);
		findViewById(R.id.password_input_six).setOnClickListener(this);
		findViewById(R.id.password_input_seven).setOnClickListener(this);
		findViewById(R.id.password_input_eight).setOnClickListener(this);
		findViewById(R.id.password_input_nine).setOnClickListener(this);
		findViewById(R.id.password_input_clear).setOnClickListener(this);
		findViewById(R.id.password_input_zero).setOnClickListener(this);
		findViewById(R.id.password_input_delete).setOnClickListener(this);
	}

	public void setPrivacyCallback(
			PrivacyCallback callback) {
		this.callback = callback;
	}

	/**
	 * Digit keys feed inputDigit, clear and delete edit the buffer, and the welcome and set
	 * buttons drive the screens around the keypad.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_input_one:
			inputDigit(digitOne);
			break;
		case R.id.password_input_two:
			inputDigit(digitTwo);
			break;
		case R.id.password_input_three:
			inputDigit(digitThree);
			break;
		case R.id.password_input_four:
			inputDigit(digitFour);
			break;
		case R.id.password_input_five:
			inputDigit(digitFive);
			break;
		case R.id.password_input_six:
			inputDigit(digitSix);
			break;
		case R.id.password_input_seven:
			inputDigit(digitSeven);
			break;
		case R.id.password_input_eight:
			inputDigit(digitEight);
			break;
		case R.id.password_input_nine:
			inputDigit(digitNine);
			break;
		case R.id.password_input_clear:
			clearInput();
			break;
		case R.id.password_input_zero:
			inputDigit(digitZero);
			break;
		case R.id.password_input_delete:
			int length;
			synchronized (inputBuffer) {
				length = inputBuffer.length();
				// The break inside the synchronized block leaves the whole switch, so delete on an
				// empty buffer changes nothing.
				if (length == 0)
					break;
				inputBuffer.delete(length - 1, length);
			}
			// length is the count before deleting, which is also the position of the dot to turn
			// off: deleting from "12" (length 2) clears the second dot.
			switch (length) {
			case 1:
				firstDot.setSelected(false);
				break;
			case 2:
				secondDot.setSelected(false);
				break;
			case 3:
				thirdDot.setSelected(false);
				break;
			case 4:
				fourthDot.setSelected(false);
				break;
			default:
				break;
			}
			break;
		// Welcome confirmation hands control back through the callback's onFinish.
		case R.id.privacy_welcome_ok:
			if (callback != null) {
				callback.onFinish();
			}
			break;

		// After dismissPrivacyTip the tip is swapped for the keypad: the tip fades and shrinks to
		// 20% about its own center over 400 ms and is set GONE at the end, while the content fades
		// in from 1.8× scale about the parent's center and is set VISIBLE when done.
		case R.id.set:
			appSettings.dismissPrivacyTip();

			final View curTip = tipView;
			final View curContent = contentView;
			AnimationSet tipSet = new AnimationSet(true);
			AlphaAnimation tipAlpha = new AlphaAnimation(1, 0);
			ScaleAnimation tipscale = new ScaleAnimation(1, 0.2f, 1, 0.2f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			tipSet.addAnimation(tipAlpha);
			tipSet.addAnimation(tipscale);
			tipSet.setDuration(400);
			tipSet.setFillAfter(false);
			tipSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					curTip.setAnimation(null);
					curTip.setVisibility(View.GONE);
				}
			});
			curTip.startAnimation(tipSet);
			AnimationSet set = new AnimationSet(true);
			AlphaAnimation contentAlpha = new AlphaAnimation(0, 1);
			ScaleAnimation scale = new ScaleAnimation(1.8f, 1, 1.8f, 1,
					Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);
			set.addAnimation(contentAlpha);
			set.setFillAfter(false);
			set.addAnimation(scale);
			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					curContent.setAnimation(null);
					curContent.setVisibility(View.VISIBLE);
				}
			});
			set.setDuration(400);
			set.setFillAfter(true);
			curContent.startAnimation(set);
			break;
		default:
			break;
		}
	}

	/**
	 * The mode is stored before the switch, so a value other than verify or modify is kept but
	 * changes no views. Both branches reset the warning and clear the input.
	 */
	public void setMode(int newMode) {
		this.mode = newMode;
		switch (this.mode) {
		// Modify shows the welcome screen when no code is stored; otherwise it shows the keypad
		// asking for the old code, which inputDigit checks against password.
		case modeModifyPassword:
			changingPassword = true;
			tipView.setVisibility(View.GONE);
			setWaringText(null);
			this.password = appSettings.getPrivacyPassword();
			if (TextUtils.isEmpty(password)) {
				welcomeView.setVisibility(View.VISIBLE);
			} else {
				contentView.setAnimation(null);
				contentView.setVisibility(View.VISIBLE);
				passwordTitle.setText(R.string.privacy_title_modify_password);
				descriptionText
						.setText(R.string.privacy_description_modify_input);
			}
			clearInput();
			break;
		case modeVerifyPassword:
			changingPassword = false;
			welcomeView.setAnimation(null);
			welcomeView.setVisibility(View.GONE);
			setWaringText(null);
			// showAppList's animation can leave the content at alpha 0 and scale 1.5, so a reused
			// view is restored to full size and opacity here.
			if (contentView.getAlpha() != 1) {
				contentView.setAlpha(1);
				contentView.setScaleX(1);
				contentView.setScaleY(1);
			}
			// While the tip is still pending the tip shows and the keypad stays hidden until the
			// set button is pressed.
			if (appSettings.isPrivacyTipPending()) {
				tipView.setVisibility(View.VISIBLE);
				contentView.setAnimation(null);
				contentView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(View.GONE);
				contentView.setAnimation(null);
				contentView.setVisibility(View.VISIBLE);
			}
			password = appSettings.getPrivacyPassword();
			descriptionText.setText(R.string.privacy_password_description_num);
			// With no stored code the flow switches to set mode, so the first four digits create
			// the code instead of being checked.
			if (TextUtils.isEmpty(password)) {
				mode = modeSetPassword;
				passwordTitle.setText(R.string.privacy_title_password_setting);
				AnalyticsEvents.getInstance().logEvent(
						"hide_app_set_password_show");
			} else {
				mode = modeVerifyPassword;
				passwordTitle.setText(R.string.privacy_input_password);
			}
			clearInput();
			break;
		default:
			return;
		}
	}

	/**
	 * Appends one digit while fewer than four are held, lights the dot for the new length, and on
	 * the fourth digit acts on the whole code according to mode.
	 */
	private void inputDigit(String inputChar) {
		int length;
		synchronized (inputBuffer) {
			length = inputBuffer.length();
			// A full buffer rejects more digits, which also blocks typing while the shake or slide
			// animation runs before its clearInput.
			if (length >= MAX_PASSWORD_LENGTH) {
				return;
			}
			synchronized (inputBuffer) {
				inputBuffer.append(inputChar);
			}
		}
		// Example: buffer "123" plus "4" gives length 3, so case 4 lights the fourth dot and
		// evaluates "1234".
		switch (length + 1) {
		case 1:
			firstDot.setSelected(true);
			break;
		case 2:
			secondDot.setSelected(true);
			break;
		case 3:
			thirdDot.setSelected(true);
			break;
		case 4:
			fourthDot.setSelected(true);
			String str = this.inputBuffer.toString();
			switch (this.mode) {
			default:
				break;
			// The first entry is kept in password, the pad slides away, and mode becomes confirm
			// so the next four digits are compared with it.
			case modeSetPassword:
				password = str;
				descriptionText
						.setText(R.string.privacy_password_description_confirm);
				setWaringText(null);
				slidePassword();
				mode = modeConfirmPassword;
				break;
			case modeConfirmPassword:
				// A match saves the code; a change then finishes through the callback with a
				// toast, while a first-time setup opens the app list.
				if (str.equals(this.password)) {
					appSettings.setPrivacyPassword(str);
					setWaringText(null);

					if (this.changingPassword) {
						if (callback != null) {
							callback.onFinish();
						}
						Toast.makeText(getContext(),
								R.string.privacy_password_changed,
								Toast.LENGTH_SHORT).show();
					} else {
						showAppList();
						AnalyticsEvents.getInstance().logEvent(
								"hide_app_set_password");
					}
				} else {
					// A mismatch drops the first entry and returns to set mode, so the user starts
					// over with a new code; the shake clears the digits.
					password = null;
					shakePassword();
					setWaringText(getResources().getString(
							R.string.privacy_waring_confirm_fail));

					this.mode = modeSetPassword;

					if (!changingPassword) {
						descriptionText
								.setText(R.string.privacy_password_description_num);
					} else {
						descriptionText
								.setText(R.string.privacy_description_modify_new);
					}
				}
				break;
			// The old code is checked first: a match moves on to set mode for the new code, a
			// mismatch shakes and warns but keeps modify mode.
			case modeModifyPassword:
				if (str.equals(this.password)) {
					mode = modeSetPassword;
					slidePassword();
					setWaringText(null);
					descriptionText
							.setText(R.string.privacy_description_modify_new);
				} else {
					shakePassword();
					setWaringText(getResources().getString(
							R.string.privacy_description_password_check_fail));
				}
				break;
			// A correct code goes to the callback first; only when it returns false, or no
			// callback is set, does the app list open.
			case modeVerifyPassword:
				if (!str.equals(this.password)) {
					shakePassword();
					setWaringText(getResources().getString(
							R.string.privacy_description_password_check_fail));
				} else {
					boolean isHandled = false;
					if (callback != null) {
						isHandled = callback.onPasswordVerified();
					}
					if (!isHandled) {
						showAppList();
					}
				}
				break;
			}
			break;
		}
	}

	/**
	 * Empty or null text hides the warning with INVISIBLE, which keeps its layout space.
	 */
	private void setWaringText(String warningStr) {
		if (TextUtils.isEmpty(warningStr)) {
			warningText.setVisibility(View.INVISIBLE);
		} else {
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(warningStr);
		}
	}

	/**
	 * Shows the hidden-apps list over the keypad, creating it on first use, and counts the visit
	 * toward the launcher's rating counters.
	 */
	private void showAppList() {
		AnalyticsEvents.getInstance().logEvent("hide_app_page_show");
		if (appListView == null) {
			appListView = (HiddenAppsList) LayoutInflater.from(getContext())
					.inflate(R.layout.privacy_applist2, null);
			addView(appListView);
			appListView.setVisibility(GONE);
			// A click listener that does nothing makes the list clickable, so taps on it stop
			// there instead of reaching the keypad beneath.
			appListView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			appListView.setCallBack(this);

			// On KitKat or later with a navigation bar, bottom padding of the bar's height keeps
			// the list's end above it.
			if (AppUtils.hasNavigationBar(getContext())
					&& com.zenlanor.cma.clauncher.menu.bitmapfun.DeviceCompat.isKitKatOrLater()) {
				appListView.setPadding(0, 0, 0,
						AppUtils.getNavigationBarHeight(getContext()));
			}
		}
		// Content grows to 1.5× and fades out while the list grows from 0.5× and fades in, all at
		// once; the list is made visible at the start and the content hidden at the end.
		if (FeatureChecker.isHoneycombOrLater()) {
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator contentScaleX = ObjectAnimator.ofFloat(contentView, "scaleX",
					new float[] { 1.0F, 1.5F });
			ObjectAnimator contentScaleY = ObjectAnimator.ofFloat(contentView, "scaleY",
					new float[] { 1.0F, 1.5F });

			ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha",
					new float[] { 1.0F, 0.0F });
			ObjectAnimator listScaleX = ObjectAnimator.ofFloat(appListView, "scaleX",
					new float[] { 0.5F, 1.0F });
			ObjectAnimator listScaleY = ObjectAnimator.ofFloat(appListView, "scaleY",
					new float[] { 0.5F, 1.0F });
			ObjectAnimator listAlpha = ObjectAnimator.ofFloat(appListView, "alpha",
					new float[] { 0.0F, 1.0F });
			animatorSet.play(contentScaleX).with(contentScaleY).with(contentAlpha).with(listScaleX).with(listScaleY).with(listAlpha);
			animatorSet.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator paramAnimator) {
					super.onAnimationStart(paramAnimator);
					appListView.setAnimation(null);
					appListView.setVisibility(VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator paramAnimator) {
					super.onAnimationEnd(paramAnimator);
					contentView.setAnimation(null);
					contentView.setVisibility(View.GONE);
				}

			});
			animatorSet.start();
		} else {
			appListView.setAnimation(null);
			appListView.setVisibility(VISIBLE);
			contentView.setAnimation(null);
			contentView.setVisibility(View.GONE);
		}
		// Only the first entry adds one to the rate count, guarded by the is_first_enter_privacy
		// mark; every entry advances the launcher's rate counter.
		if (launcher != null) {
			if (!firstrun.prefs.PermissionPrefs.isMarked("is_first_enter_privacy")) {
				AppPrefs.getInstance().addRateCount(1);
				firstrun.prefs.PermissionPrefs.mark("is_first_enter_privacy");
			}
			launcher.advanceRateCounter();
		}

	}

	/**
	 * 50 ms with two reversed repeats gives three passes, 150 ms in all; input is cleared only
	 * when it ends, so the wrong digits stay shown and further digits are rejected meanwhile.
	 */
	private void shakePassword() {
		// The layout moves between +2.5% and -2.5% of its own width.
		TranslateAnimation shake = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.025f, Animation.RELATIVE_TO_SELF, -0.025f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		shake.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				clearInput();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
		shake.setDuration(50L);
		shake.setRepeatMode(AlphaAnimation.REVERSE);
		shake.setRepeatCount(2);
		passwordLayout.startAnimation(shake);
	}

	/**
	 * Moves the pad left by its own width over 300 ms, then in from the right over another 300 ms;
	 * input is cleared and the title reset only when the first half ends, so the full buffer
	 * blocks typing until then.
	 */
	private void slidePassword() {
		int i = passwordLayout.getWidth();
		AnimatorSet localAnimatorSet = new AnimatorSet();
		ObjectAnimator out = ObjectAnimator.ofFloat(passwordLayout, "X", 0,
				-i);
		ObjectAnimator in = ObjectAnimator.ofFloat(passwordLayout, "X", i,
				0);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				super.onAnimationEnd(paramAnimator);
				clearInput();
				passwordTitle
						.setText(changingPassword ? R.string.privacy_title_modify_password
								: R.string.privacy_title_password_setting);
			}
		});
		out.setDuration(300);
		localAnimatorSet.play(out).before(in);
		in.setDuration(300);
		localAnimatorSet.start();
	}

	/**
	 * Switches the cover between the desktop_setting_bg color and transparent.
	 */
	public void setCoverView(boolean showCover) {
		if (showCover) {
			coverView.setBackgroundResource(R.color.desktop_setting_bg);
		} else {
			coverView.setBackgroundResource(android.R.color.transparent);
		}
	}

	/**
	 * Ignored until showAppList has created the list.
	 */
	protected final void addApp(ShortcutInfo info) {
		if (appListView != null) {
			appListView.addApp(info);
		}
	}

	/**
	 * Any state other than VISIBLE releases and removes the app list, so the next showAppList
	 * inflates a new one.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if ((visibility != View.VISIBLE) && (appListView != null))
		{
			appListView.release();
			appListView.destroyDrawingCache();
			removeView(appListView);
			appListView = null;
		}
	}

	/**
	 * One value drives scaleX, scaleY and alpha together: setScaleX(0.5f) gives half size on both
	 * axes at half opacity. The scaleX part is applied only on Honeycomb or later.
	 */
	@TargetApi(11)
	@Override
	public void setScaleX(float scaleX) {
		if (FeatureChecker.isHoneycombOrLater()) {
			super.setScaleX(scaleX);
		}
		setScaleY(scaleX);
		setAlpha(scaleX);
	}

	/**
	 * An empty buffer returns before touching the dots, so the dots are reset only when there were
	 * digits to remove.
	 */
	final void clearInput() {
		synchronized (inputBuffer) {
			int length = inputBuffer.length();
			if (length != 0) {
				inputBuffer.delete(0, length);
			} else {
				return;
			}
		}
		firstDot.setSelected(false);
		secondDot.setSelected(false);
		thirdDot.setSelected(false);
		fourthDot.setSelected(false);
	}

	/**
	 * Forwards only non-null selections to the callback.
	 */
	@Override
	public final void onAppSelected(ShortcutInfo info) {
		if (info != null) {
			callback.onAppSelected(info);
		}
	}

	/**
	 * Passes both lists on unchanged when a callback is set.
	 */
	@Override
	public final void onAppListChanged(ArrayList<ShortcutInfo> allVisibleList, ArrayList<ShortcutInfo> allHiddenList) {
		if (callback != null) {
			callback.onAppListChanged(allVisibleList, allHiddenList);
		}
	}
}
