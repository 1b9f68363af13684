/*
 * Records the microphone on a background thread straight into a file, then turns that file into a
 * playable WAV. onCreate starts the AudioRecord and a writer thread, which reserves 44 header
 * bytes, appends raw PCM while the volatile recording flag is true, and finally fills in the
 * header. Both exits go through stopRecording, which clears the flag and joins the thread before
 * stopping the recorder, so the header is written before the result is reported or the file is
 * deleted.
 */
package com.melribex.Activities.CircleChat;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melribex.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The recording dialog of the chat: records the microphone into the "path" extra as a 16-bit mono
 * WAV file; stop answers RESULT_OK, back discards the recording.
 */
public class AudioRecordActivity extends AppCompatActivity {

    public static final String EXTRA_PATH = "path";
    /**
     * Also used in the header: byte rate 44100 × 2 bytes per mono 16-bit sample = 88200 bytes per
     * second.
     */
    private static final int SAMPLE_RATE = 44100;

    AudioRecord audioRecord;
    Thread recordThread;
    /**
     * Volatile so that the writer thread sees the UI thread clearing it in stopRecording.
     */
    volatile boolean recording;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        setFinishOnTouchOutside(false);
        path = getIntent().getStringExtra(EXTRA_PATH);
        new File(path).getParentFile().mkdirs();
        findViewById(R.id.btn_stop_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
                setResult(RESULT_OK);
                finish();
            }
        });

        // The smallest buffer the device accepts for this format; the same size is used for each
        // read, so one read returns at most bufferSize bytes.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RandomAccessFile file = new RandomAccessFile(path, "rw");
                    file.setLength(0);
                    // Placeholder for the 44-byte WAV header, which needs the data length that is
                    // known only at the end.
                    file.write(new byte[44]);
                    byte[] buffer = new byte[bufferSize];
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            file.write(buffer, 0, read);
                        }
                    }
                    writeWavHeader(file);
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        recordThread.start();
    }

    private void stopRecording() {
        recording = false;
        try {
            // Waiting here guarantees that the thread has left its read loop and written the
            // header before the recorder is stopped and released.
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private static void writeWavHeader(RandomAccessFile file) throws IOException {
        // Example: 2 seconds of audio gives 176400 data bytes, a file of 176444 bytes and a RIFF
        // size of 176436.
        int dataLength = (int) file.length() - 44;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(dataLength + 36).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataLength);
        file.seek(0);
        file.write(header.array());
    }

    @Override
    public void onBackPressed() {
        stopRecording();
        new File(path).delete();
        finish();
    }
}
