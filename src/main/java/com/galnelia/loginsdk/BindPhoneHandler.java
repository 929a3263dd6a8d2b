/*
 * Receives BindPhoneDialog's results on the UI thread. Message 0 carries the SMS request's reply
 * text, shown as a toast, and message 1 carries the bind result map.
 */
package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

final class BindPhoneHandler extends Handler {
  private BindPhoneDialog dialog;

  BindPhoneHandler(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  public final void handleMessage(Message message) {
    // The wait dialog is hidden first, whichever message arrives.
    if (dialog.waitDialog.isShowing())
      dialog.waitDialog.hide();
    switch (message.what) {
    case 0:
      Toast.makeText(dialog.getContext(), (String) message.obj, Toast.LENGTH_SHORT)
          .show();
      return;

    case 1:
      HashMap result = (HashMap) message.obj;
      if (((String) result.get("Success")).equals("true")) {
        dialog.dismiss();
        // With passwordRequired, the phone becomes the saved username and the typed password is
        // stored with it, so later auto logins use the new credentials.
        if (dialog.passwordRequired) {
          dialog.username = dialog.phoneInput.getText().toString().trim();
          dialog.password = dialog.passwordInput.getText().toString();
          SdkUtils.saveUserInfo(dialog.getContext(),
              dialog.username, dialog.password, false);
        }
        SdkUtils.startHeartbeat(dialog.getContext(), dialog.playerId);
        if (dialog.realNamed) {
          dialog.sdk.getLoginListener().loginSuccess(dialog.playerId,
              dialog.loginName);
        } else {
          new RealNameDialog(dialog.getContext(),
              dialog.realNameBound, dialog.playerId,
              dialog.loginName).show();
        }
      } else {
        dialog.createMessageDialog((String) result.get("Message"))
            .show();
      }
    }
  }
}
