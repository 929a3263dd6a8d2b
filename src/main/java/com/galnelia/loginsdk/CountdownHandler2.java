/*
 * Counts LoginRegisterDialog's SMS cooldown down by one for each message from CountdownTask and
 * relabels the SMS button with the seconds left. Reaching zero unlocks SMS requests, cancels the
 * timer and restores 60.
 */
package com.galnelia.loginsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class CountdownHandler2 extends Handler {
	private LoginRegisterDialog dialog;
	
	CountdownHandler2(LoginRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		--dialog.countdownSeconds;
		if (dialog.countdownSeconds == 0) {
			dialog.smsRequestable = true;
			dialog.smsButton.setText("获取验证码");
			dialog.countdownTimer.cancel();
			dialog.countdownSeconds = 60;
		} else {
			dialog.smsButton.setText("重新获取(" + dialog.countdownSeconds + ")秒");
		}
	}
}
