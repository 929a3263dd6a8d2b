/*
 * Opens the recharge screen through LoginSdk.pay for a player registered in setup, then checks
 * each payment route against the test service. Balance pay spends what credit added. Alipay
 * follows PayTask's answer. The card, bank card and weixin routes create an order, and payByOrder
 * waits for it to be queried unpaid, then for markPaid and paySuccess.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Paying through LoginSdk.pay and RechargeActivity. */
public class PayTest extends SdkTestCase {
	/**
	 * The id the service gave on registration; pay and balance lookups go by this id, while credit
	 * goes by phone.
	 */
	private String playerId;

	@Before
	public void registerPayingPlayer() {
		playerId = registerPlayer("13900000001", "pw1");
	}

	/** LoginSdk.pay, then the activity it started. */
	private RechargeActivity openPay() {
		// The amount "6" shows as "6.00" both on screen and in each order's Money.
		LoginSdk.pay(playerId, "6", "order-1", "60宝石", "zone-1", "memo-1", listener);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started intent, so the activity is built from it by hand.
		return Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
	}

	private static TextView view(RechargeActivity pay, String id) {
		return (TextView) pay.findViewById(SoapApi.getViewId(pay, id));
	}

	/** Pays by an order the service creates, polled unpaid once, then told it is paid. */
	private Map<String, String> payByOrder(RechargeActivity pay, String button, String method) {
		view(pay, button).performClick();
		// Waiting for a query before marking the order paid shows the screen polls and first sees
		// it unpaid, so paySuccess must not have fired yet.
		until("a query of the unpaid order", () -> !service.received("QueryOrderService").isEmpty());
		assertFalse(listener.paid);
		service.markPaid("order-1");
		until("paySuccess", () -> listener.paid);
		assertTrue(pay.isFinishing());
		return service.received(method).get(0);
	}

	@Test
	public void payScreenShowsOrderAndBalance() {
		service.credit("13900000001", "10");
		RechargeActivity pay = openPay();
		assertEquals("60宝石", view(pay, "asyx_recharge_product").getText().toString());
		assertEquals("6.00", view(pay, "asyx_recharge_amount").getText().toString());
		// The balance may not be filled in right after setup, so the test waits for it.
		until("balance", () -> "10".equals(view(pay, "asyx_recharge_balance").getText().toString()));
	}

	@Test
	public void unpaidAlipayPromptsFailure() {
		RechargeActivity pay = openPay();
		view(pay, "asyx_recharge_alipay").performClick();
		assertTrue(prompt().startsWith("支付失败"));
		assertFalse(view(pay, "asyx_recharge_alipay").isEnabled());
		assertFalse(listener.paid);
	}

	@Test
	public void paidAlipayReportsPaySuccess() {
		// setPaid is static and reset in stopService, so it affects only this test.
		PayTask.setPaid(true);
		RechargeActivity pay = openPay();
		view(pay, "asyx_recharge_alipay").performClick();
		until("paySuccess", () -> listener.paid);
		assertTrue(pay.isFinishing());
		assertEquals("6.00", service.received("CreateAlipayOrder").get(0).get("Money"));
	}

	@Test
	public void prepaidCardOrderCarriesCardAndRole() {
		// Role data submitted before paying is expected in the card order, with RoleID as the
		// player id rather than the login name passed to submitRoleInfo.
		RoleData role = new RoleData();
		role.setRoleName("勇者");
		role.setServerID("s1");
		role.setServerName("一区");
		LoginSdk.submitRoleInfo("13900000001", role);
		RechargeActivity pay = openPay();
		view(pay, "asyx_recharge_card_number").setText("card-7");
		view(pay, "asyx_recharge_card_password").setText("secret");
		view(pay, "asyx_recharge_card_money").setText("50");
		view(pay, "asyx_recharge_card_type").setText("mobile");
		Map<String, String> order = payByOrder(pay, "asyx_recharge_card", "CreateCardOrder");
		assertEquals("card-7 secret 50 mobile", order.get("CardNum") + " " + order.get("CardPass") + " "
				+ order.get("CardMoney") + " " + order.get("CardCode"));
		assertEquals(playerId + " 勇者 s1 一区", order.get("RoleID") + " " + order.get("RoleName") + " "
				+ order.get("ServerID") + " " + order.get("ServerName"));
		assertEquals("order-1 zone-1 memo-1", order.get("Goods") + " " + order.get("GameZero") + " " + order.get("Memo"));
	}

	@Test
	public void bankCardOrderEndsInPaySuccess() {
		assertEquals("6.00", payByOrder(openPay(), "asyx_recharge_bank_card", "CreateUnionPayOrder").get("Money"));
	}

	@Test
	public void weixinOrderEndsInPaySuccess() {
		assertEquals("6.00", payByOrder(openPay(), "asyx_recharge_weixin", "CreateIpayNowWeiXinOrder").get("Money"));
	}

	@Test
	public void balancePayIsRefusedWhenShortAndPaidWhenCredited() {
		RechargeActivity pay = openPay();
		view(pay, "asyx_recharge_balance_pay").performClick();
		// A new player's balance is 0 at the service, so the 6.00 charge is refused.
		assertEquals("余额不足！", prompt());
		service.credit("13900000001", "10");
		view(pay, "asyx_recharge_balance_pay").performClick();
		until("paySuccess", () -> listener.paid);
		// A credit of 10 less the 6.00 charge leaves 4.00.
		assertEquals("4.00", SoapApi.getAccountMoney(APP_ID, SIGN, playerId).get("AccountMoney"));
	}
}
