package com.galnelia.loginsdk;

final class RoleSubmitTask implements Runnable {
	private final String gameId;
	private final String serverId;
	private final String roleId;
	private final String roleName;
	private final RoleData roleData;
	
	RoleSubmitTask(String gameId, String serverId, String roleId, String roleName, RoleData roleData) {
		this.gameId = gameId;
		this.serverId = serverId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleData = roleData;
	}

	@Override
	public void run() {
		SoapApi.uploadRoleInfo(gameId, serverId, roleId, roleName, roleData);
	}
}
