/*
 * A worker thread that feeds loudness readings to a Handler. pause() both clears the volatile flag
 * and interrupts, so the loop stops whether it is sleeping or reading.
 */
package com.xy.mobile.shaketoflashlight.support;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Records the microphone until pause() and sends the handler the volume (mean absolute amplitude
 * of the 16-bit samples) of each read, as msg.arg1, every READ_INTERVAL ms.
 */
public class AudioRecordThread extends Thread {
	private static final int SAMPLE_RATE = 8000;
	private static final long READ_INTERVAL = 100;

	private final Handler handler;
	private volatile boolean running = true;

	public AudioRecordThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		// getMinBufferSize counts bytes and each 16-bit sample takes two, so the array holds size
		// / 2 shorts.
		short[] buffer = new short[size / 2];
		recorder.startRecording();
		try {
			while (running) {
				int read = recorder.read(buffer, 0, buffer.length);
				// Error codes are negative and a count of zero would divide by zero, so only
				// positive counts are measured. For example, samples 100 and -300 give (100 + 300)
				// / 2 = 200.
				if (read > 0) {
					long sum = 0;
					for (int i = 0; i < read; i++) {
						sum += Math.abs(buffer[i]);
					}
					handler.obtainMessage(0, (int) (sum / read), 0).sendToTarget();
				}
				Thread.sleep(READ_INTERVAL);
			}
		} catch (InterruptedException e) {
			// pause() ends the wait.
		} finally {
			// Runs however the loop ends, so the recorder is always stopped and released on this
			// thread.
			recorder.stop();
			recorder.release();
		}
	}

	/**
	 * Stops the recording; the thread releases the recorder as it ends.
	 */
	public void pause() {
		running = false;
		interrupt();
	}
}
