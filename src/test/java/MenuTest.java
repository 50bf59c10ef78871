/*
 * Drives the menu screens of one shared game by key codes and checks the canvas fields each key
 * leaves. Because the tests share the canvas and run in no fixed order, each sets screenState and
 * the indices it needs before pressing, and some reset fields at the end.
 */
import static org.junit.Assert.*;

import com.nokia.mid.sound.Sound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu, help, high-score table, location select, gear and sound. */
public class MenuTest {

	static FishingCanvas c;

	@BeforeClass
	public static void start() {
		c = Game.start();
	}

	@Test
	public void mainMenuWrapsAndPicksItsItems() {
		c.screenState = 1;
		c.menuIndex = 0;
		// Up from item 0 wraps to the last item, 3, and 56 from there wraps forward to 0.
		Game.press(-1);
		assertEquals(3, c.menuIndex);
		Game.press(56);
		assertEquals(0, c.menuIndex);
		// Down and then 54 each step forward one item, 0 to 1 to 2; 53 on item 2 opens the
		// high-score table with the menu as its return screen.
		Game.press(-2, 54);
		assertEquals(2, c.menuIndex);
		Game.press(53);
		assertEquals(5, c.screenState);
		assertEquals(1, c.returnScreen);
		Game.press(-7, 50, -5);
		assertEquals(4, c.screenState);
		Game.press(-7);
		assertEquals(1, c.screenState);

		c.currentStats[3] = 700;
		c.recordStats[4] = 2;
		c.castCount = 4;
		c.menuIndex = 0;
		// -6 on item 0 starts a round: location select opens, the round's stats, record stats and
		// cast count set above go back to 0, and currentStats[0] becomes -1.
		Game.press(-6);
		assertEquals(2, c.screenState);
		assertEquals(-1, c.currentStats[0]);
		assertEquals(0, c.currentStats[3]);
		assertEquals(0, c.recordStats[4]);
		assertEquals(0, c.castCount);
	}

	@Test
	public void helpPagesWithinTheTextAndGoesBackWhereOpened() {
		c.screenState = 1;
		Game.press(48);
		assertEquals(1, c.screenState);
		c.screenState = 2;
		Game.press(48);
		assertEquals(4, c.screenState);
		Game.press(50);
		assertEquals(0, c.menuScroll);
		// Twelve downs stop at 80, the scroll's limit; leaving by -7 resets the scroll and returns
		// to location select, where help was opened.
		for (int i = 0; i < 12; i++) {
			Game.press(-2);
		}
		assertEquals(80, c.menuScroll);
		Game.press(-1, 48);
		assertEquals(72, c.menuScroll);
		Game.press(-7);
		assertEquals(2, c.screenState);
		assertEquals(0, c.menuScroll);
	}

	@Test
	public void highScoreTableGoesBackWhereItWasOpened() {
		Game.toCastingSpot();
		// 55 at the casting spot opens the table; -1 leaves it there, and -5 goes back to the
		// casting spot (7), not the menu.
		Game.press(55);
		assertEquals(5, c.screenState);
		Game.press(-1);
		assertEquals(5, c.screenState);
		Game.press(-5);
		assertEquals(7, c.screenState);
	}

	@Test
	public void locationSelectStepsPicksAndLeaves() {
		c.screenState = 2;
		c.locationIndex = 0;
		// Down at location 0 stays put, -1 then two -4 end at 2, and -3 steps back to 1; the
		// digits 51, 49 and 50 then give 0, 2 and 1 in turn.
		Game.press(-2);
		assertEquals(0, c.locationIndex);
		Game.press(-1, -4, -4);
		assertEquals(2, c.locationIndex);
		Game.press(-3);
		assertEquals(1, c.locationIndex);
		Game.press(51);
		assertEquals(0, c.locationIndex);
		Game.press(49);
		assertEquals(2, c.locationIndex);
		Game.press(50);
		assertEquals(1, c.locationIndex);

		Game.press(-7);
		assertEquals(3, c.screenState);
		assertEquals(2, c.returnScreen);
		c.screenState = 2;
		// 53 is held for three frames, and the casting spot opens with the marker at 76, 84 for
		// location 1.
		c.keyPressed(53);
		Game.frames(3);
		assertEquals(7, c.screenState);
		assertEquals(76, c.playerX);
		assertEquals(84, c.playerY);
		c.keyReleased(53);

		// With an empty table, -6 ends the round from location select: its total of 450 lands in
		// the first row and the menu shows.
		c.highScores = new int[5][3];
		c.currentStats[3] = 450;
		c.screenState = 2;
		Game.press(-6);
		assertEquals(1, c.screenState);
		assertEquals(450, c.highScores[0][0]);
	}

	@Test
	public void gearCursorFollowsTheSlotLayoutAndLevelsClamp() {
		// The moves trace the gear grid: -3 at slot 0 stays, -2 jumps to 3, -1 and two -4 reach 2,
		// 56 goes to 4, where 54 stays, and 50 returns to 2.
		c.screenState = 2;
		Game.press(-7);
		assertEquals(0, c.selectedIndex);
		Game.press(-3);
		assertEquals(0, c.selectedIndex);
		Game.press(-2);
		assertEquals(3, c.selectedIndex);
		Game.press(-1, -4, -4);
		assertEquals(2, c.selectedIndex);
		Game.press(56);
		assertEquals(4, c.selectedIndex);
		Game.press(54);
		assertEquals(4, c.selectedIndex);
		Game.press(50);
		assertEquals(2, c.selectedIndex);

		// In the details of slot 2 the level clamps at 0 below and at 2 above, since three -4 from
		// 0 end at 2; 52 lowers it by one.
		c.gearLevels[2] = 0;
		Game.press(-5);
		assertTrue(c.showDetails);
		Game.press(-3);
		assertEquals(0, c.gearLevels[2]);
		Game.press(-4, -4, -4);
		assertEquals(2, c.gearLevels[2]);
		Game.press(52);
		assertEquals(1, c.gearLevels[2]);
		// The first -6 only closes the details; the second leaves the gear screen for location
		// select.
		Game.press(-6);
		assertFalse(c.showDetails);
		assertEquals(3, c.screenState);
		Game.press(-6);
		assertEquals(2, c.screenState);
		c.gearLevels[2] = 0;
	}

	/** Records "sound:loops" for each play; playing tells which sounds have not been stopped. */
	static class LoggedSound extends Sound {
		/**
		 * Static and never cleared, so the assertion below sees every play since the sounds were
		 * swapped in.
		 */
		static List<String> plays = new ArrayList<String>();
		int index;
		boolean playing;

		LoggedSound(int index) {
			// Empty data is enough, because play and stop are overridden and never reach the base
			// class's player.
			super(new byte[0], Sound.FORMAT_WAV);
			this.index = index;
		}

		public void play(int loop) {
			plays.add(index + ":" + loop);
			playing = true;
		}

		public void stop() {
			playing = false;
		}
	}

	@Test
	public void screenChangesAndMenuMovesPlayTheirSounds() {
		LoggedSound[] sounds = new LoggedSound[3];
		for (int i = 0; i < 3; i++) {
			assertNotNull(GameAssets.sounds[i]);
			// The game's loaded sounds are checked first and then replaced, so every later play is
			// logged.
			GameAssets.sounds[i] = sounds[i] = new LoggedSound(i);
		}
		c.screenState = 1;
		c.menuIndex = 0;
		Game.press(-2);
		c.menuIndex = 0;
		Game.press(53, 53);
		assertTrue(sounds[0].playing);

		Game.strike(0, 7, 0, 0);
		assertEquals(9, c.screenState);
		assertFalse(sounds[0].playing);
		assertTrue(sounds[1].playing);
		// Two single plays of sound 2 for the menu keys, then sound 0 with loop 0, repeating until
		// stopped, at the casting spot, then sound 1 with loop 0 once the fish is hooked.
		assertEquals(Arrays.asList("2:1", "2:1", "0:0", "1:0"), LoggedSound.plays);
		// strike leaves the game paused; both fields are reset for the class's later tests.
		c.screenState = 1;
		c.paused = false;
	}
}
