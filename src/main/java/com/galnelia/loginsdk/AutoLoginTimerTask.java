/*
 * Fires once on the dialog's timer thread and only posts message 0, so the login checks run on the
 * handler's thread instead of the timer's.
 */
package com.galnelia.loginsdk;

import java.util.TimerTask;

// 自动登录的定时器
final class AutoLoginTimerTask extends TimerTask {
  private final AutoLoginHandler handler;

  AutoLoginTimerTask(AutoLoginDialog dialog, AutoLoginHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    this.handler.sendEmptyMessage(0);
  }
}
