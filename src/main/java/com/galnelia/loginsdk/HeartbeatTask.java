/*
 * Scheduled by SdkUtils.startHeartbeat, each run reports the player as online through
 * SoapApi.updateOnlinePlayers. It reads the SdkState credentials at run time and the device model
 * and OS version as it runs, while the device id was captured at scheduling.
 */
package com.galnelia.loginsdk;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	private final String playerId;
	private final String deviceId;
	
	HeartbeatTask(String playerId, String deviceId) {
		this.playerId = playerId;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		SdkState sdkState = SdkState.getInstance();
		SoapApi.updateOnlinePlayers(
			sdkState.getAppId(),
			sdkState.getAppKey(),
			sdkState.getSign(),
			playerId,
			SdkUtils.getModel(),
			deviceId,
			SdkUtils.getOsVersion(),
			"login"
		);
	}
}
