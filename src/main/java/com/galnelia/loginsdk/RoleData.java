/*
 * A plain holder of role fields, all strings and all null until set; it makes no checks, so any
 * value, empty or null, is passed on as given. LoginSdk.submitRoleInfo copies roleName, serverID
 * and serverName into SdkState and hands the whole object to RoleSubmitTask on a new thread, so
 * the fields should be set before that call.
 */
package com.galnelia.loginsdk;

/**
 * A game role, filled by the game and sent with LoginSdk.submitRoleInfo.
 */
public final class RoleData {
	/**
	 * The role's own id; it is separate from the playerId given to submitRoleInfo and pay, which
	 * is what SdkState keeps as its role id.
	 */
	private String roleID;
	private String roleName;
	private String roleLevel;
	/**
	 * Together with roleName and serverName, this is the part submitRoleInfo also keeps in
	 * SdkState for later screens.
	 */
	private String serverID;
	private String serverName;
	/**
	 * Money, level, times, vip and power are kept as strings too; the class does no parsing or
	 * formatting, so the game chooses their form.
	 */
	private String moneyNum;
	private String roleCreateTime;
	private String roleLevelUpTime;
	private String vip;
	private String roleGender;
	private String professionID;
	private String professionName;
	private String power;
	private String partyID;
	private String partyName;
	private String partyMasterID;
	private String partyMasterName;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(String roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRoleGender() {
		return roleGender;
	}

	public void setRoleGender(String roleGender) {
		this.roleGender = roleGender;
	}

	public String getProfessionID() {
		return professionID;
	}

	public void setProfessionID(String professionID) {
		this.professionID = professionID;
	}

	public String getProfessionName() {
		return professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getPartyID() {
		return partyID;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getPartyMasterID() {
		return partyMasterID;
	}

	public void setPartyMasterID(String partyMasterID) {
		this.partyMasterID = partyMasterID;
	}

	public String getPartyMasterName() {
		return partyMasterName;
	}

	public void setPartyMasterName(String partyMasterName) {
		this.partyMasterName = partyMasterName;
	}
}
