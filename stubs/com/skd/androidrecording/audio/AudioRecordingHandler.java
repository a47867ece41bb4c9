/*
 * Stand-in for com.skd.androidrecording (AndroidRecording library, not served by any registry):
 * written for this project from its callers.
 */
package com.skd.androidrecording.audio;

/**
 * Callbacks of an AudioRecordingThread, called on the recording thread.
 */
public interface AudioRecordingHandler {
    /**
     * FFT of the latest block, as interleaved 8-bit values: [Re(0), Re(n/2), Re(1), Im(1), Re(2), Im(2), ...].
     */
    void onFftDataCapture(byte[] bytes);

    void onRecordSuccess();

    void onRecordingError();

    void onRecordSaveError();
}
