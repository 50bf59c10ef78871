/*
 * Plays through casting, the float watch, the fight and the end of a round on one shared canvas,
 * steering the game by keys and by writing its fields. Game.rolls fixes every roll, so bite, size
 * and strike outcomes follow set values. Game.strike freezes the game around a strike so its
 * outcome can be read before a frame changes it. Timing depends on Game.waitFor and Game.frames,
 * not on fixed sleeps.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Casting spot, float watch, fight, message popup, catch result and round end. */
public class PlayTest {

	static FishingCanvas c;

	@BeforeClass
	public static void start() {
		c = Game.start();
	}

	@Test
	public void castingSpotMovesTheMarkerCastsOnceAndOpensItsScreens() {
		Game.toCastingSpot();
		c.keyPressed(-4);
		// A held key moves the marker every frame; after release it stays still, and every
		// position is 76 plus a multiple of 4, the step size.
		Game.waitFor(() -> c.playerX >= 92);
		c.keyReleased(-4);
		int x = c.playerX;
		Game.frames(3);
		assertEquals(x, c.playerX);
		assertEquals(0, (x - 76) % 4);

		// At the casting spot 49 opens gear, 51 screen 6 and 55 the table, and each comes back by
		// -7; -6 goes to location select, from which 53 returns.
		Game.press(49);
		assertEquals(3, c.screenState);
		Game.press(-6, 51);
		assertEquals(6, c.screenState);
		Game.press(-7, 55);
		assertEquals(5, c.screenState);
		Game.press(-7, -6);
		assertEquals(2, c.screenState);
		Game.press(53);

		c.castCount = 0;
		c.playerX = 130;
		c.playerY = 60;
		// -5 casts at 130, 60, and moving the marker to 50 before -7 still leaves zone 0, so the
		// zone is fixed when the cast begins.
		Game.press(-5);
		c.playerX = 50;
		Game.press(-7);
		assertEquals(0, c.zoneIndex);
		// The cast lands on the float watch (8) with one cast counted and no fish yet (-1).
		Game.waitFor(() -> c.screenState == 8);
		assertEquals(1, c.castCount);
		assertEquals(-1, c.fishType);
	}

	@Test
	public void markerStaysInsideTheBoundsAndOutOfBlockedBoxes() {
		Game.toCastingSpot();
		// At 98, 48 a move right is blocked; at y 24 a move up stops at 20, the top bound.
		c.playerX = 98;
		c.playerY = 48;
		c.keyPressed(-4);
		Game.frames(3);
		c.keyReleased(-4);
		assertEquals(98, c.playerX);
		c.playerY = 24;
		c.keyPressed(-1);
		Game.frames(3);
		c.keyReleased(-1);
		assertEquals(20, c.playerY);
	}

	@Test
	public void castZoneComesFromTheLocationAndTheMarker() {
		// location, marker x, marker y, zone
		int[][] cases = { { 0, 130, 60, 0 }, { 0, 50, 40, 2 }, { 0, 50, 100, 3 }, { 1, 50, 140, 3 },
				{ 1, 50, 60, 1 }, { 2, 50, 140, 1 } };
		for (int[] k : cases) {
			// castPhase is cleared so that each press of 53 starts a new cast and sets the zone at
			// once, before the cast lands.
			c.screenState = 2;
			c.castPhase = 0;
			c.locationIndex = (byte) k[0];
			c.playerX = (short) k[1];
			c.playerY = (short) k[2];
			c.screenState = 7;
			Game.press(53);
			assertEquals(k[3], c.zoneIndex);
		}
		// Only the last cast is awaited, which leaves the game on the float watch.
		Game.waitFor(() -> c.screenState == 8);
	}

	@Test
	public void floatWatchMissesLosesTheBaitAndEndsTheTenthCast() {
		Game.toCastingSpot();
		// Roll 99 gives no bite, so the strike finds nothing and shows the miss message before
		// casting reopens.
		c.random = Game.rolls(99);
		c.castCount = 0;
		Game.press(53);
		Game.waitFor(() -> c.screenState == 8);
		Game.press(53);
		assertEquals("无鱼讯!", c.message);
		Game.waitFor(() -> c.screenState == 7);

		Game.press(53);
		Game.waitFor(() -> c.screenState == 8);
		// Jumping the frame counter to 195 runs the wait out, and the bait is lost (fishType -2).
		c.frameCounter = 195;
		Game.waitFor(() -> c.fishType == -2);
		assertEquals("饵掉了!", c.message);
		Game.waitFor(() -> c.screenState == 7);

		c.castCount = 9;
		Game.press(53);
		Game.waitFor(() -> c.screenState == 8);
		// * pauses, and the counter stays fixed over three frames; a second * resumes, and the
		// strike on the tenth cast ends the round, resetting the count and opening the table,
		// which returns to the menu.
		Game.press(Canvas.KEY_STAR);
		short frozen = c.frameCounter;
		Game.frames(3);
		assertEquals(frozen, c.frameCounter);
		Game.press(Canvas.KEY_STAR, 53);
		assertEquals(0, c.castCount);
		Game.waitFor(() -> c.screenState == 5);
		assertEquals(1, c.returnScreen);
	}

	@Test
	public void biteAndSizeRollsFollowTheZoneAndGearTables() {
		// zone, bite-table level, size levels (slots 1, 2, 4), roll, fish type, fish size
		int[][] cases = { { 0, 0, 0, 5, 2, 6 }, { 0, 2, 2, 5, 1, 5 }, { 2, 2, 0, 49, 2, 7 }, { 0, 0, 0, 30, -1, 0 } };
		for (int[] k : cases) {
			// Each case sets the levels and the roll, then runs frames only until the counter
			// leaves 2, so the bite roll is read at once; e.g. zone 0 at level 0 with roll 5 bites
			// type 2 size 6, the same roll at level 2 gives type 1 size 5, and roll 30 gives no
			// bite.
			c.paused = true;
			c.screenState = 8;
			c.zoneIndex = (byte) k[0];
			c.gearLevels[3] = (byte) k[1];
			c.gearLevels[1] = c.gearLevels[2] = c.gearLevels[4] = (byte) k[2];
			c.fishType = -1;
			c.fishSize = 0;
			c.frameCounter = 2;
			c.random = Game.rolls(k[3]);
			c.paused = false;
			Game.waitFor(() -> c.frameCounter != 2);
			c.paused = true;
			assertEquals(k[4], c.fishType);
			assertEquals(k[5], c.fishSize);
		}
		// Levels and screen are reset for the class's later tests.
		c.gearLevels = new byte[5];
		c.screenState = 1;
		c.paused = false;
	}

	@Test
	public void strikeWindowDependsOnTheFishSize() {
		// fish size, frames since the bite, roll (strike r = roll % 50 + 49), hooked
		int[][] cases = { { 7, 19, 30, 1 }, { 7, 20, 0, 0 }, { 5, 14, 20, 1 }, { 6, 14, 21, 0 }, { 5, 15, 0, 0 },
				{ 0, 4, 10, 1 }, { 0, 5, 10, 0 }, { 0, 14, -20, 1 }, { 0, 15, -20, 0 } };
		// Java's % keeps the sign, so roll -20 gives r = -20 + 49 = 29, against 59 for roll 10; at
		// size 0 the first hooks up to 14 frames after the bite, the second only up to 4.
		for (int[] k : cases) {
			Game.strike(0, k[0], k[1], k[2]);
			assertEquals(k[3] == 1 ? 9 : 8, c.screenState);
			assertEquals(k[3] == 1 ? "钓到鱼了!" : "鱼跑掉了!", c.message);
		}
		c.screenState = 1;
		c.paused = false;
	}

	@Test
	public void fightLandsTheReeledFishAndTheResultShows() {
		c.gearLevels[2] = 2;
		c.currentStats[3] = 100;
		c.currentStats[4] = 1;
		c.currentStats[5] = 30;
		c.recordStats = new int[12];
		Game.strike(4, 7, 0, 0);
		// The hook leaves one unit of line out; holding 53 reels it in until the result screen
		// (10).
		assertEquals(1, c.lineLength);
		c.keyPressed(53);
		c.paused = false;
		Game.waitFor(() -> c.screenState == 10);
		c.keyReleased(53);
		assertEquals("耶! 钓到鱼了!", c.resultMessage);
		// The type 4, size 7 catch, worth 20, raises the total from 100 to 120 and the count from
		// 1 to 2, while index 5 keeps 30; the record stats take 1, 7, 120 and 30 in their last
		// four slots.
		assertArrayEquals(new int[] { 4, 7, 20, 120, 2, 30 }, c.currentStats);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 7, 120, 30 }, c.recordStats);
		// The result moves on to screen 6 by itself; there -7 goes back to casting and -6 to
		// location select.
		Game.waitFor(() -> c.screenState == 6);
		Game.press(-7);
		assertEquals(7, c.screenState);
		c.screenState = 6;
		Game.press(-6);
		assertEquals(2, c.screenState);
		c.gearLevels[2] = 0;
	}

	@Test
	public void lineBreaksPastTheStrainLimitAndASlackLineLetsTheFishGo() {
		// strain-limit level, tension, line out, broken
		int[][] cases = { { 2, 4, 10, 0 }, { 2, 5, 10, 1 }, { 0, 1, 10, 1 } };
		for (int[] k : cases) {
			Game.strike(0, 0, 0, 0);
			// Set after the strike, so the fight's first frames see them: strain level 2 holds
			// tension 4 but not 5, and level 0 does not hold even 1.
			c.gearLevels[2] = (byte) k[0];
			c.tensionLevel = (short) k[1];
			c.lineLength = (short) k[2];
			c.paused = false;
			Game.frames(2);
			c.paused = true;
			assertEquals(k[3] == 1, c.lineBroken);
		}
		c.paused = false;
		Game.waitFor(() -> c.screenState == 10);
		assertEquals("啊! 线断掉了!", c.resultMessage);
		Game.press(-6);
		assertEquals(7, c.screenState);

		Game.strike(0, 0, 0, 0);
		// * does not pause the fight; with the line slack, slackTicks counts to 40 while the fight
		// goes on, and then the fish gets away.
		Game.press(Canvas.KEY_STAR);
		assertFalse(c.paused);
		Game.waitFor(() -> c.slackTicks == 40);
		assertEquals(9, c.screenState);
		Game.waitFor(() -> c.screenState == 10);
		assertEquals("鸣... 鱼逃走了!", c.resultMessage);
		c.gearLevels[2] = 0;
	}

	@Test
	public void tenthCastEndsTheRoundIntoTheSortedTable() throws Exception {
		// The table is sorted by total: the round's 300 goes below the existing 300, and the last
		// row, 50, drops out.
		c.highScores = new int[][] { { 500, 30, 5 }, { 300, 20, 4 }, { 200, 9, 3 }, { 100, 8, 2 }, { 50, 7, 1 } };
		FishingCanvas.bestStats = new int[12];
		c.recordStats = new int[] { 3, 25, 0, 0, 0, 0, 0, 0, 0, 0, 300, 25 };
		c.currentStats = new int[] { 0, 25, 100, 300, 3, 25 };
		c.castCount = 10;
		c.screenState = 6;
		// -7 on screen 6 after the tenth cast ends the round into the table, which returns to the
		// menu; only the 900 round below, which takes the first row, copies recordStats into
		// bestStats.
		Game.press(-7);
		assertEquals(5, c.screenState);
		assertEquals(1, c.returnScreen);
		assertEquals(0, c.castCount);
		assertArrayEquals(new int[][] { { 500, 30, 5 }, { 300, 20, 4 }, { 300, 25, 3 }, { 200, 9, 3 }, { 100, 8, 2 } },
				c.highScores);
		assertArrayEquals(new int[12], FishingCanvas.bestStats);

		c.currentStats[3] = 900;
		c.castCount = 10;
		c.screenState = 6;
		Game.press(-6);
		assertEquals(900, c.highScores[0][0]);
		assertEquals(500, c.highScores[1][0]);
		assertArrayEquals(c.recordStats, FishingCanvas.bestStats);
		// The store's first record begins with the values of the top two rows joined by dots: 900,
		// 25, 3, then 500.
		RecordStore rs = RecordStore.openRecordStore("Fish", false);
		assertTrue(new String(rs.getRecord(1)).startsWith("900.25.3.500."));
		rs.closeRecordStore();
	}
}
