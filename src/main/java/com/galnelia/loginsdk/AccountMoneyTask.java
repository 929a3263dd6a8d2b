/*
 * Queries the current role's account balance on a worker thread, then posts the returned map to
 * the recharge activity's handler as message what 2 for handling there.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class AccountMoneyTask implements Runnable {

    private RechargeActivity activity;

    AccountMoneyTask(RechargeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        HashMap<String, String> resultData = SoapApi.getAccountMoney(activity.sdkState.getAppId(), activity.sdkState.getSign(), activity.sdkState.getRoleId());
        Message msg = new Message();
        msg.what = 2;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
