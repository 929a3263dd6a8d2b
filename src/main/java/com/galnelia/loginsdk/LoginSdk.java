package com.galnelia.loginsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The SDK's entry for a game: init once, then login, submitRoleInfo and pay.
 */
public final class LoginSdk {

	public static void init(Activity activity, String appId, String appKey, String sign) {
		SdkState sdkState = SdkState.getInstance();
		sdkState.setActivity(activity);
		sdkState.setAppId(appId);
		sdkState.setAppKey(appKey);
		sdkState.setSign(sign);
		sdkState.setGameId(SdkUtils.getChannel(activity));
	}

	/**
	 * Shows the notice, then the login or registration dialogs; the listener gets the outcome.
	 */
	public static void login(LoginResultListener listener) {
		SdkState sdkState = SdkState.getInstance();
		sdkState.setLoginListener(listener);
		Activity activity = sdkState.getActivity();
		new WaitDialog(activity, SoapApi.getStyleId(activity, "AsyxDialogStyle")).show();
	}

	public static void submitRoleInfo(String playerId, RoleData roleData) {
		SdkState sdkState = SdkState.getInstance();
		sdkState.setRoleName(roleData.getRoleName());
		sdkState.setServerId(roleData.getServerID());
		sdkState.setServerName(roleData.getServerName());
		new Thread(new RoleSubmitTask(sdkState.getAppId(), sdkState.getAppKey(), sdkState.getSign(), playerId,
				roleData)).start();
	}

	/**
	 * Opens the payment screen; the listener is told once the order is paid.
	 */
	public static void pay(String playerId, String amount, String orderId, String productName, String gameZero,
			String memo, PayResultListener listener) {
		SdkState sdkState = SdkState.getInstance();
		sdkState.setRoleId(playerId);
		sdkState.setAmount(amount);
		sdkState.setOrderId(orderId);
		sdkState.setProductName(productName);
		sdkState.setChannelUserId(gameZero);
		sdkState.setToken(memo);
		sdkState.setPayListener(listener);
		Activity activity = sdkState.getActivity();
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
