/*
 * Checks how the game keeps progress in the default shared preferences. Plain keys are written on
 * pause and read on launch, and older saves in the form encode builds are moved into plain keys
 * and string sets. When a save can't be read, stats are rebuilt from the saved words, and
 * thresholds, test group, play time and start day survive relaunches. Each test seeds preferences,
 * launches through GameHarness and reads the preferences or the rendered screen back.
 */
package com.games.makewords2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.LevelRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedProgressTest {
	/**
	 * Used wherever a test needs a saved value the game cannot read back.
	 */
	private static final String UNREADABLE = "bm90IGd6aXA="; // "not gzip" in Base64
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** An older save's form: a Parcel of the bundle, gzipped, in Base64. */
	private static String encode(Bundle bundle) throws IOException {
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(bundle);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write(parcel.marshall());
		}
		// The parcel is recycled only after marshall has copied its bytes out.
		parcel.recycle();
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	private static Bundle progress(int level, int coins, int score) {
		Bundle bundle = new Bundle();
		bundle.putInt("CURRENT_LEVEL", level);
		bundle.putInt("CURRENT_COINS", coins);
		bundle.putInt("CURRENT_SCORE", score);
		bundle.putInt("LAST_AVAILABLE_LEVEL", level);
		return bundle;
	}

	private static Bundle words(String key, String... words) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(key, new ArrayList<String>(Arrays.asList(words)));
		return bundle;
	}

	/**
	 * Seeds a returning player's preferences before launching, so the game opens at this level
	 * with these coins and score.
	 */
	private GameHarness laterLaunch(int level, int coins, int score) {
		prefs.edit().putInt("START_NUMBER", 1).putInt("GAME_AMOUNT", 1).putInt("CURRENT_LEVEL", level)
				.putInt("CURRENT_COINS", coins).putInt("CURRENT_SCORE", score).putInt("LAST_AVAILABLE_LEVEL", level).commit();
		return GameHarness.launch();
	}

	@Test
	public void progressIsSavedOnPauseAndLoadedOnTheNextStart() {
		GameHarness game = laterLaunch(1, 7, 30);
		// Level index 1 is shown as level 2.
		assertTrue(game.shows("Уровень 2"));
		GameProgress.getInstance().addCoins(5);
		GameProgress.getInstance().addScore(1);
		game.controller.pause();
		// Pausing writes the totals at once: 7 + 5 coins gives 12, and a score of 30 + 1 gives 31.
		assertEquals(12, prefs.getInt("CURRENT_COINS", 0));
		assertEquals(31, prefs.getInt("CURRENT_SCORE", 0));
		game.controller.stop().destroy();

		game = GameHarness.launch();
		assertTrue(game.shows("Уровень 2"));
		assertTrue(game.shows("text \"12\""));
		assertTrue(game.shows("text \"31\""));
	}

	@Test
	public void levelSetsAreStringSetsAndOlderBundlesAreMoved() throws IOException {
		// Data version 15, with level words saved under the older SAVED_LEVEL keys; the launch
		// must move them into string sets and raise the version to 16.
		prefs.edit().putInt("GAME_DATA_VERSION", 15)
				.putString("SAVED_LEVELпросвещение", encode(words("SAVED_LEVELпросвещение", "СОН", "НОС")))
				.putString("SAVED_LEVELвсепрощение", encode(words("SAVED_LEVELвсепрощение", "ВЕС"))).commit();
		GameHarness game = laterLaunch(0, 0, 5);
		// Saved words are kept in upper case and shown in lower case.
		assertTrue(game.shows("text \"сон\""));
		assertTrue(game.shows("text \"нос\""));
		assertEquals(new HashSet<String>(Arrays.asList("СОН", "НОС")), prefs.getStringSet("SAVED_LEVEL_SETпросвещение", null));
		assertFalse(prefs.contains("SAVED_LEVELпросвещение"));
		assertEquals(new HashSet<String>(Arrays.asList("ВЕС")), prefs.getStringSet("SAVED_LEVEL_SETвсепрощение", null));
		assertEquals(new HashSet<String>(Arrays.asList("ВЕС")), GameStorage.getLevelSet(game.activity, "всепрощение"));
		assertFalse(prefs.contains("SAVED_LEVELвсепрощение"));
		assertEquals(16, prefs.getInt("GAME_DATA_VERSION", 0));
		assertEquals(1, prefs.getInt("TEST_DATA_VERSION", 0));

		// An older level set that can't be read returns null, and afterwards no preference at all
		// is left, not just that key.
		prefs.edit().putString("SAVED_LEVELвоспрещение", UNREADABLE).commit();
		assertNull(GameStorage.getLevelSet(game.activity, "воспрещение"));
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void anOlderSavedGameIsRestoredOrItsStatsRebuilt() throws IOException {
		// The plain keys say level 0 with no coins or score, yet the older SAVED_GAME wins and its
		// values are written back as plain keys.
		prefs.edit().putString("SAVED_GAME", encode(progress(1, 9, 40))).commit();
		GameHarness game = laterLaunch(0, 0, 0);
		assertTrue(game.shows("Уровень 2"));
		assertEquals(9, prefs.getInt("CURRENT_COINS", 0));
		assertEquals(40, prefs.getInt("CURRENT_SCORE", 0));

		Bundle saved = new Bundle();
		// The older save may also hold the progress nested under GAME_PROCESS_MANAGER_BUNDLE.
		saved.putBundle("GAME_PROCESS_MANAGER_BUNDLE", progress(2, 4, 70));
		// With CURRENT_SCORE removed, loadGame takes the score 70 from the save and writes it
		// back.
		prefs.edit().remove("CURRENT_SCORE").putString("SAVED_GAME", encode(saved)).commit();
		GameProgress progress = new GameProgress();
		GameStorage.loadGame(game.activity, progress);
		assertEquals(2, progress.getCurrentLevel());
		assertEquals(4, progress.getCoins());
		assertEquals(70, progress.getScore());
		assertEquals(70, prefs.getInt("CURRENT_SCORE", 0));
		// Now that CURRENT_SCORE holds 70, an older save with 40 no longer changes the score.
		prefs.edit().putString("SAVED_GAME", encode(progress(1, 9, 40))).commit();
		GameStorage.loadGame(game.activity, progress);
		assertEquals(70, progress.getScore());

		// unreadable: 29 letters saved reach level index 1: 5 + 20 coins, less a help (9) and two hints (2 each)
		prefs.edit().clear().putString("SAVED_GAME", UNREADABLE)
				.putStringSet("SAVED_LEVEL_SETпросвещение", new HashSet<String>(Arrays.asList("ОСВЕЩЕНИЕ", "ПОСЕЩЕНИЕ", "ПРОЩЕНИЕ")))
				.putStringSet("SAVED_LEVEL_SETвсепрощение", new HashSet<String>(Arrays.asList("СОН")))
				.putInt("HELP_SHOWEDпросвещение", 1).putInt("HINT_SHOWEDвсепрощение", 2).commit();
		progress = GameProgress.getInstance();
		GameStorage.loadGame(game.activity, progress);
		// The score is the letter count of the saved words: 9 + 9 + 8 + 3 = 29.
		assertEquals(29, progress.getScore());
		assertEquals(1, progress.getLastAvailableLevel());
		assertEquals(1, progress.getCurrentLevel());
		assertEquals(12, progress.getCoins());
		assertEquals(29, prefs.getInt("CURRENT_SCORE", 0));

		// a score of 0 is never written
		prefs.edit().clear().commit();
		progress.setScore(0);
		// saveGame writes no key at all here, the other progress fields included.
		GameStorage.saveGame(game.activity, progress);
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void firstStartBuildsRunningThresholdsThatAreSavedEncoded() {
		GameHarness game = GameHarness.launch();
		int group = prefs.getInt("TEST_DATA_VERSION", 0);
		// A first start puts the player in group 1 or 101, and either is accepted; the same group
		// must come back after a relaunch.
		assertTrue(group == 1 || group == 101);
		assertEquals(16, prefs.getInt("GAME_DATA_VERSION", 0));
		assertEquals(132f, LevelRegistry.getInstance().getLevelThreshold(3), 0f);
		// With a count of 2, the first two values come from the first array (10, 20), then each
		// later one adds the second array's value to the previous total: 20 + 3 = 23, 23 + 4 = 27.
		// With 0 it is the running sum of the second array: 1, 3, 6, 10.
		assertArrayEquals(new float[] { 10, 20, 23, 27 },
				GameStorage.buildCumulativeBalance(new float[] { 10, 20, 30, 40 }, new float[] { 1, 2, 3, 4 }, 2), 0f);
		assertArrayEquals(new float[] { 1, 3, 6, 10 },
				GameStorage.buildCumulativeBalance(new float[] { 10, 20, 30, 40 }, new float[] { 1, 2, 3, 4 }, 0), 0f);

		game.controller.pause().stop().destroy();
		game = GameHarness.launch();
		assertEquals(group, prefs.getInt("TEST_DATA_VERSION", 0));
		assertEquals(132f, LevelRegistry.getInstance().getLevelThreshold(3), 0f);

		// With the saved balance unreadable, the next launch rebuilds it and gets a threshold
		// other than the 132 the readable save gave.
		prefs.edit().putString("SCORE_BALANCE", UNREADABLE).commit();
		game.controller.pause().stop().destroy();
		game = GameHarness.launch();
		assertEquals(132.64099f, LevelRegistry.getInstance().getLevelThreshold(3), 0f);
	}

	@Test
	public void playTimeIsAddedOnPauseAndStartsAreLoggedOncePerDay() {
		GameHarness game = laterLaunch(1, 0, 30);
		game.frames(3000);
		game.controller.pause();
		// Three seconds of frames add their time on pause; the upper bound leaves room for the
		// frames run during launch.
		long time = prefs.getLong("COMPLETE_LEVEL_TIME_1", 0);
		assertTrue(time >= 3000 && time < 5000);
		game.controller.resume();
		// A 14 h jump of the wall clock while resumed adds nothing on the next pause.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 14 * 3600 * 1000L);
		game.controller.pause();
		assertEquals(time, prefs.getLong("COMPLETE_LEVEL_TIME_1", 0));
		game.controller.resume();

		long day = prefs.getLong("LAST_START_DAY", -1);
		assertTrue(day > 3);
		// 84 h after install is day 3 (3.5 days, counted in whole days). A stored day past 3 is
		// kept on restart, while a stored 2 is raised to 3.
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
				.firstInstallTime = System.currentTimeMillis() - 84 * 3600 * 1000L;
		game.restart();
		assertEquals(day, prefs.getLong("LAST_START_DAY", -1));
		prefs.edit().putLong("LAST_START_DAY", 2).commit();
		game.restart();
		assertEquals(3, prefs.getLong("LAST_START_DAY", -1));
	}
}
