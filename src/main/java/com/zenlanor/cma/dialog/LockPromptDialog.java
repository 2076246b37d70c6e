/*
 * Shows a prompt offering a separate app from the Play store, with an install button and a close
 * icon. The install button opens the store listing and then closes the dialog; the close icon just
 * closes it. Both taps, and each show, are reported to two trackers, AnalyticsSession and
 * AnalyticsEvents, under the same event name. Taps outside the dialog also close it, but without
 * sending the "not" event.
 */
package com.zenlanor.cma.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

public final class LockPromptDialog
  extends Dialog
  implements View.OnClickListener
{
  private ImageView closeButton;
  private Button confirmButton;

  public LockPromptDialog(Context context)
  {
    super(context, R.style.popdialog);
    View view = LayoutInflater.from(context).inflate(R.layout.locx_prompt_dialog, null);
    this.closeButton = (ImageView) view.findViewById(R.id.dialog_close);
    this.confirmButton = (Button) view.findViewById(R.id.dialog_btn);
    this.closeButton.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(view);
  }

  @Override
  public final void onClick(View v)
  {
    // For the install button, its case runs and returns; dialog_close is empty and drops out of
    // the switch into the close-tap code below.
    switch (v.getId())
    {
    default:
      return;
    case R.id.dialog_btn:
      Context context = getContext();
      // When AppUtils reports Play available, the intent names the Play store app's activity by
      // explicit class so the listing opens there. Otherwise the same link goes to whatever app
      // handles it, and a failure to start anything is swallowed.
      if (AppUtils.isGooglePlayAvailable(context))
      {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenlanor.privacysecurity&referrer=channel_id%3Dulauncher_lite%26utm_source%3Dulauncher_lite%26utm_medium%3Dsetting_lock%26utm_campaign%3Dsetting_lock"));
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // FLAG_ACTIVITY_NEW_TASK is needed because the dialog's context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
      else
      {
        try
        {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenlanor.privacysecurity&referrer=channel_id%3Dulauncher_lite%26utm_source%3Dulauncher_lite%26utm_medium%3Dsetting_lock%26utm_campaign%3Dsetting_lock"));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
        catch (Throwable e)
        {
          // nothing can open the link; the dialog is closed anyway
        }
      }
      // Dismissal and the install event happen whether or not an activity was started, so the
      // event counts taps, not successful store openings.
      if (isShowing())
        dismiss();
      AnalyticsSession.getInstance().logEvent("laun_set_lock_pop_click_install");
      AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_click_install");
      return;
    case R.id.dialog_close:
    }
    if (isShowing())
      dismiss();
    // Reached only through dialog_close; a tap outside or the back key dismisses without sending
    // this event.
    AnalyticsSession.getInstance().logEvent("laun_set_lock_pop_click_not");
    AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_click_not");
  }

  @Override
  public final void show()
  {
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Full screen width, height of the content. These are set after super.show(), once the
    // window exists.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    // Each show sends the event to both trackers, so the two counts match per display.
    AnalyticsSession.getInstance().logEvent("laun_set_lock_pop_show");
    AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_show");
  }
}
