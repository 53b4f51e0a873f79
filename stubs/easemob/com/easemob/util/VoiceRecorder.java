// Stand-in for EaseMob's VoiceRecorder, written from the app's callers: records the microphone into a voice file and tells the sound level while it records.
package com.easemob.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit mono PCM at 8 kHz into a WAV file in the voice folder. While it records, the
 * handler gets the sound level, 0 to 13, as the message's what, about ten times a second.
 */
public class VoiceRecorder {

    /** stopRecoding's answer for a recording that holds no sound: the microphone gave nothing. */
    public static final int EMPTY_RECORDING = -1011;
    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;

    private final Handler handler;
    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording;
    private File file;
    private long startTime;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a message to toChatUsername; answers the file's path. */
    public String startRecording(String appKey, String toChatUsername, Context context) throws IOException {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[HEADER_SIZE]);
        recorder.startRecording();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        final AudioRecord source = recorder;
        final byte[] buffer = new byte[bufferSize];
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                long begun = System.nanoTime();
                long written = 0;
                try {
                    while (recording) {
                        int n = source.read(buffer, 0, buffer.length);
                        if (n <= 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        handler.sendEmptyMessage(level(buffer, n));
                        // read waits for the sound on a device; keep to its pace where it does not.
                        long ahead = written * 1000 / (SAMPLE_RATE * 2) - (System.nanoTime() - begun) / 1000000;
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                    writeHeader(out, written);
                    out.close();
                } catch (Exception e) {
                    EMLog.e("VoiceRecorder", "recording failed: " + e);
                }
            }
        }, "VoiceRecorder");
        writer.start();
        return file.getAbsolutePath();
    }

    private static int level(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return Math.min(13, max * 14 / 32768);
    }

    private static void writeHeader(RandomAccessFile out, long dataSize) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (dataSize + 36)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataSize));
    }

    private void stop() {
        recording = false;
        if (writer != null) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            writer = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Stops and keeps the recording; answers its length in seconds, or EMPTY_RECORDING. */
    public int stopRecoding() {
        stop();
        if (file == null || file.length() <= HEADER_SIZE) {
            if (file != null) {
                file.delete();
            }
            return EMPTY_RECORDING;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /** Stops and throws away a recording in progress; a stopped one stays. */
    public void discardRecording() {
        if (recorder != null) {
            stop();
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String uid) {
        return uid + android.text.format.DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".wav";
    }
}
