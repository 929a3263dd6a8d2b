/*
 * Runs on a worker thread and calls SoapApi.loginPlayer with the SDK app credentials and the
 * username and password that AutoLoginDialog read. It then posts the result map to the handler as
 * message 2, where AutoLoginHandler checks it.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

// 开启一个线程，用于自动登录时验证用户的密码
final class AutoLoginPasswordTask implements Runnable {

  private AutoLoginDialog dialog;
  private final AutoLoginHandler handler;

  AutoLoginPasswordTask(AutoLoginDialog dialog, AutoLoginHandler handler) {
    this.dialog = dialog;
    this.handler = handler;
  }

  @Override
  public final void run() {
    HashMap loginPlayerResultMap = SoapApi.loginPlayer(dialog.sdk.getAppId(), dialog.sdk.getAppKey(),
        dialog.sdk.getSign(), dialog.username, dialog.password);
    Message message = new Message();
    message.what = 2;
    message.obj = loginPlayerResultMap;
    handler.sendMessage(message);
  }
}
