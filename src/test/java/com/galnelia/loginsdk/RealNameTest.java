/*
 * Reaches the real-name dialog by registering a phone account, then checks its submit, input
 * checks, close button and required mode against the test service.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

/** The real-name check. */
public class RealNameTest extends SdkTestCase {

	@Test
	public void verifiedRealNameReportsLoginSuccess() {
		registerByPhone("13800000003", "pw1");
		RealNameDialog dialog = shown(RealNameDialog.class);
		type(dialog, "asyx_real_name", "张三");
		type(dialog, "asyx_id_card", "110101199001011234");
		click(dialog, "asyx_real_name_verification_submit");
		assertEquals("认证成功！", prompt());
		assertEquals("13800000003", listener.loginName);
		// A fresh login reads isRealName back, which shows the verification reached the service.
		assertEquals("true", SoapApi.loginPlayer(APP_ID, APP_KEY, SIGN, "13800000003", "pw1").get("isRealName"));
	}

	@Test
	public void refusesNameOutsideTwoToFifteenAndIdNumberNotEighteen() {
		registerByPhone("13800000003", "pw1");
		RealNameDialog dialog = shown(RealNameDialog.class);
		type(dialog, "asyx_real_name", "张");
		click(dialog, "asyx_real_name_verification_submit");
		assertEquals("请输入真实姓名！", prompt());
		// Sixteen characters, one past the upper limit of fifteen; the single character above is
		// one below the lower limit of two.
		type(dialog, "asyx_real_name", "张三李四王五赵六孙七周八吴九郑冯");
		click(dialog, "asyx_real_name_verification_submit");
		assertEquals("请输入真实姓名！", prompt());
		type(dialog, "asyx_real_name", "张三");
		// Seventeen digits, one short of eighteen.
		type(dialog, "asyx_id_card", "11010119900101123");
		click(dialog, "asyx_real_name_verification_submit");
		assertEquals("请输入真实身份证号！", prompt());
		// None of the refused submits may report a login.
		assertEquals(null, listener.playerId);
	}

	@Test
	public void closeSkipsTheCheck() {
		registerByPhone("13800000003", "pw1");
		click(shown(RealNameDialog.class), "asyx_real_name_verification_close");
		assertEquals("13800000003", listener.loginName);
	}

	@Test
	public void requiredCheckHasNoClose() throws Exception {
		// With isRealNameBind true, the service marks every player as needing the check, and the
		// dialog then hides its close button.
		settings.setProperty("isRealNameBind", "true");
		restartService();
		registerByPhone("13800000004", "pw1");
		RealNameDialog required = shown(RealNameDialog.class);
		int closeId = SoapApi.getViewId(activity, "asyx_real_name_verification_close");
		assertEquals(View.GONE, required.findViewById(closeId).getVisibility());
	}
}
