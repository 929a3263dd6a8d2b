/*
 * Drives LoginSdk.login against the test service and checks each path after the notice fetch: the
 * notice dialog leading to registration or to a login failure, the auto-login dialog for a saved
 * account, and a prompt when the fetch is refused.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The notice at login. */
public class NoticeTest extends SdkTestCase {

	@Test
	public void noticeLeadsToRegistration() throws Exception {
		settings.setProperty("IsShow", "true");
		settings.setProperty("Title", "维护公告");
		settings.setProperty("Content", "今晚维护");
		// The service copies the settings when it is built, so these notice values take effect
		// only in a new one.
		restartService();
		LoginSdk.login(listener);
		NoticeDialog notice = shown(NoticeDialog.class);
		assertEquals("维护公告", text(notice, "asyx_notice_title"));
		assertEquals("今晚维护", text(notice, "asyx_notice_content"));
		click(notice, "asyx_notice_submit");
		assertTrue(shown(LoginRegisterDialog.class).isShowing());
	}

	@Test
	public void noticeThatKeepsPlayersOutReportsLoginFail() throws Exception {
		settings.setProperty("IsShow", "true");
		settings.setProperty("IntoGame", "false");
		restartService();
		LoginSdk.login(listener);
		click(shown(NoticeDialog.class), "asyx_notice_submit");
		assertTrue(listener.failed);
	}

	@Test
	public void withoutNoticeSavedAccountGoesToAutoLogin() {
		SdkUtils.saveUserInfo(activity, "alice", "pw", false);
		LoginSdk.login(listener);
		AutoLoginDialog autoLogin = shown(AutoLoginDialog.class);
		assertEquals("alice", text(autoLogin, "asyx_automatic_account"));
		click(autoLogin, "asyx_automatic_change");
	}

	@Test
	public void refusedFetchPromptsThenReportsLoginFail() {
		// A different sign makes the header Code fail the service's check, and the service answers
		// with this message.
		LoginSdk.init(activity, APP_ID, APP_KEY, "not-the-sign");
		LoginSdk.login(listener);
		assertEquals("签名校验失败！", prompt());
		assertTrue(listener.failed);
	}
}
