/*
 * Handles the notice's submit button. When the notice allows entry, it opens auto-login if a
 * username is saved, or login/register if not; otherwise it reports login failure. The notice is
 * dismissed in both cases.
 */
package com.galnelia.loginsdk;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {

    private NoticeDialog dialog;

    NoticeClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // intoGame is the notice response's IntoGame text; only the exact string "true" lets the
        // user continue.
        if (dialog.intoGame.equals("true")) {
            String username = SdkUtils.getSavedUserInfo(dialog.getContext()).get("username");
            if (username.equals("")) {
                LoginRegisterDialog loginRegisterDialog = new LoginRegisterDialog(dialog.getContext(),SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"));
                loginRegisterDialog.show();
            } else {
                AutoLoginDialog autoLoginDialog = new AutoLoginDialog(dialog.getContext(),SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"));
                autoLoginDialog.show();
            }
        } else {
            dialog.sdkState.getLoginListener().loginFail();
        }

        dialog.dismiss();
    }
}
