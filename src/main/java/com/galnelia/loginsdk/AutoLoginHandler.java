/*
 * Drives the auto login on the UI thread in steps keyed by message.what. Message 0 comes from the
 * timer: it checks the network and starts either the visitor or the password login thread, handing
 * it a fresh handler. Messages 1 and 2 carry the result maps of the visitor and password logins.
 * On success the dialog is dismissed and the player goes on to phone binding, to real-name
 * verification, or straight to the login listener. On failure showMessage sends them back to
 * manual login.
 */
package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

// The purpose is to deal with the handler of AutoLogin
final class AutoLoginHandler extends Handler {
  private AutoLoginDialog autoLoginDialog;

  AutoLoginHandler(AutoLoginDialog autoLoginDialog) {
    this.autoLoginDialog = autoLoginDialog;
  }

  public final void handleMessage(Message message) {
    switch (message.what) {
    // The timer fired: start the auto login
    case 0:
      // Without a connection no login thread is started; the prompt from showMessage leads to the
      // manual login dialog.
      if (!SdkUtils.isNetworkAvailable(autoLoginDialog.getContext())) {
        autoLoginDialog.showMessage("亲，网络好像不通啊！");
        return;
      }

      if (autoLoginDialog.isVisit) {
        // handleMessage runs on this handler's looper thread, so a handler created here is bound
        // to the same thread, and the task's result comes back here as case 1 or 2.
        new Thread(new AutoLoginVisitorTask(autoLoginDialog, new AutoLoginHandler(autoLoginDialog)))
            .start();
      } else {
        new Thread(new AutoLoginPasswordTask(autoLoginDialog, new AutoLoginHandler(autoLoginDialog)))
            .start();
      }
      break;

      // Result of the visitor auto login
    case 1:
      HashMap loginValidationMap1 = (HashMap) message.obj;
      // Each lookup expects its key to be present; a missing "Success", "isRealName",
      // "isRealNameBind" or "isbind" entry would throw.
      if (((String) loginValidationMap1.get("Success")).equals("true")) {
        boolean realNamed = ((String) loginValidationMap1.get("isRealName")).equals("true");
        boolean realNameBound = ((String) loginValidationMap1.get("isRealNameBind"))
            .equals("true");
        // Dismissed before any follow-up dialog opens, which also cancels the timer.
        autoLoginDialog.dismiss();

        // A bound phone leads to the heartbeat and then either success or real-name verification.
        // An unbound visitor gets BindPhoneDialog with needPassword true, so a password must be
        // set as well.
        if (((String) loginValidationMap1.get("isbind")).equals("true")) {
          SdkUtils.startHeartbeat(autoLoginDialog.getContext(),
              (String) loginValidationMap1.get("PlayerID"));
          if (realNamed) {
            autoLoginDialog.sdk.getLoginListener().loginSuccess(
                ((String) loginValidationMap1.get("PlayerID")),
                ((String) loginValidationMap1.get("Loginname")));
          } else {
            // realNameBound is passed as hideClose, so the close button is hidden when
            // "isRealNameBind" is "true".
            new RealNameDialog(autoLoginDialog.getContext(), realNameBound,
                (String) loginValidationMap1.get("PlayerID"),
                (String) loginValidationMap1.get("Loginname")).show();
          }
        } else {
          new BindPhoneDialog(autoLoginDialog.getContext(),
              SoapApi.getStyleId(autoLoginDialog.getContext(), "AsyxDialogStyle"), true,
              (String) loginValidationMap1.get("PlayerID"),
              (String) loginValidationMap1.get("Loginname"), realNamed, realNameBound).show();
        }
      } else {
        autoLoginDialog.showMessage("自动登录失败，请重新登录！");
      }
      break;

      // Result of the password auto login
    case 2:
      HashMap loginValidationMap2 = (HashMap) message.obj;
      if (((String) loginValidationMap2.get("Success")).equals("true")) {
        boolean realNamed = ((String) loginValidationMap2.get("isRealName")).equals("true");
        boolean realNameBound = ((String) loginValidationMap2.get("isRealNameBind")).equals("true");
        this.autoLoginDialog.dismiss();
        if (((String) loginValidationMap2.get("isbind")).equals("true")) {
          SdkUtils.startHeartbeat(autoLoginDialog.getContext(),
              (String) loginValidationMap2.get("PlayerID"));
          if (realNamed) {
            autoLoginDialog.sdk.getLoginListener().loginSuccess(
                (String) loginValidationMap2.get("PlayerID"),
                (String) loginValidationMap2.get("Loginname"));
          } else {
            new RealNameDialog(autoLoginDialog.getContext(), realNameBound,
                (String) loginValidationMap2.get("PlayerID"),
                (String) loginValidationMap2.get("Loginname")).show();
          }
        } else {
          // needPassword is false here: the account already has a password, so BindPhoneDialog
          // hides the password field and sends the saved one.
          new BindPhoneDialog(autoLoginDialog.getContext(),
              SoapApi.getStyleId(autoLoginDialog.getContext(), "AsyxDialogStyle"), false,
              (String) loginValidationMap2.get("PlayerID"),
              (String) loginValidationMap2.get("Loginname"), realNamed, realNameBound).show();
        }
      } else {
        autoLoginDialog.showMessage("密码已失效，请重新登录！");
      }
      break;
    }
  }
}
