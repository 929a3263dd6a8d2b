/*
 * Requests an SMS code on a worker thread for the phone given at construction; only the Message
 * entry of the result map is posted, so the receiver gets text to show and no success flag.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

/**
 * Requests an SMS code for ChangePasswordDialog and posts the result's message as what 0.
 */
final class SmsSendTask implements Runnable {

    private ChangePasswordDialog dialog;
    private final String phone;

    SmsSendTask(ChangePasswordDialog dialog, String phone) {
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public final void run() {
        HashMap result = SoapApi.createPhoneCaptcha(dialog.sdkState.getAppId(), dialog.sdkState.getSign(), phone, 0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result.get("Message");
        dialog.handler.sendMessage(msg);
    }
}
