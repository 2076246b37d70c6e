/*
 * Shows the first default-launcher popup, with a close icon and an apply button, and sets the
 * first content string in the same layout the back dialog uses. A tap outside the dialog does not
 * close it, but the back key still cancels it without calling either listener. Each button calls
 * its listener if one is set and then dismisses. The show and apply-tap actions are reported under
 * "first_pop" event names.
 */
package com.zenlanor.cma.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

public final class DefaultLauncherDialog
  extends Dialog
  implements View.OnClickListener
{
  private TextView applyButton;
  private SetDefaultApplyListener applyListener;
  private ImageView closeButton;
  private SetDefaultCloseListener closeListener;
  private TextView contentText;

  public final void setApplyListener(SetDefaultApplyListener listener)
  {
    this.applyListener = listener;
  }

  public final void setCloseListener(SetDefaultCloseListener listener)
  {
    this.closeListener = listener;
  }

  public DefaultLauncherDialog(Context context)
  {
    super(context, R.style.popdialog);
    View view = LayoutInflater.from(context).inflate(R.layout.default_launcher_set_dialog, null);
    this.closeButton = (ImageView) view.findViewById(R.id.close_btn);
    this.applyButton = (TextView) view.findViewById(R.id.apply_btn);
    this.contentText = (TextView) view.findViewById(R.id.dialog_content);
    this.contentText.setText(R.string.default_launcher_dialog_content);
    this.closeButton.setOnClickListener(this);
    this.applyButton.setOnClickListener(this);
    setCancelable(true);
    // This is false here, unlike the back dialog, so only the buttons or the back key can close
    // this one.
    setCanceledOnTouchOutside(false);
    setContentView(view);
  }

  @Override
  public final void onClick(View v)
  {
    // Only apply leaves the switch through its empty case; close and unknown views return early,
    // so the listener, dismiss and event code below are reached by apply alone.
    switch (v.getId())
    {
    default:
      return;
    case R.id.close_btn:
      if (this.closeListener != null)
        this.closeListener.onClose();
      // The isShowing check skips dismiss when the dialog has already closed, for example after a
      // quick second tap.
      if (isShowing())
        dismiss();
      return;
    case R.id.apply_btn:
    }
    if (this.applyListener != null)
      this.applyListener.onApply();
    if (isShowing())
      dismiss();
    // This runs only for apply, after the listener and dismiss; a close tap sends no event.
    AnalyticsEvents.getInstance().sendEvent("set_default_first_pop_click_sure");
  }

  @Override
  public final void show()
  {
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Full width and the content's height, applied after the window is shown.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    AnalyticsEvents.getInstance().sendEvent("set_default_first_pop_show");
  }
}
