/*
 * Robolectric tests that seed saved progress, launch the game through GameHarness and play it by
 * taps and frame steps, reading the rendered screen back as text lines. preset resets the
 * singletons and saves progress, and found saves a level's found words, so both must run before
 * GameHarness.launch for the game to start from them. type, press and stars are the input and
 * reading helpers, and the rules tests in this package borrow preset, found and the widget
 * positions too.
 */
package com.games.makewords2.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.games.makewords2.GameHarness;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** Unlocking, stars, the level widget and what follows a level change, as the player drives them. */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {
	/**
	 * Index i keys level i's saved words in found(), and the tests expect level index 1 to show
	 * WORDS[1] upper-cased, so the order must follow the game's level order.
	 */
	static final String[] WORDS = { "просвещение", "всепрощение", "воспрещение" };
	/**
	 * Spots on the level widget row at height WIDGET_Y: the tests press LEFT and RIGHT to preview
	 * the neighbouring level and tap MIDDLE to select it or learn why it is closed.
	 */
	static final float LEFT = 735, MIDDLE = 845, RIGHT = 956, WIDGET_Y = 56;

	/** A returning player: this level shown, levels up to available open, this bank, this many games played. */
	static Context preset(int level, int available, int score, int games) {
		Context context = RuntimeEnvironment.getApplication();
		GameHarness.resetSingletons();
		GameStorage.incrementStartNumber(context);
		// Only raises the game count; a stored count already above games is left as it is.
		while (GameStorage.getGameAmount(context) < games) {
			GameStorage.incrementGameAmount(context);
		}
		GameProgress progress = GameProgress.getInstance();
		progress.setCurrentLevel(level);
		progress.setLastAvailableLevel(available);
		progress.setScore(score);
		progress.setCoins(10);
		GameStorage.saveGame(context, progress);
		return context;
	}

	static void found(int level, String... words) {
		// The words go through a HashSet, so their order is lost and repeats collapse.
		GameStorage.saveLevelSet(RuntimeEnvironment.getApplication(), WORDS[level], new HashSet<>(Arrays.asList(words)));
	}

	static void type(GameHarness game, String word) {
		// Upper-cased because the letter tiles are drawn in capitals, as the text "В" checks show;
		// one tap per letter, in order.
		for (char letter : word.toUpperCase().toCharArray()) {
			game.tap("text \"" + letter + "\"");
		}
	}

	/** A touch released quickly, looked at before the widget's pause is over. */
	static void press(GameHarness game, float x, float y) {
		game.activity.i().onTouch(0, x, y);
		// The touch is held 50 frames and the screen read 100 frames after release; the widget
		// test relies on this ending before the pause that selects a previewed level, which 1000
		// frames do exceed.
		game.frames(50);
		game.activity.i().onTouch(1, x, y);
		game.frames(100);
	}

	static String stars(GameHarness game) {
		StringBuilder tiles = new StringBuilder();
		for (String line : game.screen()) {
			if (line.startsWith("sprite gfx/stars.png#")) {
				// The prefix is 21 characters long, so index 21 is the first character after '#',
				// the tile digit; only one character is kept per sprite, in screen order.
				tiles.append(line.charAt(21));
			}
		}
		return tiles.toString();
	}

	@Test
	public void enoughBankAndWordsUnlockTheNextLevelOnePerRefresh() {
		// Bank 59 with only level 0 open and five words of level 1 already found, so the unlocking
		// only waits for a refresh.
		Context context = preset(0, 0, 59, 7);
		found(0, "пир", "рис");
		found(1, "пион", "вино", "воин", "пиво", "перо");
		GameStorage.setCompleteLevelTime(context, 0, 5000);
		GameHarness game = GameHarness.launch();
		assertTrue(game.shows("\"Уровень 2\" at 779"));
		assertTrue(game.shows("\"Ещё 1 слово\""));

		// The first typed word opens only level 1; level 2 waits for the next word, one level per
		// refresh.
		type(game, "сон");
		assertEquals(1, GameProgress.getInstance().getLastAvailableLevel());
		// Opening level 1 stamps level 0's completion time anew, above the seeded 5000, and leaves
		// level 1's at 0.
		assertTrue(GameStorage.getCompleteLevelTime(context, 0) > 5000);
		assertEquals(0, GameStorage.getCompleteLevelTime(context, 1));
		assertTrue(game.shows("\"Уровень 2\" at 779"));
		assertTrue(game.shows("\"\"ВСЕПРОЩЕНИЕ\"\""));

		type(game, "нос");
		assertEquals(2, GameProgress.getInstance().getLastAvailableLevel());
		assertTrue(game.shows("\"Уровень 3\" at 779"));
		assertTrue(game.shows("\"\"ВОСПРЕЩЕНИЕ\"\""));

		game.tap(MIDDLE, WIDGET_Y);
		assertEquals(2, GameProgress.getInstance().getCurrentLevel());
		assertTrue(game.shows("\"Конец\""));
		assertTrue(game.shows("\"Ждите новинок\""));
	}

	@Test
	public void starsShowTheViewedLevelsTasks() {
		// Level 1 is open with a bank of 30, past its 25, so only task 0 (open the next level) is
		// met and the stars read 100.
		preset(0, 1, 30, 7);
		found(0, "вес", "вор", "пир", "рис", "сон", "нос", "сено");
		GameHarness game = GameHarness.launch();
		assertEquals("100", stars(game));
		// вино is the eighth word and the third on «в» (after вес and вор), meeting the percent
		// and letter tasks, so 111.
		type(game, "вино");
		assertEquals("111", stars(game));
		// The stars follow the previewed level 1, none of whose tasks is met.
		press(game, RIGHT, WIDGET_Y);
		assertEquals("000", stars(game));
	}

	@Test
	public void levelWidgetPreviewsThenSelectsOrTellsWhatIsNeeded() {
		// Playing level 1 with a bank of 40 while level 2 needs 60, so the middle tap below gets
		// the closed-level dialog.
		preset(1, 1, 40, 7);
		found(0, "пир", "рис", "сон");
		found(1, "вес");
		GameHarness game = GameHarness.launch();
		assertTrue(game.shows("text \"В\" at 54,610"));

		game.tap(MIDDLE, WIDGET_Y);
		assertTrue(game.shows("\"Уровень закрыт\""));
		assertTrue(game.shows("\"Чтобы открыть этот уровень, наберите в банке не менее 60 букв.\""));
		assertTrue(game.shows("gfx/dialog_level_unavailable.png"));
		game.tap("\"ОК\"");

		press(game, LEFT, WIDGET_Y);
		float[] word = game.find("text \"вес\"");
		// A word pressed while level 0 is only previewed opens no word dialog, and play stays on
		// level 1 until the pause ends.
		press(game, word[0], word[1]);
		assertTrue(game.shows("\"Уровень 1\" at 386"));
		assertTrue(game.shows("text \"В\" at 54,610"));
		assertEquals(1, GameProgress.getInstance().getCurrentLevel());

		// After the pause the previewed level 0 becomes current: its tiles, starting with П, and
		// its found words replace level 1's, and tapping a word now opens its dialog.
		game.frames(1000);
		assertFalse(game.shows("\"Вес\""));
		assertEquals(0, GameProgress.getInstance().getCurrentLevel());
		assertTrue(game.shows("\"Уровень 1\" at 386"));
		assertTrue(game.shows("text \"П\" at 54,610"));
		assertFalse(game.shows("\"вес\""));
		assertTrue(game.shows("\"рис\"") && game.shows("\"сон\""));
		game.tap("\"пир\"");
		assertTrue(game.shows("\"Пир\""));
		game.tap("\"ОК\"");

		press(game, RIGHT, WIDGET_Y);
		press(game, LEFT, WIDGET_Y); // back to the level played, within the pause
		game.frames(1000);
		assertEquals(0, GameProgress.getInstance().getCurrentLevel());
		type(game, "нос");
		assertTrue(game.shows("\"нос\""));
	}

	@Test
	public void leavingAnUpdatedLevelShowsTheRecordThenCoinsOnceThenTheRateDialog() {
		Context context = preset(0, 1, 40, 14);
		found(0, "пир", "рис", "сон");
		GameStorage.setLevelUpdated(context, WORDS[0], true);
		GameHarness game = GameHarness.launch();

		game.tap(RIGHT, WIDGET_Y);
		assertTrue(game.shows("\"Новый рекорд!\""));
		// 9 letters is the total of the three found words of three letters each.
		assertTrue(game.shows("\"Рекорд: 9 букв в слове «ПРОСВЕЩЕНИЕ»!\""));
		assertTrue(game.shows("gfx/record/new_record_default.jpg"));
		game.tap("\"Поделиться\"");
		assertTrue(game.screen().contains("intent android.intent.action.CHOOSER -> android.intent.action.SEND"
				+ " \"Мой рекорд: 9 букв в слове «ПРОСВЕЩЕНИЕ»!\""));

		game.tap("\"ОК\"");
		// Coins go from the preset 10 to the 35 checked next, matching getCoinsForLevel of 25 for
		// level 0 in the rules test.
		assertTrue(game.shows("\"Монеты за новый уровень: +25\""));
		game.tap("\"ОК\"");
		assertTrue(game.shows("text \"35\" at"));
		assertTrue(game.shows("\"Оцените игру\""));
		game.tap("\"Оценить\"");
		assertTrue(game.screen().contains("intent android.intent.action.VIEW market://details?id=com.games.makewords2"));
		assertTrue(GameStorage.isVotePressed(context));
		game.tap("\"ОК\"");

		// Leaving and returning again brings no second coin dialog and keeps 35 coins: the reward
		// is given once.
		game.tap(LEFT, WIDGET_Y);
		game.tap(RIGHT, WIDGET_Y);
		assertEquals(1, GameProgress.getInstance().getCurrentLevel());
		assertFalse(game.shows("\"Награда\""));
		assertTrue(game.shows("text \"35\" at"));
	}
}
