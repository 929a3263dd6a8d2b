/*
 * Runs on the Timer's own thread each second and only posts an empty message, so that
 * CountdownHandler2 changes the views on its looper thread.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	private final CountdownHandler2 countdownHandler;
	
	CountdownTask(LoginRegisterDialog dialog, CountdownHandler2 countdownHandler) {
		this.countdownHandler = countdownHandler;
	}

	@Override
	public void run() {
		countdownHandler.sendMessage(new Message());
	}
}
