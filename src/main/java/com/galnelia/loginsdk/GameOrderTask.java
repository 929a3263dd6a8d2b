package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

/**
 * Creates a card order from SdkState plus the order number, subject, body and notify URL given at
 * construction, then posts the result as what 6.
 */
final class GameOrderTask implements Runnable {

    private RechargeActivity activity;
    private final String subject;
    private final String body;
    private final String notifyUrl;
	private final String orderNo;

    GameOrderTask(RechargeActivity activity, String orderNo, String subject, String body, String notifyUrl) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.subject = subject;
        this.body = body;
        this.notifyUrl = notifyUrl;
    }

    public final void run() {
        HashMap<String, String> resultData = (HashMap<String, String>) SoapApi.createCardOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(),
        		activity.sdkState.getOrderId(), activity.sdkState.getProductName(), "1", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken(),orderNo,subject,body,notifyUrl);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
