/*
 * Calls getPlayerByImei with this device's id on a worker thread for LoginRegisterDialog and posts
 * the result map as what 3 to the RegisterResultHandler passed in, so the reply is handled on that
 * handler's thread.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class VisitorLoginRequest implements Runnable {
	private LoginRegisterDialog loginDialog;
	private final RegisterResultHandler resultHandler;
	
	VisitorLoginRequest(LoginRegisterDialog dialog, RegisterResultHandler resultHandler) {
		this.loginDialog = dialog;
		this.resultHandler = resultHandler;
	}
	
	@Override
	public void run() {
		HashMap<String, String> result = SoapApi.getPlayerByImei(
				loginDialog.sdkState.getAppId(),
				loginDialog.sdkState.getAppKey(),
				loginDialog.sdkState.getSign(),
				SdkUtils.getDeviceId(loginDialog.getContext()),
				loginDialog.sdkState.getGameId(),
				SdkUtils.getDeviceId(loginDialog.getContext()));
		
		Message msg = new Message();
		msg.what = 3;
		msg.obj = result;
		resultHandler.sendMessage(msg);
	}
}
