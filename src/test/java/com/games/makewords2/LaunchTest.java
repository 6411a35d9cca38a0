/*
 * Checks what a launch shows, depending on the saved start counters. A first launch shows a
 * message and then the start screen. A returning player gets the saved level, with a loading wait
 * on relaunch. The start-word tutorial leads into level 1 with its tips.
 */
package com.games.makewords2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static final String TIP = "Нажимайте на буквы!";

	@Test
	public void firstLaunchShowsTheWordsMessageThenTheStartScreen() {
		GameHarness game = GameHarness.launch();
		assertTrue(game.shows("Составляйте слова"));
		game.tap("\"ОК\"");
		assertFalse(game.shows("Составляйте слова"));
		assertTrue(game.shows("text \"В\""));
	}

	@Test
	public void laterLaunchShowsLoadingThenOpensTheSavedLevel() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A returning player with saved level 2, which the screen shows as level 3.
		prefs.edit().putInt("START_NUMBER", 1).putInt("GAME_AMOUNT", 1).putInt("CURRENT_LEVEL", 2)
				.putInt("CURRENT_SCORE", 70).putInt("LAST_AVAILABLE_LEVEL", 2).commit();
		GameHarness game = GameHarness.launch();
		assertFalse(game.shows("Составляйте слова"));
		assertTrue(game.shows("Уровень 3"));
		assertTrue(game.shows("text \"Щ\""));

		// A new activity in the same process, with singletons kept: the loading wait shows at
		// once, and the saved level is back within half a second.
		game.controller.pause().stop().destroy();
		game.controller = Robolectric.buildActivity(GameActivity.class).setup();
		game.activity = game.controller.get();
		assertTrue(game.shows("Загрузка..."));
		game.frames(500);
		assertFalse(game.shows("Загрузка..."));
		assertTrue(game.shows("Уровень 3"));
	}

	@Test
	public void startScreenSpellsTheStartWordThenOpensTheLevelWithTips() {
		GameHarness game = GameHarness.launch();
		game.back();
		assertFalse(game.shows("Составляйте слова"));
		// Counting the second that back() runs, the tip is still absent after 6 seconds and
		// present by 7.
		game.frames(5000);
		assertFalse(game.shows(TIP));
		game.frames(1000);
		assertTrue(game.shows(TIP));
		game.tap(250, 370);
		game.tap(370, 370);
		assertTrue(game.shows("text \"СЛ\""));
		// Tapping the same letter again takes it back off, leaving С.
		game.tap(370, 370);
		assertTrue(game.shows("text \"С\" at 491,451"));
		// Four more taps finish the word; the letters then disappear and the success message
		// shows.
		for (int x : new int[] { 370, 500, 620, 740 }) {
			game.tap(x, 370);
		}
		assertFalse(game.shows("text \"Л\""));
		assertTrue(game.shows("Отлично!"));
		game.tap("\"ОК\"");
		assertTrue(game.shows("Уровень 1"));
		assertTrue(game.shows("Как играть"));
		game.tap("\"ОК\"");
		assertFalse(game.shows("Как играть"));
		assertTrue(game.shows("«Стереть»"));
		game.tap("\"ОК\"");
		assertFalse(game.shows("«Стереть»"));
		assertTrue(game.shows("text \"П\""));
	}
}
