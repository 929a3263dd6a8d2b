/*
 * Click listener for PromptDialog's button that dismisses the dialog it was built with.
 */
package com.galnelia.loginsdk;

import android.view.View;
import android.view.View.OnClickListener;

final class PromptDismissListener implements OnClickListener {
	private PromptDialog promptDialog;
	
	PromptDismissListener(PromptDialog promptDialog) {
		this.promptDialog = promptDialog;
	}

	@Override
	public void onClick(View v) {
		promptDialog.dismiss();
	}
}
