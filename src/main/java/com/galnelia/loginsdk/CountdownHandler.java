package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;

/**
 * Counts the SMS button of ChangePasswordDialog down once a tick, and frees it at 0.
 */
final class CountdownHandler extends Handler {

    private ChangePasswordDialog dialog;

    CountdownHandler(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        --dialog.countdown;
        if (dialog.countdown == 0) {
            dialog.smsSendable = true;
            dialog.smsButton.setText("获取验证码");
            dialog.timer.cancel();
            dialog.countdown = 60;
        } else {
            dialog.smsButton.setText("重新获取(" + dialog.countdown + ")秒");
        }
    }
}
