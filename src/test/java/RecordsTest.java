/*
 * Quits the game from the menu, then builds a new canvas in the same host and checks that the
 * high-score table, best stats and phone number saved at quit are read back.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecordsTest {

	@Test
	public void quitSavesTheRecordsThatTheNextStartLoads() {
		FishingCanvas c = Game.start();
		Fisher fisher = Fisher.instance;
		c.highScores[0] = new int[] { 800, 40, 6 };
		c.highScores[1] = new int[] { 90, 12, 2 };
		FishingCanvas.bestStats[3] = 2;
		FishingCanvas.bestStats[10] = 800;
		FishingCanvas.phoneNumber = "0912345678";
		// Item 3 with 53 quits: Fisher.instance is cleared and the host no longer holds the
		// MIDlet.
		c.menuIndex = 3;
		Game.press(53);
		assertNull(Fisher.instance);
		assertNotSame(fisher, MIDletBridge.getCurrentMIDlet());

		// The static fields are cleared first, so the values checked below can only come from the
		// store.
		FishingCanvas.bestStats = new int[12];
		FishingCanvas.phoneNumber = "";
		// The memory store lives as long as this host: the next start's canvas reads it.
		FishingCanvas next = new FishingCanvas();
		assertArrayEquals(c.highScores, next.highScores);
		assertEquals(2, FishingCanvas.bestStats[3]);
		assertEquals(800, FishingCanvas.bestStats[10]);
		assertEquals("0912345678", FishingCanvas.phoneNumber);
	}
}
