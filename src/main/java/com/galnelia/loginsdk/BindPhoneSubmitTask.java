/*
 * Worker-thread submit used when the dialog requires a password. It sends the saved username, the
 * phone, the SMS code and the typed password to SoapApi.bindFastPlayerPhone. It posts the result
 * to BindPhoneHandler as message 1, where success saves the phone and password.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class BindPhoneSubmitTask implements Runnable {

  private BindPhoneDialog dialog;
  private final String phone;
  private final String smsCode;
  private final String username;

  BindPhoneSubmitTask(BindPhoneDialog dialog, String username,
      String phone, String smsCode) {
    this.dialog = dialog;
    this.username = username;
    this.phone = phone;
    this.smsCode = smsCode;
  }

  @Override
  public final void run() {
    HashMap result = SoapApi.bindFastPlayerPhone(dialog.sdk.getAppId(),
        dialog.sdk.getSign(), this.username, this.phone, this.smsCode,
        dialog.password);
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    dialog.messageHandler.sendMessage(message);
  }
}
