/*
 * Drives the SDK through LoginSdk.login against the test SOAP service and checks which dialog
 * comes next: a saved account is logged in by AutoLoginDialog, an account without a phone is sent
 * to BindPhoneDialog, and quick game makes a visitor found by device id. The last tests wait,
 * through until, for loginSuccess and for the UpdatePlayersOnLine calls of the heartbeat. Tests
 * that need auto login save user info first, since that stored account decides the first dialog.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;

/** Auto login of a saved account, the heartbeat after a login, and quick game. */
public class AutoLoginTest extends SdkTestCase {

	@Test
	public void savedAccountLogsInWithPasswordAfterThreeSeconds() {
		// Registered with the service so the password login that auto login makes is accepted.
		registerPlayer("13800000005", "pw1");
		SdkUtils.saveUserInfo(activity, "13800000005", "pw1", false);
		LoginSdk.login(listener);
		AutoLoginDialog autoLogin = shown(AutoLoginDialog.class);
		// RealNameDialog appearing with AutoLoginDialog closed shows the password login went
		// through for an account with no real name yet.
		shown(RealNameDialog.class);
		assertFalse(autoLogin.isShowing());
	}

	@Test
	public void savedAccountWithoutPhoneIsAskedToBindOne() {
		// Registered by login name rather than phone, so the account has no phone bound.
		SoapApi.registerPlayerByLoginName(APP_ID, APP_KEY, SIGN, "dave", "pw1", "0", "device-1");
		SdkUtils.saveUserInfo(activity, "dave", "pw1", false);
		LoginSdk.login(listener);
		BindPhoneDialog bind = shown(BindPhoneDialog.class);
		int passwordId = SoapApi.getViewId(activity, "asyx_binding_password");
		// An existing account already has a password, so the binding dialog hides that field.
		assertEquals(View.GONE, bind.findViewById(passwordId).getVisibility());
	}

	@Test
	public void quickGameMakesVisitorWhoSetsPasswordWhenBinding() {
		BindPhoneDialog bind = quickGame();
		assertEquals(SdkUtils.getDeviceId(activity), service.received("GetPlayerByIMEISDK").get(0).get("DeviceCode"));
		int passwordId = SoapApi.getViewId(activity, "asyx_binding_password");
		assertEquals(View.VISIBLE, bind.findViewById(passwordId).getVisibility());
		type(bind, "asyx_binding_phone_number", "13800000006");
		type(bind, "asyx_binding_password", "pw9");
		type(bind, "asyx_binding_sms_code", sendSmsCode(bind, "asyx_binding_sms", "13800000006"));
		click(bind, "asyx_binding_submit");
		shown(RealNameDialog.class);
		assertEquals(1, service.received("BindFastPlayerPhone").size());
		assertEquals("13800000006", SdkUtils.getSavedUserInfo(activity).get("username"));
		// After binding, the visitor can log in with the phone and the password set in the binding
		// dialog.
		assertEquals("true", SoapApi.loginPlayer(APP_ID, APP_KEY, SIGN, "13800000006", "pw9").get("Success"));
	}

	@Test
	public void visitorIsLoggedInAgainByDeviceCode() {
		click(quickGame(), "asyx_binding_close");
		// Closing both dialogs completes the login, so listener.playerId holds the visitor's id.
		click(shown(RealNameDialog.class), "asyx_real_name_verification_close");
		String visitorId = listener.playerId;
		LoginSdk.login(listener);
		shown(AutoLoginDialog.class);
		// The second login goes through auto login and reaches the same visitor by device id.
		assertEquals(visitorId, shown(BindPhoneDialog.class).playerId);
	}

	/** Taps 快速游戏 in the registration dialog; gives the binding dialog it opens. */
	private BindPhoneDialog quickGame() {
		LoginSdk.login(listener);
		click(shown(LoginRegisterDialog.class), "asyx_registered_visitor");
		return shown(BindPhoneDialog.class);
	}

	@Test
	public void changeAccountOpensRegistration() {
		SdkUtils.saveUserInfo(activity, "13800000005", "pw1", false);
		LoginSdk.login(listener);
		click(shown(AutoLoginDialog.class), "asyx_automatic_change");
		shown(LoginRegisterDialog.class);
	}

	@Test
	public void loginSuccessStartsHeartbeat() {
		String playerId = registerPlayer("13800000007", "pw1");
		SoapApi.verifyRealName(APP_ID, SIGN, "13800000007", "张三", "110101199001011234");
		SdkUtils.saveUserInfo(activity, "13800000007", "pw1", false);
		LoginSdk.login(listener);
		until("loginSuccess", () -> playerId.equals(listener.playerId));
		assertEquals("13800000007", listener.loginName);
		// An earlier test's heartbeat may fire here too: look for this player's.
		String deviceId = SdkUtils.getDeviceId(activity);
		until("heartbeat", () -> service.received("UpdatePlayersOnLine").stream().anyMatch(call ->
				playerId.equals(call.get("PlayerId")) && deviceId.equals(call.get("DeviceCode"))
						&& "login".equals(call.get("Remark"))));
	}

	@Test
	public void skippingPhoneBindingStartsHeartbeat() {
		// A login-name account, so the binding dialog opens and can be skipped.
		String playerId = (String) SoapApi.registerPlayerByLoginName(APP_ID, APP_KEY, SIGN, "erin", "pw1", "0",
				"device-1").get("PlayerID");
		SdkUtils.saveUserInfo(activity, "erin", "pw1", false);
		LoginSdk.login(listener);
		BindPhoneDialog bind = shown(BindPhoneDialog.class);
		// Calls made before skipping are counted, so only a heartbeat sent after it passes the
		// check below.
		int before = service.received("UpdatePlayersOnLine").size();
		click(bind, "asyx_binding_close");
		click(shown(RealNameDialog.class), "asyx_real_name_verification_close");
		assertEquals(playerId, listener.playerId);
		until("heartbeat", () -> service.received("UpdatePlayersOnLine").stream().skip(before)
				.anyMatch(call -> playerId.equals(call.get("PlayerId"))));
	}
}
