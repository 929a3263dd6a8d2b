/*
 * Routes the wait dialog's outcome on the thread that created it. Message what 0 carries the
 * notice response from LoadTask, and what 1 means there is no network. Success leads to a notice
 * or straight to login, and a failure goes to the dialog's error prompt.
 */
package com.galnelia.loginsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class WaitHandler extends Handler {

    private WaitDialog dialog;

    WaitHandler(WaitDialog dialog) {
        this.dialog = dialog;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                @SuppressWarnings("unchecked")
                HashMap<String, String> data = (HashMap<String, String>) message.obj;
                // Only the exact text "true" in Success continues the login flow; any other value
                // shows Message in an error prompt.
                if (data.get("Success").equals("true")) {
                    // IsShow "false" skips the notice; a saved username picks auto-login, and an
                    // empty one picks the login/register dialog.
                    if (data.get("IsShow").equals("false")) {
                        String username = SdkUtils.getSavedUserInfo(dialog.getContext()).get("username");
                        if (username.equals("")) {
                            LoginRegisterDialog loginRegisterDialog = new LoginRegisterDialog(dialog.getContext(),SoapApi.getStyleId(dialog.getContext(), "AsyxWindowStyle"));
                            loginRegisterDialog.show();
                        } else {
                            AutoLoginDialog autoLoginDialog = new AutoLoginDialog(dialog.getContext(),SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"));
                            autoLoginDialog.show();
                        }
                    } else {
                        // Title, Content and IntoGame pass unchanged to the notice, which decides
                        // on submit whether to continue.
                        final String title = data.get("Title");
                        final String content = data.get("Content");
                        final String intoGame = data.get("IntoGame");
                        NoticeDialog noticeDialog = new NoticeDialog(dialog.getContext(),SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"), title, content, intoGame);
                        noticeDialog.show();
                    }
                    // Dismissed here only on success; the failure path closes the dialog inside
                    // showMessage.
                    dialog.dismiss();
                } else {
                    dialog.showMessage(data.get("Message"));
                }
                break;
            case 1:
                dialog.showMessage("网络未连接！");
                break;
        }
    }
}
