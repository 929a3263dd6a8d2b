package com.galnelia.loginsdk;

/**
 * Implemented by the game for leaving it; SdkState holds one.
 */
public interface ExitGameListener {
}
