package com.games.makewords2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstLaunchShowsTheWordsMessageThenTheStartScreen() {
		GameHarness game = GameHarness.launch();
		assertTrue(game.shows("Составляйте слова"));
		game.tap("\"ОК\"");
		assertFalse(game.shows("Составляйте слова"));
		assertTrue(game.shows("text \"В\""));
	}
}
