/*
 * A modal message box that shows one string and has a single button. The message is stored at
 * construction and written into the asyx_user_prompt layout in onCreate. Because the dialog cannot
 * be cancelled, only the button, through PromptDismissListener, closes it.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

final class PromptDialog extends Dialog {
	private String message;
	
	PromptDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SoapApi.getLayoutId(getContext(), "asyx_user_prompt"));
		
		Button cancelButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_user_prompt_box_submit"));
		
		TextView messageText = (TextView) findViewById(SoapApi.getViewId(getContext(), "asyx_user_prompt_box_message"));
		messageText.setText(message);
		
		setCancelable(false);
		
		cancelButton.setOnClickListener(new PromptDismissListener(this));
	}
}
