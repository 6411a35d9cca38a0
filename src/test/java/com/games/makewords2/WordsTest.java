/*
 * Plays the first level by tapping letter tiles at computed positions. It checks how listed words
 * are scored, saved and shown again, and how typing and removing letters works. It also checks how
 * the grid of found words pages once 36 are found.
 */
package com.games.makewords2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private GameHarness game;

	/** Taps the level-1 tiles (ПРОСВЕЩЕНИЕ) of these letters, each the first tile with its letter. */
	private void type(String letters) {
		for (char letter : letters.toCharArray()) {
			// Tiles start at x 64 and are 87.3 apart on row y 633. indexOf picks the first tile
			// with the letter: С at index 3 is tapped at 64 + 261.9 = 325.9, and a repeated Е
			// always hits the first Е.
			game.tap(64 + 87.3f * "ПРОСВЕЩЕНИЕ".indexOf(letter), 633);
		}
	}

	/** Whether the word typed above the tiles is this one. */
	private boolean typed(String word) {
		return game.activity.i().render().stream().anyMatch(l -> l.matches("text \"" + word + "\" at \\d+,695 .*"));
	}

	/** The rendered line after the first one holding this text: the bank after its title, a tile's word after its background. */
	private String after(String text) {
		List<String> lines = game.activity.i().render();
		// The loop has no bound of its own, so a missing text ends it with an index error.
		for (int i = 0; ; i++) {
			if (lines.get(i).contains(text)) {
				return lines.get(i + 1);
			}
		}
	}

	@Test
	public void listedWordsAreScoredOnceSavedAndShownAgain() {
		prefs.edit().putInt("START_NUMBER", 1).putInt("GAME_AMOUNT", 1).commit();
		game = GameHarness.launch();
		type("СОН");
		assertTrue(game.shows("text \"сон\""));
		assertTrue(after("Банк букв").startsWith("text \"3\""));
		assertEquals(Collections.singleton("СОН"), prefs.getStringSet("SAVED_LEVEL_SETпросвещение", null));
		assertEquals(3, prefs.getInt("CURRENT_SCORE", 0));
		assertTrue(typed(""));

		type("СОР");
		assertTrue(typed("СОР"));
		// A word not in the list stays typed and is not added.
		assertFalse(game.shows("text \"сор\""));
		game.tap("back_button");
		assertTrue(typed("СО"));
		// Tapping a tile already in the word takes that letter out: СО becomes С.
		type("О");
		assertTrue(typed("С"));
		type("ОН");
		assertTrue(typed("СОН"));
		// Typing a found word again adds nothing to the bank or the score.
		assertTrue(after("Банк букв").startsWith("text \"3\""));
		assertEquals(3, prefs.getInt("CURRENT_SCORE", 0));
		// an already found word pulses while typed
		type("Н");
		String tile = after("board_word_background");
		// x 762 is the Н tile (64 + 87.3 × 8), touched through the scene directly.
		game.activity.i().onTouch(0, 762, 633);
		game.activity.i().onTouch(1, 762, 633);
		game.frames(250);
		assertNotEquals(tile, after("board_word_background"));

		game.restart();
		assertTrue(game.shows("text \"сон\""));
		assertTrue(after("Банк букв").startsWith("text \"3\""));
		float[] at = game.find("\"сон\"");
		game.swipe(500, 300, 300, 300);
		assertArrayEquals(at, game.find("\"сон\""), 0f);
	}

	@Test
	public void thirtySixFoundWordsPageTheGridOnceEachWayAndOpenTheirDescription() {
		prefs.edit().putInt("START_NUMBER", 1).putInt("GAME_AMOUNT", 1).commit();
		game = GameHarness.launch();
		// The last listed word is сон; 34 words plus щи are saved, so typing СОН brings the found
		// count to 36.
		List<String> words = WordRepository.getInstance().getWordList("просвещение");
		assertEquals("сон", words.get(words.size() - 1));
		HashSet<String> found = new HashSet<>(words.subList(0, 34));
		words.add("щи");
		found.add("щи");
		prefs.edit().putStringSet("SAVED_LEVEL_SETпросвещение", found).putInt("GAME_AMOUNT", 1).commit();
		game.restart();
		game.frames(3000);

		game.tap("\"щи\"");
		assertFalse(game.shows("\"ОК\""));
		float x = game.find("\"сироп\"")[0];
		game.swipe(500, 300, 300, 300);
		assertEquals(x, game.find("\"сироп\"")[0], 0f);

		type("СОН");
		found.add("сон");
		// last is the word furthest right before paging, so it sits on the second page.
		String last = Collections.max(found, Comparator.comparing((String w) -> game.find("\"" + w + "\"")[0]));
		game.swipe(500, 300, 300, 300);
		float page = x - game.find("\"сироп\"")[0];
		// One swipe left moves the grid by a whole page of over 700 px, and a second swipe goes no
		// further.
		assertTrue(page > 700);
		game.swipe(500, 300, 300, 300);
		assertEquals(x - page, game.find("\"сироп\"")[0], 1.5f);
		game.tap("\"" + last + "\"");
		assertTrue(game.shows("\"" + last.substring(0, 1).toUpperCase() + last.substring(1) + "\""));
		assertTrue(game.shows(WordRepository.getInstance().getDescription(last)));
		game.tap("\"ОК\"");
		game.swipe(300, 300, 500, 300);
		assertEquals(x, game.find("\"сироп\"")[0], 1.5f);
		game.swipe(300, 300, 500, 300);
		game.swipe(300, 300, 500, 300);
		// From the first page the grid also pages once to the right, to an empty page.
		assertEquals(x + page, game.find("\"сироп\"")[0], 1.5f);
		game.tap(750, 350); // less than a column left of the words, on the empty page
		assertFalse(game.shows("\"ОК\""));
	}
}
