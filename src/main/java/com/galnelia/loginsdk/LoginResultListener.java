package com.galnelia.loginsdk;

/**
 * Implemented by the game: the outcome of LoginSdk.login.
 */
public interface LoginResultListener {
	void loginSuccess(String playerId, String loginName);

	void loginFail();
}
