/*
 * Requests an SMS code for the phone on a worker thread via SoapApi.createPhoneCaptcha. It posts
 * only the reply's "Message" text, as message 0, which BindPhoneHandler shows as a toast.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class SmsSendTask2 implements Runnable {

  private BindPhoneDialog dialog;
  private final String phone;

  SmsSendTask2(BindPhoneDialog dialog, String phone) {
    this.dialog = dialog;
    this.phone = phone;
  }

  @Override
  public final void run() {
    HashMap result = SoapApi.createPhoneCaptcha(dialog.sdk.getAppId(),
        dialog.sdk.getSign(), phone, 0);
    Message message = new Message();
    message.what = 0;
    message.obj = result.get("Message");
    dialog.messageHandler.sendMessage(message);
  }
}
