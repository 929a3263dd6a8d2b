/*
 * On a worker thread, sends the login name, real name and ID number to SoapApi.verifyRealName. It
 * then posts the result map to the dialog's RealNameHandler, which ignores what, so the 0 set here
 * does not affect routing.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class RealNameSubmitTask implements Runnable {

  private final String idCard;

  private RealNameDialog dialog;
  private final String realName;

  RealNameSubmitTask(RealNameDialog dialog, String realName, String idCard) {
    this.dialog = dialog;
    this.realName = realName;
    this.idCard = idCard;
  }

  @Override
  public final void run() {
    HashMap result = SoapApi.verifyRealName(dialog.sdk.getAppId(), dialog.sdk.getSign(),
        dialog.loginName, realName, idCard);
    Message message = new Message();
    message.what = 0;
    message.obj = result;
    dialog.handler.sendMessage(message);
  }
}
