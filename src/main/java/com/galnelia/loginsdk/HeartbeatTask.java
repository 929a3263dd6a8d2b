package com.galnelia.loginsdk;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	private final String gameId;
	private final String channel;
	
	HeartbeatTask(String gameId, String channel) {
		this.gameId = gameId;
		this.channel = channel;
	}

	@Override
	public void run() {
		SdkState sdkState = SdkState.getInstance();
		SoapApi.updateOnlinePlayers(
			sdkState.getAppId(),
			sdkState.getAppKey(),
			sdkState.getSign(),
			gameId,
			SdkUtils.getModel(),
			channel,
			SdkUtils.getOsVersion(),
			"login"
		);
	}
}
