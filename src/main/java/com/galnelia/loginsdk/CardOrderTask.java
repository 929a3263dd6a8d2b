/*
 * Runs on a worker thread started by RechargeActivity.onClick, which builds it with the four card
 * fields trimmed from the screen; the result reaches the activity only through its handler.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

/**
 * Creates a card order from SdkState plus the card number, password, money and type given at
 * construction, then posts the result as what 6.
 */
final class CardOrderTask implements Runnable {

    private RechargeActivity activity;
    /**
     * The card values are fixed at construction, so edits made on screen after the tap do not
     * reach this request.
     */
    private final String cardPass;
    private final String cardMoney;
    private final String cardCode;
	private final String cardNum;

    CardOrderTask(RechargeActivity activity, String cardNum, String cardPass, String cardMoney, String cardCode) {
        this.activity = activity;
        this.cardNum = cardNum;
        this.cardPass = cardPass;
        this.cardMoney = cardMoney;
        this.cardCode = cardCode;
    }

    public final void run() {
        // Order, role, amount and token come from the shared SdkState as it is when the task runs,
        // not when it was built; the four card values follow the ten arguments the other order
        // tasks also pass.
        HashMap<String, String> resultData = SoapApi.createCardOrder(activity.sdkState.getAppId(), activity.sdkState.getAppKey(), activity.sdkState.getSign(), activity.sdkState.getRoleId(),
        		activity.sdkState.getOrderId(), activity.sdkState.getProductName(), "1", activity.sdkState.getAmount(), activity.sdkState.getChannelUserId(), activity.sdkState.getToken(),cardNum,cardPass,cardMoney,cardCode);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = resultData;
        activity.handler.sendMessage(msg);
    }
}
