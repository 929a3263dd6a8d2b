/*
 * Runs on a worker thread started by LoginRegisterDialog. It sends the username and password, with
 * the SdkState app id, key, sign, game id and the device id, to SoapApi.registerPlayerByLoginName.
 * It then posts the returned map to RegisterResultHandler.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class AccountRegisterRequest implements Runnable {
	private LoginRegisterDialog loginDialog;
	private final String username;
	private final String password;
	private final RegisterResultHandler resultHandler;
	
	AccountRegisterRequest(LoginRegisterDialog dialog,
			String username, String password,
			RegisterResultHandler resultHandler) {
		this.loginDialog = dialog;
		this.username = username;
		this.password = password;
		this.resultHandler = resultHandler;
	}
	
	@Override
	public void run() {
		HashMap<String, String> result = SoapApi.registerPlayerByLoginName(
				loginDialog.sdkState.getAppId(),
				loginDialog.sdkState.getAppKey(),
				loginDialog.sdkState.getSign(),
				username, password,
				loginDialog.sdkState.getGameId(),
				SdkUtils.getDeviceId(loginDialog.getContext()));
		
		Message msg = new Message();
		// Code 2 routes the map to the account-registration branch of RegisterResultHandler, which
		// saves the account and opens BindPhoneDialog on success.
		msg.what = 2;
		msg.obj = result;
		resultHandler.sendMessage(msg);
	}
}
