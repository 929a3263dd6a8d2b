package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask: a billing service is not rebuilt. pay answers in Alipay's result
 * form, unpaid (status 4000) unless a test's own call to setPaid has set it to answer paid (9000).
 */
public class PayTask {
	private static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * For tests only.
	 */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
