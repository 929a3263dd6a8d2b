/*
 * Background worker for a password change: run() calls SoapApi.changePlayerPassword with the app
 * id and sign from the dialog's SdkState plus the four form values. It then wraps the returned map
 * in a Message with what = 1 and sends it to the dialog's handler instead of touching views from
 * this thread.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.HashMap;

final class ChangePasswordTask
        implements
            Runnable {

    private final String phone;
    private final String oldPassword;
    private final String newPassword;
    private final String smsCode;
    private ChangePasswordDialog dialog;

    ChangePasswordTask(ChangePasswordDialog dialog, String phone, String oldPassword, String newPassword, String smsCode) {
        this.dialog = dialog;
        this.phone = phone;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.smsCode = smsCode;
    }

    @Override
    public final void run() {
        HashMap result = SoapApi.changePlayerPassword(dialog.sdkState.getAppId(), dialog.sdkState.getSign(), phone, oldPassword, newPassword, smsCode);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        dialog.handler.sendMessage(msg);
    }

}
