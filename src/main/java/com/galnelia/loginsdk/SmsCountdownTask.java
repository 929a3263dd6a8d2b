/*
 * Timer task that BindPhoneDialog schedules every second; it only posts an empty message, so the
 * countdown changes on the handler's thread.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.TimerTask;

final class SmsCountdownTask extends TimerTask {

  private final SmsCountdownHandler handler;

  SmsCountdownTask(BindPhoneDialog dialog,
      SmsCountdownHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.sendMessage(new Message());
  }
}
