/*
 * Handles the verification result on the UI thread without looking at message.what. On success it
 * shows a prompt whose dismissal ends the login. On failure it shows the server's "Message" text
 * and leaves the dialog open for another try.
 */
package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class RealNameHandler extends Handler {
  /**
   * Package-private so RealNameDismissListener can reach the dialog.
   */
  RealNameDialog dialog;

  RealNameHandler(RealNameDialog dialog) {
    this.dialog = dialog;
  }

  public final void handleMessage(Message message) {
    if (dialog == null)
      return;
    if (dialog.waitDialog.isShowing())
      dialog.waitDialog.hide();
    HashMap result = (HashMap) message.obj;
    if (result.get("Success").equals("true")) {
      PromptDialog promptDialog = dialog.createMessageDialog("认证成功！");
      promptDialog.setOnDismissListener(new RealNameDismissListener(this));
      promptDialog.show();
      return;
    }
    dialog.createMessageDialog((String) result.get("Message")).show();
  }
}
