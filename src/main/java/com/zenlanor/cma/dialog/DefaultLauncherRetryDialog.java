package com.zenlanor.cma.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;

/**
 * Three-button retry prompt. Each button calls its listener if one is set, then dismisses. Nothing
 * is sent to analytics here.
 */
public final class DefaultLauncherRetryDialog
  extends Dialog
  implements View.OnClickListener
{
  private TextView applyButton;
  private RetryApplyListener applyListener;
  private ImageView closeButton;
  private RetryCloseListener closeListener;
  private TextView laterButton;
  private RetryLaterListener laterListener;

  public final void setApplyListener(RetryApplyListener paramRetryApplyListener)
  {
    this.applyListener = paramRetryApplyListener;
  }

  public final void setLaterListener(RetryLaterListener paramRetryLaterListener)
  {
    this.laterListener = paramRetryLaterListener;
  }

  public final void setCloseListener(RetryCloseListener paramRetryCloseListener)
  {
    this.closeListener = paramRetryCloseListener;
  }

  public DefaultLauncherRetryDialog(Context paramContext)
  {
    super(paramContext, R.style.popdialog);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.default_launcher_retry_dialog, null);
    this.closeButton = ((ImageView)localView.findViewById(R.id.close_btn));
    this.applyButton = ((TextView)localView.findViewById(R.id.apply_btn));
    this.laterButton = ((TextView)localView.findViewById(R.id.later_btn));
    this.closeButton.setOnClickListener(this);
    this.applyButton.setOnClickListener(this);
    this.laterButton.setOnClickListener(this);
    // Back and outside touches dismiss the dialog without calling any listener.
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
    case R.id.close_btn:
      if (this.closeListener != null)
        this.closeListener.onClose();
      if (isShowing())
        dismiss();
      return;
    case R.id.later_btn:
      if (this.laterListener != null)
        this.laterListener.onLater();
      if (isShowing())
        dismiss();
      return;
    // The apply case falls out of the switch into the code below.
    case R.id.apply_btn:
    }
    if (this.applyListener != null)
      this.applyListener.onApply();
    if (isShowing())
      dismiss();
  }

  @Override
  public final void show()
  {
    super.show();
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, applied after the window is shown.
    localLayoutParams.width = -1;
    localLayoutParams.height = -2;
    localWindow.setAttributes(localLayoutParams);
  }
}
