/*
 * Shows a popup with a close icon and an apply button, using the shared default-launcher layout
 * with the second content string. Each button runs its optional listener and then closes the
 * dialog; a listener left null just means no callback. Taps outside the dialog and the back key
 * also close it, but neither goes through onClick, so neither listener runs. Showing the dialog
 * and tapping apply each send a tracking event.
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

public final class DefaultLauncherBackDialog
  extends Dialog
  implements View.OnClickListener
{
  private TextView applyButton;
  /**
   * Null until setApplyListener is called; onClick checks for null, so a listener can be set or
   * replaced at any time before the tap.
   */
  private BackApplyListener applyListener;
  private ImageView closeButton;
  private BackCloseListener closeListener;
  private TextView contentText;

  public final void setApplyListener(BackApplyListener listener)
  {
    this.applyListener = listener;
  }

  public final void setCloseListener(BackCloseListener listener)
  {
    this.closeListener = listener;
  }

  public DefaultLauncherBackDialog(Context context)
  {
    super(context, R.style.popdialog);
    View view = LayoutInflater.from(context).inflate(R.layout.default_launcher_set_dialog, null);
    this.closeButton = (ImageView) view.findViewById(R.id.close_btn);
    this.applyButton = (TextView) view.findViewById(R.id.apply_btn);
    this.contentText = (TextView) view.findViewById(R.id.dialog_content);
    this.contentText.setText(R.string.default_launcher_dialog_content2);
    this.closeButton.setOnClickListener(this);
    this.applyButton.setOnClickListener(this);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(view);
  }

  @Override
  public final void onClick(View v)
  {
    // The default case returns for unknown views and close returns on its own, while the empty
    // apply case drops out of the switch, so the code after the switch runs only for apply.
    switch (v.getId())
    {
    default:
      return;
    case R.id.close_btn:
      if (this.closeListener != null)
        this.closeListener.onClose();
      // The isShowing check makes a tap that arrives after the dialog has already closed a no-op
      // rather than a second dismiss.
      if (isShowing())
        dismiss();
      return;
    case R.id.apply_btn:
    }
    if (this.applyListener != null)
      this.applyListener.onApply();
    if (isShowing())
      dismiss();
    // The event is sent after dismiss, so it is reported even though the dialog is already gone.
    AnalyticsEvents.getInstance().sendEvent("set_default_back_click_sure");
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
    AnalyticsEvents.getInstance().sendEvent("set_default_back_pop_show");
  }
}
