/*
 * Shows a three-button retry popup (close, later, apply) from its own layout, with no tracking
 * events. Each button calls its matching optional listener and then dismisses the dialog. The
 * three listeners are independent, so a caller sets only the ones it needs. Tapping outside the
 * dialog or pressing back closes it without calling any of them, so a caller that must always
 * learn the outcome cannot rely on the listeners alone.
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

import com.phone.ulauncher.pro.no.ad.R;

public final class DefaultLauncherRetryDialog
  extends Dialog
  implements View.OnClickListener
{
  private TextView applyButton;
  private RetryApplyListener applyListener;
  private ImageView closeButton;
  private RetryCloseListener closeListener;
  private TextView laterButton;
  /**
   * The later button gets its own listener so a caller can tell "later" apart from closing with
   * the icon.
   */
  private RetryLaterListener laterListener;

  public final void setApplyListener(RetryApplyListener listener)
  {
    this.applyListener = listener;
  }

  public final void setLaterListener(RetryLaterListener listener)
  {
    this.laterListener = listener;
  }

  public final void setCloseListener(RetryCloseListener listener)
  {
    this.closeListener = listener;
  }

  public DefaultLauncherRetryDialog(Context context)
  {
    super(context, R.style.popdialog);
    View view = LayoutInflater.from(context).inflate(R.layout.default_launcher_retry_dialog, null);
    this.closeButton = (ImageView) view.findViewById(R.id.close_btn);
    this.applyButton = (TextView) view.findViewById(R.id.apply_btn);
    this.laterButton = (TextView) view.findViewById(R.id.later_btn);
    this.closeButton.setOnClickListener(this);
    this.applyButton.setOnClickListener(this);
    this.laterButton.setOnClickListener(this);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(view);
  }

  @Override
  public final void onClick(View v)
  {
    // Close and later each return from inside their case, and the empty apply case leaves the
    // switch, so the block after the switch runs only for the apply button.
    switch (v.getId())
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
    case R.id.apply_btn:
    }
    // A null listener still lets the dialog close; only the callback is skipped.
    if (this.applyListener != null)
      this.applyListener.onApply();
    if (isShowing())
      dismiss();
  }

  @Override
  public final void show()
  {
    // The window layout is changed after super.show(), once the window exists, so the popup spans
    // the full width and fits its content's height.
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Full width and the content's height, applied after the window is shown.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }
}
