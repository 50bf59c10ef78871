/*
 * Boots the game once in the headless emulator host and keeps its canvas in a static field that
 * every other helper reads, so start must run first. The other helpers poll for a condition, sleep
 * a number of frames, send key press and release pairs, and fix the game's random rolls. strike
 * and toCastingSpot write canvas fields directly and then feed keys, so a test can begin on a
 * chosen screen.
 */
import static org.junit.Assert.assertTrue;

import com.sincetimes.billing.midp.TrialOnLaunches;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts Fisher in MicroEmulator's Headless host as the host does, with the billing stand-in set
 * paid by the test, and drives its canvas by keys.
 */
class Game {

	static final String[] HOST_ARGS = { "--rms", "memory", "--appclassloader", "system", "Fisher" };

	static FishingCanvas canvas;

	static FishingCanvas start() {
		TrialOnLaunches.setPaid(true);
		Headless.main(HOST_ARGS);
		canvas = Fisher.instance.gameCanvas;
		// start returns only once the canvas reaches screenState 1, the main menu; waitFor fails
		// the test if that takes more than 15 s.
		waitFor(() -> canvas.screenState == 1);
		return canvas;
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frames(0);
		}
	}

	static void frames(int n) {
		try {
			// Sleeps 10 ms plus n frames, so frames(0) is a short poll; with a frameDelay of 50,
			// frames(3) sleeps 160 ms.
			Thread.sleep(10 + n * canvas.frameDelay);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void press(int... keys) {
		for (int key : keys) {
			// Each key is released as soon as it is pressed, so a held key, which some screens act
			// on every frame, needs keyPressed and keyReleased called apart.
			canvas.keyPressed(key);
			canvas.keyReleased(key);
		}
	}

	/** A Random whose nextInt() always gives value, for the game's rolls. */
	static Random rolls(final int value) {
		return new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	/**
	 * Strikes on the float watch. The game is paused before and after, so that no frame moves the
	 * state set here; the strike itself runs unpaused on the host's event thread, between frames.
	 */
	static void strike(int type, int size, int framesSinceBite, int roll) {
		canvas.paused = true;
		canvas.screenState = 8;
		canvas.castCount = 1;
		canvas.fishSize = (short) size;
		canvas.fishType = (short) type;
		canvas.frameCounter = (short) framesSinceBite;
		canvas.random = rolls(roll);
		// The latch lets the test thread wait until the strike queued on the event thread has run.
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(Fisher.instance).callSerially(() -> {
			canvas.paused = false;
			press(53);
			canvas.paused = true;
			done.countDown();
		});
		waitFor(() -> done.getCount() == 0);
	}

	/** From the main menu through location select (first location) to the casting spot. */
	static void toCastingSpot() {
		canvas.screenState = 1;
		canvas.menuIndex = 0;
		press(53, 51, 53);
	}
}
