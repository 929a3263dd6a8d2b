/*
 * Runs on a worker thread. It sends the phone, password and SMS code, with the SdkState app id,
 * key, sign, game id and the device id, to SoapApi.registerPlayerByPhone. The game id comes before
 * the user fields here, unlike the account call. The returned map is posted as code 1, and on
 * success RegisterResultHandler saves the phone account and completes or continues login.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class PhoneRegisterRequest implements Runnable {
	private LoginRegisterDialog loginDialog;
	private final String phone;
	private final String password;
	private final String smsCode;
	private final RegisterResultHandler resultHandler;
	
	PhoneRegisterRequest(LoginRegisterDialog dialog,
			String phone, String password, String smsCode,
			RegisterResultHandler resultHandler) {
		this.loginDialog = dialog;
		this.phone = phone;
		this.password = password;
		this.smsCode = smsCode;
		this.resultHandler = resultHandler;
	}
	
	@Override
	public void run() {
		HashMap<String, String> result = SoapApi.registerPlayerByPhone(
				loginDialog.sdkState.getAppId(),
				loginDialog.sdkState.getAppKey(),
				loginDialog.sdkState.getSign(),
				loginDialog.sdkState.getGameId(),
				phone, password, smsCode,
				SdkUtils.getDeviceId(loginDialog.getContext()));
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		resultHandler.sendMessage(msg);
	}
}
