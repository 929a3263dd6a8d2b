/*
 * Creates an Alipay order from the shared SDK state on a worker thread and posts the server's
 * result map to the recharge activity's handler as what 0.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class AlipayOrderTask implements Runnable {

    private RechargeActivity activity;

    AlipayOrderTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Every field is read when run executes, so SdkState must be filled before the thread
        // starts.
        HashMap<String, String> resultData = SoapApi.createAlipayOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(), activity.sdkState.getOrderId(), activity.sdkState.getProductName(), "1", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken());
        Message msg = new Message();
        msg.what = 0;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
