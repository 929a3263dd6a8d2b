/*
 * Forwards any dismissal of the dialog it is registered on to LoadingListener.loadingFinsh,
 * whatever closed the dialog.
 */
package com.galnelia.loginsdk;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class LoadingDismissListener implements OnDismissListener {
	private final LoadingListener listener;
	
	LoadingDismissListener(LoadingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		listener.loadingFinsh();
	}

}
