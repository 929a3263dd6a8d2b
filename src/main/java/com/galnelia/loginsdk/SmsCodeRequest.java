/*
 * Runs on a worker thread and asks SoapApi.createPhoneCaptcha to send a code to the phone, passing
 * the app id, sign and a trailing 0. It posts only the result's Message string as code 0, which
 * RegisterResultHandler shows as a toast.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class SmsCodeRequest implements Runnable {
	private LoginRegisterDialog loginDialog;
	private final String phone;
	private final RegisterResultHandler resultHandler;
	
	SmsCodeRequest(LoginRegisterDialog dialog, String phone, RegisterResultHandler resultHandler) {
		this.loginDialog = dialog;
		this.phone = phone;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		HashMap<String, String> result = SoapApi.createPhoneCaptcha(
				loginDialog.sdkState.getAppId(),
				loginDialog.sdkState.getSign(),
				phone,
				0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result.get("Message");
		resultHandler.sendMessage(msg);
	}
}
