/*
 * Fetches this app's notice on a worker thread and posts the result map as what 0 to the wait
 * dialog's handler, which then chooses between notice and login.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class LoadTask implements Runnable {

    private WaitDialog dialog;

    LoadTask(WaitDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        HashMap<String, String> notice = SoapApi.getNotice(dialog.sdkState.getAppId(), dialog.sdkState.getAppKey(), dialog.sdkState.getSign());
        Message message = new Message();
        message.what = 0;
        message.obj = notice;
        dialog.handler.sendMessage(message);
    }
}
