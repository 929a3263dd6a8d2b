/*
 * Shows a server-supplied notice with a title, content and one submit button. Its intoGame flag
 * goes to the click listener, which decides whether login goes on. Layout and view ids are looked
 * up by resource name through SoapApi.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

final class NoticeDialog extends Dialog {

    private String title;
    private String content;
    SdkState sdkState;
    /**
     * Raw IntoGame text from the notice response, read by NoticeClickListener.
     */
    String intoGame;

    NoticeDialog(Context context, int themeId, String title, String content, String intoGame) {
        super(context, themeId);
        this.title = title;
        this.content = content;
        this.intoGame = intoGame;
        this.sdkState = SdkState.getInstance();
    }

    @Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SoapApi.getLayoutId(getContext(),"asyx_notice"));
		TextView titleText = (TextView)findViewById(SoapApi.getViewId(getContext(), "asyx_notice_title"));
		titleText.setText(title);
		TextView contentText = (TextView)findViewById(SoapApi.getViewId(getContext(), "asyx_notice_content"));
		contentText.setText(content);
		// The dialog cannot be cancelled, so the submit button is the only way out, and its
		// listener either continues login or calls loginFail.
		setCancelable(false);
		
		Button submitButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_notice_submit"));
        submitButton.setOnClickListener(new NoticeClickListener(NoticeDialog.this));
	}
}
