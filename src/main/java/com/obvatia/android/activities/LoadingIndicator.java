package com.obvatia.android.activities;

/**
 * Shows progress while work runs: modal progress blocks the screen, non-modal does not.
 */
public interface LoadingIndicator {

    void startProgress();

    void startProgress(boolean modal);

    void stopProgress();

    void stopProgress(boolean modal);
}
