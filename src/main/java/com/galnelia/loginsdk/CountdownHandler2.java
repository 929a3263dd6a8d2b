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
			StringBuilder sb = new StringBuilder();
			sb.append("重新获取(").append(dialog.countdownSeconds).append(")秒");
			String seconds = sb.toString();
			dialog.smsButton.setText(seconds);
		}
	}
}
