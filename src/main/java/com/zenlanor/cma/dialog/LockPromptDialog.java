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

/**
 * Full-width prompt whose confirm button opens a store listing. Back or an outside touch dismisses
 * it without going through onClick, so neither click event is logged then.
 */
public final class LockPromptDialog
  extends Dialog
  implements View.OnClickListener
{
  private ImageView closeButton;
  private Button confirmButton;

  public LockPromptDialog(Context paramContext)
  {
    super(paramContext, R.style.popdialog);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.locx_prompt_dialog, null);
    this.closeButton = ((ImageView)localView.findViewById(R.id.dialog_close));
    this.confirmButton = ((Button)localView.findViewById(R.id.dialog_btn));
    this.closeButton.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(localView);
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.dialog_btn:
      Context localContext = getContext();
      // With Google Play present the link goes straight to the Play Store app; otherwise any
      // activity that handles the URL may open it.
      if (AppUtils.isGooglePlayAvailable(localContext))
      {
        Intent localIntent1 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.zenlanor.privacysecurity&referrer=channel_id%3Dulauncher_lite%26utm_source%3Dulauncher_lite%26utm_medium%3Dsetting_lock%26utm_campaign%3Dsetting_lock"));
        localIntent1.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the dialog's context may not
        // be an activity.
        localIntent1.setFlags(268435456);
        localContext.startActivity(localIntent1);
      }
      else
      {
        try
        {
          Intent localIntent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.zenlanor.privacysecurity&referrer=channel_id%3Dulauncher_lite%26utm_source%3Dulauncher_lite%26utm_medium%3Dsetting_lock%26utm_campaign%3Dsetting_lock"));
          localIntent2.addFlags(268435456);
          localContext.startActivity(localIntent2);
        }
        catch (Throwable localThrowable)
        {
          // nothing can open the link; the dialog is closed anyway
        }
      }
      // The dialog is dismissed even when no activity could open the link.
      if (isShowing())
        dismiss();
      AnalyticsSession.getInstance().logEvent2("laun_set_lock_pop_click_install");
      AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_click_install");
      return;
    // The close case falls out of the switch into the dismiss-and-log code below.
    case R.id.dialog_close:
    }
    if (isShowing())
      dismiss();
    AnalyticsSession.getInstance().logEvent2("laun_set_lock_pop_click_not");
    AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_click_not");
  }

  @Override
  public final void show()
  {
    super.show();
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height of the content. These
    // are set after super.show(), once the window exists.
    localLayoutParams.width = -1;
    localLayoutParams.height = -2;
    localWindow.setAttributes(localLayoutParams);
    AnalyticsSession.getInstance().logEvent2("laun_set_lock_pop_show");
    AnalyticsEvents.getInstance().sendEvent("laun_set_lock_pop_show");
  }
}
