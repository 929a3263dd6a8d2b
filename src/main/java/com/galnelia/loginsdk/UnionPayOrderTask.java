/*
 * Creates a UnionPay order from the shared SDK state on a worker thread and posts the result map
 * to the recharge activity's handler as what 4.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class UnionPayOrderTask implements Runnable {

    private RechargeActivity activity;

    UnionPayOrderTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The arguments match the Alipay order call one for one, including "1"; only the SoapApi
        // method and the message code differ.
        HashMap<String, String> resultData = SoapApi.createUnionPayOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(), 
        		activity.sdkState.getOrderId(),activity.sdkState.getProductName(), "1", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken());
        Message msg = new Message();
        msg.what = 4;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
