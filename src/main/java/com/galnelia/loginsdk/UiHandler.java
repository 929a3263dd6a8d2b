package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Handles ChangePasswordDialog results: what 0 is the SMS request's message, what 1 the password
 * change's result map.
 */
final class UiHandler extends Handler {

    private ChangePasswordDialog dialog;

    UiHandler(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (dialog.waitDialog.isShowing()) {
            dialog.waitDialog.hide();
        }
        switch (msg.what) {
            case 0:
                Toast.makeText(dialog.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                HashMap result = (HashMap) msg.obj;
                if (result.get("Success").equals("true")) {
                    // Back to the login screen, as the close button goes.
                    new LoadingDialog(dialog.getContext(), SoapApi.getStyleId(dialog.getContext(), "AsyxWindowStyle")).show();
                    dialog.dismiss();
                    dialog.createAlert("密码修改成功！").show();
                } else {
                    dialog.createAlert((String) result.get("Message")).show();
                }
                break;
        }
    }
}
