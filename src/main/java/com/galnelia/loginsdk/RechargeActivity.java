/*
 * Runs the payment screen that LoginSdk.pay starts. It shows product, amount and balance from
 * SdkState, and each pay button starts a worker task whose result comes back through the
 * activity's handler. For the bank card, WeChat and card orders it then polls the order every
 * three seconds with PollTask until orderQueried sees success; a balance payment is settled by its
 * single reply. Success finishes the activity and tells the game's PayResultListener. onDestroy
 * stops any polling.
 */
package com.galnelia.loginsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Timer;

/**
 * 支付界面：显示余额，每种支付方式一个按钮；结果由RechargeHandler交回
 */
public final class RechargeActivity extends Activity implements OnClickListener {
	/**
	 * Package-visible so the worker tasks and the handler can read SdkState, post to the handler
	 * and use the wait dialog.
	 */
	SdkState sdkState;
	RechargeHandler handler;
	Dialog waitDialog;
	private Button[] payButtons;
	private TextView balanceText;
	private EditText cardNumberEditText;
	private EditText cardPasswordEditText;
	private EditText cardMoneyEditText;
	private EditText cardTypeEditText;
	// 轮询订单是否已支付
	private Timer pollTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SoapApi.getLayoutId(this, "asyx_recharge"));
		sdkState = SdkState.getInstance();
		// Created on the main thread in onCreate, so results are handled there; it must exist
		// before the balance task below starts and posts to it.
		handler = new RechargeHandler(this);

		waitDialog = new Dialog(this, SoapApi.getStyleId(this, "AsyxDialogStyle"));
		waitDialog.setContentView(SoapApi.getLayoutId(this, "asyx_wait_progressdialog"));
		waitDialog.setCancelable(false);
		((TextView) waitDialog.findViewById(SoapApi.getViewId(this, "id_wait_progressbar_message"))).setText("请稍后...");

		((TextView) findViewById(SoapApi.getViewId(this, "asyx_recharge_product"))).setText(sdkState.getProductName());
		((TextView) findViewById(SoapApi.getViewId(this, "asyx_recharge_amount"))).setText(sdkState.getAmount());
		balanceText = (TextView) findViewById(SoapApi.getViewId(this, "asyx_recharge_balance"));
		cardNumberEditText = (EditText) findViewById(SoapApi.getViewId(this, "asyx_recharge_card_number"));
		cardPasswordEditText = (EditText) findViewById(SoapApi.getViewId(this, "asyx_recharge_card_password"));
		cardMoneyEditText = (EditText) findViewById(SoapApi.getViewId(this, "asyx_recharge_card_money"));
		cardTypeEditText = (EditText) findViewById(SoapApi.getViewId(this, "asyx_recharge_card_type"));

		// The order matters: onClick tells the methods apart by index into payButtons, from Alipay
		// at 0 to balance payment at 4.
		String[] payButtonIds = {"asyx_recharge_alipay", "asyx_recharge_bank_card", "asyx_recharge_weixin",
				"asyx_recharge_card", "asyx_recharge_balance_pay"};
		payButtons = new Button[payButtonIds.length];
		for (int i = 0; i < payButtonIds.length; i++) {
			payButtons[i] = (Button) findViewById(SoapApi.getViewId(this, payButtonIds[i]));
			payButtons[i].setOnClickListener(this);
		}
		// The close view shares onClick and falls to its final else, which finishes the activity.
		findViewById(SoapApi.getViewId(this, "asyx_recharge_close")).setOnClickListener(this);

		// The balance is fetched once, when the screen opens.
		new Thread(new AccountMoneyTask(this)).start();
	}

	@Override
	public void onClick(View view) {
		Runnable payTask;
		// Buttons are compared by reference, so any other view reaching onClick is treated as
		// close.
		if (view == payButtons[0]) {
			payTask = new AlipayOrderTask(this);
		} else if (view == payButtons[1]) {
			payTask = new UnionPayOrderTask(this);
		} else if (view == payButtons[2]) {
			payTask = new WeixinOrderTask(this);
		} else if (view == payButtons[3]) {
			// The card fields are read and trimmed here on the main thread, not by the worker.
			payTask = new CardOrderTask(this, cardNumberEditText.getText().toString().trim(),
					cardPasswordEditText.getText().toString().trim(), cardMoneyEditText.getText().toString().trim(),
					cardTypeEditText.getText().toString().trim());
		} else if (view == payButtons[4]) {
			payTask = new ConsumeOrderTask(this);
		} else {
			finish();
			return;
		}
		waitDialog.show();
		new Thread(payTask).start();
	}

	/**
	 * info是订单返回的DataInfo（SoapPrimitive），故以Object接收
	 */
	final void startAliPay(Object info) {
		// String.valueOf turns the SOAP value into its text; a null becomes "null".
		new Thread(new AlipayPayTask(this, String.valueOf(info))).start();
	}

	final void setButtonEnabled(boolean enabled) {
		for (Button button : payButtons) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * 封装创建提示对话框
	 */
	final PromptDialog createPromptDialog(String message) {
		return new PromptDialog(this, SoapApi.getStyleId(this, "AsyxDialogStyle"), message);
	}

	final void showBalance(HashMap<String, String> result) {
		// Success must be in the map, since equals is called on its value; only the exact text
		// "true" counts.
		if (result.get("Success").equals("true")) {
			balanceText.setText(String.valueOf(result.get("AccountMoney")));
		} else {
			balanceText.setText(result.get("Message"));
		}
	}

	/**
	 * 平台余额支付的结果
	 */
	final void showConsumeResult(HashMap<String, String> result) {
		if (result.get("Success").equals("true")) {
			paid();
		} else {
			createPromptDialog(result.get("Message")).show();
		}
	}

	/**
	 * 银行卡订单
	 */
	final void unionPayOrderCreated(HashMap<String, String> result) {
		waitForPayment(result);
	}

	/**
	 * 微信订单
	 */
	final void weixinOrderCreated(HashMap<String, String> result) {
		waitForPayment(result);
	}

	/**
	 * 充值卡订单
	 */
	final void cardOrderCreated(HashMap<String, String> result) {
		waitForPayment(result);
	}

	/**
	 * 订单查询的结果：已支付则结束，否则继续等待
	 */
	final void orderQueried(HashMap<String, String> result) {
		if (result.get("Success").equals("true")) {
			// A false result does nothing, so the next tick asks again; on success the timer is
			// cancelled before paid() so no further query fires.
			pollTimer.cancel();
			paid();
		}
	}

	/**
	 * 订单已创建，则每3秒查询一次是否已支付
	 */
	private void waitForPayment(HashMap<String, String> result) {
		if (result.get("Success").equals("true")) {
			// A new order replaces the old timer, so only one poll runs at a time.
			if (pollTimer != null) {
				pollTimer.cancel();
			}
			// A daemon timer, so it does not keep the process alive; the first query runs after
			// 3000 ms, then every 3000 ms, for the order id read now.
			pollTimer = new Timer(true);
			pollTimer.schedule(new PollTask(this, sdkState.getOrderId()), 3000, 3000);
		} else {
			createPromptDialog(result.get("Message")).show();
		}
	}

	private void paid() {
		Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
		finish();
		sdkState.getPayListener().paySuccess();
	}

	@Override
	protected void onDestroy() {
		// Polling stops with the screen even when no success was seen.
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		super.onDestroy();
	}
}
