/*
 * Checks the rules behind unlocking, tasks, tips and level texts by calling the game's singletons
 * directly after GameHarness.launch, with preset and found borrowed from LevelJobsTest. Several
 * checks change state mid-test through setScore or setLevelThresholds and then ask again or read
 * the screen, so they count on those values being read afresh at each call; assertNeeds calls
 * updateLevelInfo(0) before reading the widget.
 */
package com.games.makewords2.level;

import static com.games.makewords2.level.LevelJobsTest.MIDDLE;
import static com.games.makewords2.level.LevelJobsTest.WIDGET_Y;
import static com.games.makewords2.level.LevelJobsTest.WORDS;
import static com.games.makewords2.level.LevelJobsTest.found;
import static com.games.makewords2.level.LevelJobsTest.preset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.games.makewords2.GameHarness;
import com.games.makewords2.dialog.GameScene;
import com.games.makewords2.manager.AdManager;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.LevelRegistry;
import com.games.makewords2.manager.LevelRequirements;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The rules unlocking, stars, tips and the level messages rest on. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
	/**
	 * The registry is asked right after setScore, so it must read the bank from GameProgress at
	 * call time.
	 */
	private static int lockedAt(int score) {
		GameProgress.getInstance().setScore(score);
		return LevelRegistry.getInstance().findLockedLevelIndex();
	}

	@Test
	public void thresholdsDecideTheFirstLockedLevel() {
		preset(2, 2, 150, 7);
		GameHarness game = GameHarness.launch();
		LevelRegistry registry = LevelRegistry.getInstance();
		// getLevelThreshold(i) is the bank that opens level i+1, and index -1 gives 0.
		assertEquals(0, registry.getLevelThreshold(-1), 0);
		assertEquals(25, registry.getLevelThreshold(0), 0);
		assertEquals(60, registry.getLevelThreshold(1), 0);
		assertEquals(100, registry.getLevelThreshold(2), 0);
		// The first locked index is the first threshold above the bank: 24 gives 0, 25 to 59 give
		// 1, and from 60 it stays 2, even at 1000, past the last threshold of 100.
		assertEquals(0, lockedAt(24));
		assertEquals(1, lockedAt(25));
		assertEquals(1, lockedAt(59));
		assertEquals(2, lockedAt(60));
		assertEquals(2, lockedAt(1000));
		registry.setLevelThresholds(new float[] { 25.9f, 60, 100 });
		// A bank of 25 still passes a threshold of 25.9, so the fraction is not held against the
		// bank here.
		assertEquals(1, lockedAt(25));
		assertEquals(25, registry.getLevel(0).getCoinsForLevel());
		assertEquals(15, registry.getLevel(1).getCoinsForLevel());
		assertEquals(5, registry.getLevel(9).getCoinsForLevel());

		game.tap(MIDDLE, WIDGET_Y);
		// Level index 2 is current and last, so the middle tap gets a message about later levels
		// instead of a bank requirement.
		assertTrue(game.shows("\"Новые уровни появятся в следующем обновлении.\""));
	}

	@Test
	public void tasksAreOpeningTheNextLevelAPercentOfWordsAndWordsOnALetter() {
		Context context = preset(0, 0, 10, 7);
		GameHarness game = GameHarness.launch();
		LevelRequirements requirements = LevelRequirements.getInstance();
		LevelRequirements.TaskRequirement next = requirements.getRequirement(0, 0);
		LevelRequirements.TaskRequirement percent = requirements.getRequirement(0, 1);
		LevelRequirements.TaskRequirement letter = requirements.getRequirement(0, 2);
		assertEquals("Откройте следующий уровень", next.getDescription(context));
		assertEquals("Найдите 20% слов уровня", percent.getDescription(context));
		assertEquals("Найдите слова на букву «в»: 3", letter.getDescription(context));

		// Task 0 needs level 1 opened and a bank of at least 25 together, and is judged for the
		// level passed: the same state fails for level 1.
		assertFalse(requirements.isRequirementMet(context, next, 0));
		GameProgress.getInstance().setLastAvailableLevel(1);
		assertFalse(requirements.isRequirementMet(context, next, 0));
		GameProgress.getInstance().setScore(25);
		assertTrue(requirements.isRequirementMet(context, next, 0));
		assertFalse(requirements.isRequirementMet(context, next, 1));

		assertFalse(requirements.isRequirementMet(context, percent, 0));
		assertFalse(requirements.isRequirementMet(context, letter, 0));
		// Seven words, two on «в», meet neither task; adding вино makes eight and three, meeting
		// both. ВЕС counts though upper-case, so case is ignored.
		found(0, "ВЕС", "вор", "пир", "рис", "сон", "нос", "сено");
		assertFalse(requirements.isRequirementMet(context, percent, 0));
		assertFalse(requirements.isRequirementMet(context, letter, 0));
		found(0, "ВЕС", "вор", "пир", "рис", "сон", "нос", "сено", "вино");
		assertTrue(requirements.isRequirementMet(context, percent, 0));
		assertTrue(requirements.isRequirementMet(context, letter, 0));
		assertFalse(requirements.isRequirementMet(context, percent, 1));
	}

	/**
	 * Raises the game count to games, asks for the tip of that count and runs 1000 frames so its
	 * dialog is on screen.
	 */
	private static void showTip(GameHarness game, int games) {
		while (GameStorage.getGameAmount(game.activity) < games) {
			GameStorage.incrementGameAmount(game.activity);
		}
		GameDialogs.getInstance().showTip(game.activity, GameScene.getInstance());
		game.frames(1000);
	}

	private static void assertTip(GameHarness game, int games, String image, String text) {
		showTip(game, games);
		assertTrue(games + "", game.shows(image) && game.shows(text));
		game.tap("\"ОК\"");
		assertFalse(game.shows(text));
	}

	@Test
	public void eachGameCountHasItsTipAndRateSlotsTurnToAdsAfterTheVote() throws ReflectiveOperationException {
		preset(0, 0, 10, 0);
		GameHarness game = GameHarness.launch();
		// With no games played, launch shows two dialogs in turn, the second with the back button
		// picture.
		assertTrue(game.shows("\"Как играть\""));
		game.tap("\"ОК\"");
		assertTrue(game.shows("gfx/dialog_button_back.png") && game.shows("«Стереть»"));
		game.tap("\"ОК\"");

		showTip(game, 2);
		assertFalse(game.shows("\"ОК\""));
		assertTip(game, 3, "gfx/dialog_button_hint.png", "«Подсказка»");
		assertTip(game, 5, "gfx/dialog_button_help.png", "«Помощь» открывает");
		// Counts 6 and 16 are rate slots with the store picture; 3, 5, 7 and 20 show the other
		// tips, and count 2 shows none.
		assertTip(game, 6, "gfx/dialog_google_play.png", "\"Оценить\"");
		assertTip(game, 7, "gfx/dialog_level_widget.png", "переключать уровни");
		assertTip(game, 16, "gfx/dialog_google_play.png", "\"Оценить\"");
		assertTip(game, 20, "gfx/dialog_button_help.png", "Не получается");

		GameStorage.setVotePressed(game.activity, true);
		AdManager.getInstance().setIntervalMillis(0);
		// Read by reflection from the private field interstitial, so renaming that field breaks
		// this test.
		Field field = AdManager.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(AdManager.getInstance());
		assertTrue(ad.isLoaded());
		// Once the vote is pressed and the interval is 0, count 26 shows no rate dialog and uses
		// up the loaded ad instead.
		showTip(game, 26);
		assertFalse(game.shows("\"Оценить\""));
		assertFalse(ad.isLoaded());
	}

	private static void assertNeeds(GameHarness game, float threshold, int score, String widget, String dialog) {
		// Only the first threshold varies; 1000 and 2000 keep the later levels out of reach.
		LevelRegistry.getInstance().setLevelThresholds(new float[] { threshold, 1000, 2000 });
		GameProgress.getInstance().setScore(score);
		GameScene.getInstance().updateLevelInfo(0);
		assertTrue(widget, game.shows("\"" + widget + "\""));
		game.tap(MIDDLE, WIDGET_Y);
		assertTrue(dialog, game.shows(dialog));
		game.tap("\"ОК\"");
	}

	/**
	 * showResult is called directly for level 0 after marking it updated; the record is the letter
	 * total of the found words.
	 */
	private static void assertRecord(GameHarness game, String text, String... words) {
		found(0, words);
		GameStorage.setLevelUpdated(game.activity, WORDS[0], true);
		GameDialogs.getInstance().showResult(game.activity, GameScene.getInstance(), 0, 0);
		game.frames(1000);
		assertTrue(text, game.shows("\"Рекорд: " + text + " в слове «ПРОСВЕЩЕНИЕ»!\""));
		game.tap("\"ОК\"");
	}

	@Test
	public void wordsAndLettersNeededTakeTheirRussianEndings() {
		preset(0, 0, 10, 1);
		GameHarness game = GameHarness.launch();
		// Counts take Russian plural endings: 1 and 21 singular, 3 the form for 2 to 4, 12 and 25
		// the plural; the dialog uses genitive forms.
		assertNeeds(game, 7.5f, 7, "Ещё 1 слово", "не менее 1 слова.");
		assertNeeds(game, 20.5f, 20, "Ещё 3 слова", "не менее 3 слов.");
		assertNeeds(game, 81f, 81, "Ещё 12 слов", "не менее 12 слов.");
		assertNeeds(game, 140.5f, 140, "Ещё 21 слово", "не менее 21 слова.");
		assertNeeds(game, 167.2f, 167, "Ещё 25 слов", "не менее 25 слов.");
		// The fraction is dropped in these letter cases: 1.5 gives 1 and 12.5 gives 12; at 21.5
		// with bank 1 the widget names the 20 still missing, the dialog the whole 21.
		assertNeeds(game, 1.5f, 0, "Ещё 1 буква", "не менее 1 буквы.");
		assertNeeds(game, 3.5f, 0, "Ещё 3 буквы", "не менее 3 букв.");
		assertNeeds(game, 12.5f, 0, "Ещё 12 букв", "не менее 12 букв.");
		assertNeeds(game, 21.5f, 1, "Ещё 20 букв", "не менее 21 буквы.");

		assertRecord(game, "3 буквы", "пир");
		assertRecord(game, "12 букв", "пион", "вино", "воин");
		// 11 + 4 + 3 + 3 letters make 21, and adding вино's 4 gives 25.
		assertRecord(game, "21 буква", "просвещение", "пион", "пир", "рис");
		assertRecord(game, "25 букв", "просвещение", "пион", "вино", "пир", "рис");
	}
}
