// Stand-in for Nokia's UI API sound class, which no registry serves. It hands the sound's bytes
// on to the host's media API; where the machine has no audio line, the sound stays silent.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

	public static final int FORMAT_WAV = 5;

	private byte[] data;
	private Player player;

	/**
	 * The type argument is ignored, so the data always plays as WAV, unlike Nokia's Sound, which
	 * also takes tone data.
	 */
	public Sound(byte[] data, int type) {
		this.data = data;
	}

	// loop counts the plays; 0 repeats until stop.
	public void play(int loop) {
		stop();
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.setLoopCount(loop == 0 ? -1 : loop);
			player.start();
		} catch (Exception e) {
			player = null;
		}
	}

	public void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
