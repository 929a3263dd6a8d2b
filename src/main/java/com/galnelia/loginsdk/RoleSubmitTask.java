/*
 * Uploads one player's role data through SoapApi.uploadRoleInfo. The app id, key, sign and player
 * id are captured at construction, so running it on another thread needs nothing else.
 */
package com.galnelia.loginsdk;

final class RoleSubmitTask implements Runnable {
	private final String appId;
	private final String appKey;
	private final String sign;
	private final String playerId;
	private final RoleData roleData;
	
	RoleSubmitTask(String appId, String appKey, String sign, String playerId, RoleData roleData) {
		this.appId = appId;
		this.appKey = appKey;
		this.sign = sign;
		this.playerId = playerId;
		this.roleData = roleData;
	}

	@Override
	public void run() {
		SoapApi.uploadRoleInfo(appId, appKey, sign, playerId, roleData);
	}
}
