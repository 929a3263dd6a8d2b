package com.galnelia.loginsdk;

/**
 * Implemented by the game: told when LoginSdk.pay has been paid.
 */
public interface PayResultListener {
	void paySuccess();
}
