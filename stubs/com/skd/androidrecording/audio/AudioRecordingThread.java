/*
 * Stand-in for com.skd.androidrecording (AndroidRecording library, not served by any registry):
 * written for this project from its callers.
 */
package com.skd.androidrecording.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone (16-bit mono PCM, 44.1 kHz) into a WAV file until stopRecording(), and
 * hands the FFT of each block of FFT_SIZE samples to the handler.
 */
public class AudioRecordingThread extends Thread {
    private static final int SAMPLE_RATE = 44100;
    private static final int FFT_SIZE = 512;
    private static final int HEADER_SIZE = 44;

    private final String fileName;
    private final AudioRecordingHandler handler;
    private volatile boolean isRecording = true;

    public AudioRecordingThread(String fileName, AudioRecordingHandler handler) {
        this.fileName = fileName;
        this.handler = handler;
    }

    public void stopRecording() {
        isRecording = false;
    }

    @Override
    public void run() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            handler.onRecordingError();
            return;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FFT_SIZE * 2));
        } catch (RuntimeException e) {
            handler.onRecordingError();
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            handler.onRecordingError();
            return;
        }

        RandomAccessFile out = null;
        boolean saved = false;
        boolean recorded = true;
        try {
            out = new RandomAccessFile(fileName, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);

            byte[] block = new byte[FFT_SIZE * 2];
            int dataLength = 0;
            record.startRecording();
            while (isRecording) {
                int read = record.read(block, 0, block.length);
                if (read < 0) {
                    recorded = false;
                    break;
                }
                if (read == 0) {
                    continue;
                }
                out.write(block, 0, read);
                dataLength += read;
                if (read == block.length) {
                    handler.onFftDataCapture(fft(block));
                }
            }
            record.stop();

            out.seek(0);
            out.write(wavHeader(dataLength));
            saved = true;
        } catch (IOException e) {
            saved = false;
        } catch (IllegalStateException e) {
            recorded = false;
        } finally {
            record.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    saved = false;
                }
            }
        }

        if (!recorded) {
            handler.onRecordingError();
        } else if (!saved) {
            handler.onRecordSaveError();
        } else {
            handler.onRecordSuccess();
        }
    }

    private static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);                  // fmt chunk size
        putShort(h, 20, 1);                 // PCM
        putShort(h, 22, 1);                 // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);     // byte rate
        putShort(h, 32, 2);                 // block align
        putShort(h, 34, 16);                // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    /**
     * Radix-2 FFT of the little-endian 16-bit samples, scaled to 8 bits and packed as
     * AudioRecordingHandler.onFftDataCapture describes.
     */
    static byte[] fft(byte[] pcm) {
        int n = pcm.length / 2;
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            re[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) / 256.0;
        }
        // bit-reversal permutation
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(ang * k), wi = Math.sin(ang * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
        byte[] out = new byte[n];
        out[0] = clamp(re[0] / n);
        out[1] = clamp(re[n / 2] / n);
        for (int k = 1; k < n / 2; k++) {
            out[2 * k] = clamp(re[k] / n);
            out[2 * k + 1] = clamp(im[k] / n);
        }
        return out;
    }

    private static byte clamp(double v) {
        return (byte) Math.max(-128, Math.min(127, Math.round(v)));
    }
}
