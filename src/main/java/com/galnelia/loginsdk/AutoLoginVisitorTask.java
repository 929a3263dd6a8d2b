/*
 * Looks up a player by this device's id on a worker thread, passing the id for two of
 * getPlayerByImei's arguments, and posts the result map as what 1 to the AutoLoginHandler given at
 * construction, so the reply is read on that handler's thread.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

// 开启一个线程，用于游客账号自动登录
final class AutoLoginVisitorTask implements Runnable {

  private AutoLoginDialog dialog;
  private final AutoLoginHandler handler;

  AutoLoginVisitorTask(AutoLoginDialog dialog, AutoLoginHandler handler) {
    this.dialog = dialog;
    this.handler = handler;
  }

  @Override
  public final void run() {
    HashMap result = SoapApi.getPlayerByImei(dialog.sdk.getAppId(), dialog.sdk.getAppKey(),
        dialog.sdk.getSign(), SdkUtils.getDeviceId(this.dialog.getContext()),
        dialog.sdk.getGameId(), SdkUtils.getDeviceId(dialog.getContext()));
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    this.handler.sendMessage(message);
  }
}
