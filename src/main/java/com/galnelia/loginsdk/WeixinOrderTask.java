/*
 * Creates a Weixin order from the shared SDK state on a worker thread and posts the result map to
 * the recharge activity's handler as what 5.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class WeixinOrderTask implements Runnable {

    private RechargeActivity activity;

    WeixinOrderTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Reads the same order fields as the other order tasks when run executes, so those fields
        // must be set before the thread starts.
        HashMap<String, String> resultData = SoapApi.createIpayNowWeixinOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(), 
        		activity.sdkState.getOrderId(), activity.sdkState.getProductName(), "1", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken());
        Message msg = new Message();
        msg.what = 5;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
