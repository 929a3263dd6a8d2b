/*
 * Reaches the account screen through the registration dialog's login button and checks its
 * empty-field prompts, that a good account goes on to AutoLoginDialog and loginSuccess, and that a
 * wrong password ends back at registration with the saved account cleared. The change-password
 * tests fill ChangePasswordDialog with a code from sendSmsCode, check each prompt in field order,
 * and check that afterwards only the new password logs in.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

/** The account login screen, and changing a password. */
public class LoginScreenTest extends SdkTestCase {

	/**
	 * Each test starts from LoginSdk.login and goes through LoginRegisterDialog to reach this
	 * screen.
	 */
	private LoadingDialog openLoginScreen() {
		LoginSdk.login(listener);
		click(shown(LoginRegisterDialog.class), "asyx_registered_login");
		return shown(LoadingDialog.class);
	}

	@Test
	public void loginScreenHandsTheAccountToAutoLogin() {
		String playerId = registerPlayer("13800000008", "pw1");
		// Verifying the real name first lets auto login go straight on to loginSuccess.
		SoapApi.verifyRealName(APP_ID, SIGN, "13800000008", "张三", "110101199001011234");
		LoadingDialog login = openLoginScreen();
		type(login, "asyx_login_account", "13800000008");
		type(login, "asyx_login_password", "pw1");
		click(login, "asyx_login_submit");
		shown(AutoLoginDialog.class);
		until("loginSuccess", () -> playerId.equals(listener.playerId));
		// The saved password is kept encrypted, and auto login has read it back
		assertNotEquals("pw1", activity.getSharedPreferences("asyx_sdk_userInfo", Context.MODE_PRIVATE)
				.getString("password", "pw1"));
	}

	@Test
	public void wrongPasswordIsRefusedAndClearsTheSavedAccount() {
		registerPlayer("13800000008", "pw1");
		LoadingDialog login = openLoginScreen();
		type(login, "asyx_login_account", "13800000008");
		type(login, "asyx_login_password", "wrong");
		click(login, "asyx_login_submit");
		assertEquals("密码已失效，请重新登录！", prompt());
		assertEquals("", SdkUtils.getSavedUserInfo(activity).get("username"));
		shown(LoginRegisterDialog.class);
	}

	@Test
	public void loginScreenButtonsAndEmptyFields() {
		LoadingDialog login = openLoginScreen();
		click(login, "asyx_login_submit");
		assertEquals("请输入账号！", prompt());
		type(login, "asyx_login_account", "13800000008");
		click(login, "asyx_login_submit");
		assertEquals("请输入密码！", prompt());
		// Register, change password and close each dismiss the screen; the test comes back to it
		// through the registration dialog, and closing the change dialog also returns to it.
		click(login, "asyx_login_register");
		assertFalse(login.isShowing());
		click(shown(LoginRegisterDialog.class), "asyx_registered_login");
		click(shown(LoadingDialog.class), "asyx_login_change_password");
		click(shown(ChangePasswordDialog.class), "asyx_change_password_close");
		click(shown(LoadingDialog.class), "asyx_login_close");
		// Close is the one button on this screen that reports loginFail to the listener.
		assertTrue(listener.failed);
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		registerPlayer("13800000009", "old1");
		click(openLoginScreen(), "asyx_login_change_password");
		ChangePasswordDialog change = shown(ChangePasswordDialog.class);
		type(change, "asyx_change_username", "13800000009");
		type(change, "asyx_change_sms_code", sendSmsCode(change, "asyx_change_sms", "13800000009"));
		// Once a code is sent, the SMS button turns into a countdown.
		assertTrue(text(change, "asyx_change_sms").startsWith("重新获取("));
		type(change, "asyx_change_old_password", "old1");
		type(change, "asyx_change_new_password", "new1");
		click(change, "asyx_change_submit");
		// Success shows this prompt, reopens the login screen and dismisses the change dialog.
		assertEquals("密码修改成功！", prompt());
		shown(LoadingDialog.class);
		assertFalse(change.isShowing());
		assertEquals("true", SoapApi.loginPlayer(APP_ID, APP_KEY, SIGN, "13800000009", "new1").get("Success"));
		// The old password stops working, so the change reached the service.
		assertEquals("false", SoapApi.loginPlayer(APP_ID, APP_KEY, SIGN, "13800000009", "old1").get("Success"));
	}

	@Test
	public void changePasswordRefusesEmptyFieldsAndWrongOldPassword() {
		registerPlayer("13800000009", "old1");
		click(openLoginScreen(), "asyx_login_change_password");
		ChangePasswordDialog change = shown(ChangePasswordDialog.class);
		// The phone number is checked first, even for the SMS button.
		click(change, "asyx_change_sms");
		assertEquals("请输入手机号码！", prompt());
		type(change, "asyx_change_username", "13800000009");
		click(change, "asyx_change_submit");
		assertEquals("请输入旧密码！", prompt());
		type(change, "asyx_change_old_password", "bad");
		type(change, "asyx_change_new_password", "new1");
		click(change, "asyx_change_submit");
		// Prompts follow field order: phone, old password, then code; a wrong old password is
		// caught only once a code is given.
		assertEquals("请输入验证码！", prompt());
		type(change, "asyx_change_sms_code", sendSmsCode(change, "asyx_change_sms", "13800000009"));
		click(change, "asyx_change_submit");
		assertEquals("旧密码错误！", prompt());
		// A failed change keeps the dialog open for another try.
		assertTrue(change.isShowing());
	}
}
