package com.galnelia.loginsdk;

/**
 * Told by LoadingDismissListener when a loading dialog closes.
 */
public interface LoadingListener {
	void loadingFinsh();
}
