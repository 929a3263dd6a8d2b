/*
 * Reports login failure to the game's login listener when the error prompt opened by
 * WaitDialog.showMessage is dismissed.
 */
package com.galnelia.loginsdk;

import android.content.DialogInterface;

final class WaitDismissListener implements DialogInterface.OnDismissListener {

    private WaitDialog dialog;

    WaitDismissListener(WaitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.sdkState.getLoginListener().loginFail();
    }
}
