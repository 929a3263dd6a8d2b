/*
 * A wait dialog that cannot be cancelled. Once created, it either loads the app notice on a
 * background thread or reports at once that there is no network, and it leaves WaitHandler to open
 * the next dialog. Failures are shown in a prompt whose dismissal reports login failure.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

final class WaitDialog extends Dialog {

    SdkState sdkState;
    WaitHandler handler;

    WaitDialog(Context context, int themeId) {
        super(context, themeId);
        sdkState = SdkState.getInstance();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SoapApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        final TextView textView = (TextView)findViewById(SoapApi.getViewId(getContext(), "id_wait_progressbar_message"));
        textView.setText("请稍后...");
        this.setCancelable(false);

        // Created in onCreate on the main thread and before LoadTask starts, so the task always
        // finds a handler to post to, and replies are handled on the main thread.
        handler = new WaitHandler(this);

        if(SdkUtils.isNetworkAvailable(this.getContext())) {
            new Thread(new LoadTask(this)).start();
        } else {
            final Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the prompt first and then closes this wait dialog; the login failure is reported only
     * after the user dismisses the prompt.
     */
    final void showMessage(final String message) {
        PromptDialog promptDialog = new PromptDialog(this.getContext(), SoapApi.getStyleId(this.getContext(), "AsyxDialogStyle"), message);
        promptDialog.setOnDismissListener(new WaitDismissListener(this));
        promptDialog.show();
        this.dismiss();
    }
}
