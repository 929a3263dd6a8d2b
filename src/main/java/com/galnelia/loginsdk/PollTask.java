package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Each Timer run queries orders for the userId given at construction and posts the result as what
 * 7. The handler gets one message per run.
 */
final class PollTask extends TimerTask {

    private RechargeActivity activity;
    private final String userId;

    PollTask(RechargeActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public final void run() {
        HashMap<String, String> resultData = (HashMap<String, String>) SoapApi.queryOrder(activity.sdkState.getAppId(), activity.sdkState.getSign(), this.userId);
        Message msg = new Message();
        msg.what = 7;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }

}
