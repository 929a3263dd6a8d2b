package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Each Timer run queries the order given at construction and posts the result as what
 * 7. The handler gets one message per run.
 */
final class PollTask extends TimerTask {

    private RechargeActivity activity;
    private final String orderId;

    PollTask(RechargeActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public final void run() {
        HashMap<String, String> resultData = SoapApi.queryOrder(activity.sdkState.getAppId(), activity.sdkState.getSign(), this.orderId);
        Message msg = new Message();
        msg.what = 7;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }

}
