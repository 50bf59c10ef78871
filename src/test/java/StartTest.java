/*
 * Starts the game twice in one host. With billing unpaid, the canvas never shows. With billing
 * paid, the canvas runs from state -1 through 0 to the menu, and a pause and resume leave it
 * running without asking the billing again.
 */
import static org.junit.Assert.*;

import com.sincetimes.billing.midp.TrialOnLaunches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

	@Test
	public void refusedBillingNeverShowsTheCanvasAndPaidRunsTheTitles() throws Exception {
		// With billing unpaid the launch is refused, and the MIDlet leaves the host with its
		// canvas never shown.
		Headless.main(Game.HOST_ARGS);
		Fisher refused = Fisher.instance;
		Thread.sleep(1000);
		assertFalse(refused.gameCanvas.isShown());
		assertNotSame(refused, MIDletBridge.getCurrentMIDlet());
		assertEquals(-1, refused.gameCanvas.screenState);

		TrialOnLaunches.setPaid(true);
		Headless.main(Game.HOST_ARGS);
		Fisher fisher = Fisher.instance;
		FishingCanvas c = fisher.gameCanvas;
		List<Byte> seen = new ArrayList<Byte>();
		long end = System.currentTimeMillis() + 15000;
		// A state is logged only when it differs from the last one, so the list gives the order of
		// screens, not how long each lasted.
		while (c.screenState != 1 && System.currentTimeMillis() < end) {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != c.screenState) {
				seen.add(c.screenState);
			}
			Thread.sleep(5);
		}
		seen.add(c.screenState);
		assertEquals(Arrays.asList((byte) -1, (byte) 0, (byte) 1), seen);
		assertTrue(c.isShown());

		// A resume does not ask the billing again.
		TrialOnLaunches.setPaid(false);
		fisher.pauseApp();
		fisher.startApp();
		assertSame(fisher, MIDletBridge.getCurrentMIDlet());
		assertTrue(c.isShown());
	}
}
