/*
 * Submits a consume order built from the shared SDK state on a worker thread and posts the result
 * map to the recharge activity's handler as what 3.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class ConsumeOrderTask implements Runnable {

    private RechargeActivity activity;

    ConsumeOrderTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The argument order matches the Alipay order call, except that "3" takes the place of "1"
        // as the seventh argument.
        HashMap<String, String> resultData = SoapApi.createConsumeOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(), 
                activity.sdkState.getOrderId(), activity.sdkState.getProductName(), "3", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken());
        Message msg = new Message();
        msg.what = 3;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
