/*
 * Runs once per second on the UI thread, lowering the countdown and updating the button text. At
 * zero it cancels the timer, restores the label, and resets the count to 60 and smsIdle so another
 * code can be requested.
 */
package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;

final class SmsCountdownHandler extends Handler {

  private BindPhoneDialog dialog;

  SmsCountdownHandler(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  public final void handleMessage(Message message) {
    dialog.countdown -= 1;
    // Starting from 60, the 60th tick reaches 0, so the label counts 59 down to 1 before it
    // resets.
    if (dialog.countdown == 0) {
      dialog.smsIdle = true;
      dialog.smsButton.setText("获取验证码");
      dialog.countdownTimer.cancel();
      dialog.countdown = 60;
    } else {
      dialog.smsButton.setText("重新获取(" + dialog.countdown + ")秒");
    }
  }
}
