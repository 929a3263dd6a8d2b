/*
 * Sets every RoleData field by reflection, submits the role, and checks that the WriteRoleInfo
 * call the service recorded carries each field under the same name.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

/** LoginSdk.submitRoleInfo sends every RoleData field with WriteRoleInfo. */
public class RoleInfoTest extends SdkTestCase {

	@Test
	public void roleInfoReachesTheServiceWithAllFields() throws Exception {
		String[] fields = {"RoleID", "RoleName", "RoleLevel", "ServerID", "ServerName", "MoneyNum",
				"RoleCreateTime", "RoleLevelUpTime", "Vip", "RoleGender", "ProfessionID", "ProfessionName",
				"Power", "PartyID", "PartyName", "PartyMasterID", "PartyMasterName"};
		RoleData role = new RoleData();
		for (String field : fields) {
			// Each field's value is its own name plus "-value", so a value sent under the wrong
			// parameter fails the loop below.
			RoleData.class.getMethod("set" + field, String.class).invoke(role, field + "-value");
		}
		LoginSdk.submitRoleInfo("10001", role);
		until("WriteRoleInfo", () -> !service.received("WriteRoleInfo").isEmpty());
		Map<String, String> sent = service.received("WriteRoleInfo").get(0);
		assertEquals("10001", sent.get("PlayerID"));
		// GameKey carries the app key that was passed to init.
		assertEquals(APP_KEY, sent.get("GameKey"));
		for (String field : fields) {
			assertEquals(field + "-value", sent.get(field));
		}
	}
}
