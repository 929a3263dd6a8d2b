/*
 * When the success prompt from RealNameHandler closes, this listener dismisses the real-name
 * dialog and reports loginSuccess with its player id and login name.
 */
package com.galnelia.loginsdk;

import android.content.DialogInterface;

final class RealNameDismissListener implements DialogInterface.OnDismissListener {
  private RealNameHandler handler;

  RealNameDismissListener(RealNameHandler handler) {
    this.handler = handler;
  }

  public final void onDismiss(DialogInterface dialogInterface) {
    handler.dialog.dismiss();
    handler.dialog.sdk.getLoginListener().loginSuccess(handler.dialog.playerId,
        handler.dialog.loginName);
  }
}
