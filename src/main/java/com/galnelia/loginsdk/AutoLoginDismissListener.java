/*
 * When the failure prompt raised by AutoLoginDialog.showMessage closes, this listener opens the
 * login/register dialog and then dismisses the auto-login dialog, which also cancels its timer.
 */
package com.galnelia.loginsdk;

import android.content.DialogInterface;

final class AutoLoginDismissListener implements DialogInterface.OnDismissListener {
  private AutoLoginDialog dialog;

  AutoLoginDismissListener(AutoLoginDialog dialog) {
    this.dialog = dialog;
  }

  public final void onDismiss(DialogInterface dialogInterface) {
    new LoginRegisterDialog(dialog.getContext(), SoapApi.getStyleId(dialog.getContext(),
        "AsyxDialogStyle")).show();
    dialog.dismiss();
  }
}
