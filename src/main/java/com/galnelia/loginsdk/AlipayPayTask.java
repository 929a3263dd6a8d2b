/*
 * Runs the Alipay payment for a prepared order string on a worker thread and posts the string that
 * pay returns to the recharge activity's handler as what 1.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable {

    private RechargeActivity activity;
    private final String orderInfo;

    AlipayPayTask(RechargeActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public final void run(){
    	PayTask alipay = new PayTask(activity);
        String result = alipay.pay(this.orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
