/*
 * Timer task that posts one empty Message to its CountdownHandler each time the Timer fires, once
 * a second in ChangePasswordDialog.
 */
package com.galnelia.loginsdk;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask2 extends TimerTask {

    private final CountdownHandler target;

    CountdownTask2(ChangePasswordDialog dialog, CountdownHandler target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.sendMessage(new Message());
    }
}
