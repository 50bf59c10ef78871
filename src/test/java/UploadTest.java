/*
 * Checks the score upload screen against a ScoreServer on a free local port, which the game
 * reaches through the HTTP proxy properties. A valid number brings back the rank, a short number
 * raises a popup and sends nothing, and a stopped server gives the failure status. With an empty
 * table, no upload screen opens.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class UploadTest {

	static FishingCanvas c;

	@BeforeClass
	public static void start() {
		c = Game.start();
	}

	/**
	 * -6 on the table opens the upload screen (12) when the table has a score to send.
	 */
	static void openFromTable() {
		c.returnScreen = 1;
		c.screenState = 5;
		Game.press(-6);
	}

	/** Types on the upload screen. */
	static void typePhone(String digits) {
		// # toggles editing and * deletes one digit; digits past ten are dropped, so the 11 digits
		// typed keep only the first 10.
		Game.press(Canvas.KEY_POUND);
		while (FishingCanvas.phoneNumber.length() > 0) {
			Game.press(Canvas.KEY_STAR);
		}
		for (char d : digits.toCharArray()) {
			Game.press(d);
		}
		Game.press(Canvas.KEY_POUND);
	}

	@Test
	public void uploadSendsTheBestRoundAndShowsTheRank() throws Exception {
		// Port 0 takes any free port; the real port is read back for the proxy setting.
		HttpServer server = ScoreServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		c.highScores[0] = new int[] { 640, 35, 4 };
		FishingCanvas.bestStats[10] = 640;
		openFromTable();
		assertEquals(12, c.screenState);
		typePhone("09123056089");
		assertEquals("0912305608", FishingCanvas.phoneNumber);
		// Not editing, 0 opens help, which comes back with the number kept.
		Game.press(Canvas.KEY_NUM0);
		assertEquals(4, c.screenState);
		Game.press(-7);
		assertEquals(12, c.screenState);
		assertEquals("0912305608", FishingCanvas.phoneNumber);
		Game.press(-7);
		Game.waitFor(() -> c.scoreUploaded);
		// The first total sent ranks first.
		assertEquals("排名第 1 名", c.uploadStatus);

		// Fewer than 10 digits: a popup, and nothing is sent.
		openFromTable();
		typePhone("91234");
		Game.press(-7);
		assertTrue(c.popupVisible);
		Game.frames(3);
		assertFalse(c.scoreUploaded);
		Game.waitFor(() -> !c.popupVisible);
		Game.press(-6);
		assertEquals(5, c.screenState);

		// No server answering.
		server.stop(0);
		openFromTable();
		typePhone("9123456789");
		Game.press(-7);
		Game.waitFor(() -> c.scoreUploaded);
		assertEquals("联机失败", c.uploadStatus);

		// Nothing to send: the table shows its popup.
		c.highScores = new int[5][3];
		openFromTable();
		assertEquals(5, c.screenState);
		assertTrue(c.popupVisible);
		Game.press(53);
		assertEquals(5, c.screenState);
	}
}
