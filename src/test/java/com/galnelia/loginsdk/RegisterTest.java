/*
 * Registers through the login dialog's phone and account fields and checks what follows. A phone
 * account goes straight to the real-name check, while an account name goes to phone binding first
 * and then to real-name. Bad input and a taken name give prompts and save nothing.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registration by phone and by account, and binding a phone. */
public class RegisterTest extends SdkTestCase {

	/** Fills the account tab of the registration dialog and submits. */
	private LoginRegisterDialog registerByAccount(String username, String password) {
		LoginSdk.login(listener);
		LoginRegisterDialog dialog = shown(LoginRegisterDialog.class);
		click(dialog, "asyx_registered_normal_button");
		type(dialog, "asyx_registered_username", username);
		type(dialog, "asyx_registered_normal_password", password);
		click(dialog, "asyx_registered_submit");
		return dialog;
	}

	@Test
	public void phoneRegistrationSavesAccountAndAsksForRealName() {
		LoginRegisterDialog dialog = registerByPhone("13800000001", "pw1");
		until("toast", () -> "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Once the code is sent, the SMS button's text changes to a retry label.
		assertTrue(text(dialog, "asyx_registered_sms").startsWith("重新获取("));
		shown(RealNameDialog.class);
		assertEquals("13800000001", SdkUtils.getSavedUserInfo(activity).get("username"));
		// The registration dialog is dismissed once the real-name dialog takes over.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void accountRegistrationOpensBindPhoneWithoutPasswordField() {
		registerByAccount("bob", "pw1");
		BindPhoneDialog bind = shown(BindPhoneDialog.class);
		int passwordId = SoapApi.getViewId(activity, "asyx_binding_password");
		// Binding after account registration asks for no password, so the saved password is sent
		// instead; the next test shows this by logging in with pw1 under the phone.
		assertEquals(View.GONE, bind.findViewById(passwordId).getVisibility());
		assertEquals("bob", SdkUtils.getSavedUserInfo(activity).get("username"));
	}

	@Test
	public void bindingPhoneWithSavedPasswordLeadsToRealName() {
		registerByAccount("bob", "pw1");
		BindPhoneDialog bind = shown(BindPhoneDialog.class);
		type(bind, "asyx_binding_phone_number", "13800000002");
		type(bind, "asyx_binding_sms_code", sendSmsCode(bind, "asyx_binding_sms", "13800000002"));
		click(bind, "asyx_binding_submit");
		shown(RealNameDialog.class);
		// Binding sets the player's phone, so login by phone works and isbind comes back true.
		assertEquals("true", SoapApi.loginPlayer(APP_ID, APP_KEY, SIGN, "13800000002", "pw1").get("isbind"));
	}

	@Test
	public void closingBindPhoneSkipsToRealName() {
		registerByAccount("bob", "pw1");
		click(shown(BindPhoneDialog.class), "asyx_binding_close");
		shown(RealNameDialog.class);
	}

	@Test
	public void phoneRegistrationRefusesBadInput() {
		LoginSdk.login(listener);
		LoginRegisterDialog dialog = shown(LoginRegisterDialog.class);
		click(dialog, "asyx_registered_sms");
		assertEquals("请输入手机号码！", prompt());
		// A number starting with 12 is refused even though it has eleven digits.
		type(dialog, "asyx_registered_phonenumber", "12800000001");
		click(dialog, "asyx_registered_submit");
		assertEquals("请输入正确的手机号码！", prompt());
		type(dialog, "asyx_registered_phonenumber", "13800000001");
		click(dialog, "asyx_registered_submit");
		assertEquals("请输入密码！", prompt());
		type(dialog, "asyx_registered_mobile_password", "pw1");
		// Five digits, one short of a six-digit code.
		type(dialog, "asyx_registered_sms_code", "12345");
		click(dialog, "asyx_registered_submit");
		assertEquals("请输入6位有效验证码！", prompt());
		type(dialog, "asyx_registered_sms_code", "123456");
		click(dialog, "asyx_registered_submit");
		// No code was ever sent to this phone, so the service refuses any code and the dialog
		// stays open.
		assertEquals("验证码错误！", prompt());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void accountRegistrationRefusesEmptyFieldsAndTakenName() {
		// Registers carol through SoapApi first, so the dialog meets a name that is already taken.
		SoapApi.registerPlayerByLoginName(APP_ID, APP_KEY, SIGN, "carol", "pw", "0", "device-1");
		LoginRegisterDialog dialog = registerByAccount("", "");
		assertEquals("请输入注册账号！", prompt());
		type(dialog, "asyx_registered_username", "carol");
		click(dialog, "asyx_registered_submit");
		assertEquals("请设置密码！", prompt());
		type(dialog, "asyx_registered_normal_password", "pw1");
		click(dialog, "asyx_registered_submit");
		assertEquals("该账号已被注册！", prompt());
		// The refused registrations saved no account, so the saved name is empty.
		assertEquals("", SdkUtils.getSavedUserInfo(activity).get("username"));
	}
}
