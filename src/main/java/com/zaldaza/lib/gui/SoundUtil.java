package com.zaldaza.lib.gui;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Short generated sounds for user feedback. Each plays on its own daemon thread; where there is no
 * audio device nothing is heard and nothing is reported.
 */
public final class SoundUtil {
	/**
	 * Samples per second. With 8-bit mono data, one byte is one sample.
	 */
	private static final float RATE = 22050f;

	private SoundUtil() {}

	public static void click() {
		play(12, new double[] {2500});
	}

	/** A low thud, for refused or failed actions. */
	public static void clunk() {
		play(110, new double[] {110, 165});
	}

	public static void cowbell() {
		play(200, new double[] {540, 800});
	}

	/**
	 * Plays the named sound: "click", "clunk", "cowbell", or "success" (two rising notes); any
	 * other name gives a plain tone.
	 */
	public static void playSound(String name) {
		if ("click".equals(name))
			click();
		else if ("clunk".equals(name))
			clunk();
		else if ("cowbell".equals(name))
			cowbell();
		else if ("success".equals(name))
			play(110, new double[] {660}, new double[] {880});
		else
			play(150, new double[] {440});
	}

	/**
	 * Plays the notes one after another, each ms long; a note's frequencies sound together and fade
	 * out over the note.
	 */
	private static void play(final int ms, final double[]... notes) {
		Thread player = new Thread(new Runnable() {
			@Override
			public void run() {
				// Samples per note; for example, 110 ms gives 22050 × 0.11 = 2425.5, truncated to
				// 2425.
				int noteLength = (int) (RATE * ms / 1000);
				byte[] data = new byte[noteLength * notes.length];
				for (int n = 0; n < notes.length; n++) {
					for (int i = 0; i < noteLength; i++) {
						double t = i / RATE, v = 0;
						for (double f : notes[n])
							v += Math.sin(2 * Math.PI * f * t);
						// A linear fade from 1 to just above 0, so each note ends without a click.
						double fade = 1.0 - (double) i / noteLength;
						// Dividing by the number of frequencies keeps the sum within ±1, so 100 ×
						// fade stays inside a signed byte.
						data[n * noteLength + i] = (byte) (100 * fade * v / notes[n].length);
					}
				}
				// Signed 8-bit mono; byte order does not matter at 8 bits.
				AudioFormat format = new AudioFormat(RATE, 8, 1, true, false);
				try (SourceDataLine line = AudioSystem.getSourceDataLine(format)) {
					line.open(format);
					line.start();
					line.write(data, 0, data.length);
					// drain waits until everything has played, because closing the line first
					// would cut the sound short.
					line.drain();
				} catch (Exception e) {
					// no audio device
				}
			}
		}, "SoundUtil");
		// A daemon thread, so a playing sound never keeps the JVM from exiting.
		player.setDaemon(true);
		player.start();
	}
}
