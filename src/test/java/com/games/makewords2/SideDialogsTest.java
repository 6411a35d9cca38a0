/*
 * Drives the tasks and stats dialogs and the back key through taps on named scene items. It reads
 * the outcome from the rendered lines: which dialog title shows, the star frames in the tasks list
 * and the texts of one stats row.
 */
package com.games.makewords2;

import static com.games.makewords2.CoinsTest.launchInGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tasks and stats toggles, and the back key. */
@RunWith(RobolectricTestRunner.class)
public class SideDialogsTest {
	/** The tasks dialog's stars, top to bottom: 0 empty, 1 filled. */
	private static List<String> taskStars(GameHarness game) {
		List<String> stars = new ArrayList<String>();
		for (String line : game.activity.i().render()) {
			if (line.startsWith("sprite gfx/stars.png#") && line.contains(" at 280,")) {
				// "sprite gfx/stars.png#" is 21 characters long, so character 21 is the frame
				// digit; x 280 keeps only the tasks column.
				stars.add(line.substring(21, 22));
			}
		}
		return stars;
	}

	/** One row of the stats dialog: found / total percent. */
	private static String statsRow(GameHarness game, int y) {
		// Keyed by x, the TreeMap joins the row's texts left to right; y must match a text's exact
		// position.
		Map<Integer, String> texts = new TreeMap<Integer, String>();
		for (String line : game.activity.i().render()) {
			Matcher m = Pattern.compile("text \"(.*)\" at (\\d+)," + y + " ").matcher(line);
			if (m.find()) {
				texts.put(Integer.parseInt(m.group(2)), m.group(1));
			}
		}
		return String.join(" ", texts.values());
	}

	@Test
	public void tasksToggleShowsTheLevelsTasksWithTheirStars() {
		GameHarness game = launchInGame(10, "вес", "вор", "вино");
		game.tap("ui_tasks");
		assertTrue(game.shows("\"Задания\""));
		assertTrue(game.shows("Откройте следующий уровень"));
		assertTrue(game.shows("Найдите 20% слов уровня"));
		assertTrue(game.shows("Найдите слова на букву «в»: 3"));
		// Only the third task is done, because all three words start with «в».
		assertEquals(List.of("0", "0", "1"), taskStars(game));
		game.tap("Закрыть");
		assertFalse(game.shows("\"Задания\""));

		game.tap("ui_tasks");
		// The two dialogs replace each other, and a toggle closes its own dialog.
		game.tap("ui_stats");
		assertFalse(game.shows("\"Задания\""));
		assertTrue(game.shows("\"Статистика\""));
		game.tap("ui_tasks");
		assertTrue(game.shows("\"Задания\""));
		assertFalse(game.shows("\"Статистика\""));
		game.tap("ui_tasks");
		assertFalse(game.shows("\"Задания\""));
	}

	@Test
	public void statsCountTheFoundWordsByLengthOnEachOpening() {
		GameHarness game = launchInGame(10, "неверие", "перевес");
		game.tap("ui_stats");
		assertEquals("0 / 8 0 %", statsRow(game, 240));
		assertEquals("0 / 14 0 %", statsRow(game, 281));
		// Percentages are truncated: 2/35 is 5.7 and shows 5, 1/8 is 12.5 and shows 12, and 3/35
		// is 8.6 and shows 8.
		assertEquals("2 / 4 50 %", statsRow(game, 404));
		assertEquals("2 / 35 5 %", statsRow(game, 527));
		game.tap("ui_stats");
		assertFalse(game.shows("\"Статистика\""));

		for (String letter : new String[] { "\"С\"", "\"О\"", "\"Н\"" }) {
			game.tap(letter);
		}
		// Reopening recounts: СОН changes both the 240 row and the 527 row, so the latter counts
		// words of every length.
		game.tap("ui_stats");
		assertEquals("1 / 8 12 %", statsRow(game, 240));
		assertEquals("3 / 35 8 %", statsRow(game, 527));
	}

	@Test
	public void backClosesTheSideDialogThenTheStoreThenTheResultDialogThenFinishes() {
		GameHarness game = launchInGame(10);
		game.tap("ui_stats");
		game.back();
		assertFalse(game.shows("\"Статистика\""));
		assertFalse(game.activity.isFinishing());

		game.tap("coins_background");
		game.back();
		assertFalse(game.shows("Магазин"));

		game.tap("hint_button");
		// Backing out of the hint confirmation spends no coins.
		game.back();
		assertFalse(game.shows("Подтверждение"));
		assertEquals("10", CoinsTest.coins(game));
		assertFalse(game.activity.isFinishing());
		game.tap("ui_tasks");
		assertTrue(game.shows("\"Задания\""));
		game.back();
		// The first back closes the tasks dialog, and the second finishes the activity.
		game.back();
		assertTrue(game.activity.isFinishing());
	}
}
