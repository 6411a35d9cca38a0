/*
 * Drives a launched game through GameHarness to check the coin economy: what hint and help cost
 * and reveal, the store dialog opened from the coin counter, and coin packs credited on consume.
 * Each test seeds a returning player's saved state before launch, then taps on-screen items by
 * their rendered text. Coins are read both from the HUD render and from the default shared
 * preferences, so display and saving are checked together.
 */
package com.games.makewords2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.games.makewords2.billing.util.IabResult;
import com.games.makewords2.billing.util.Purchase;
import com.games.makewords2.dialog.StoreDialog;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Hint, help, coins and the store. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The level-1 word; found words are saved under it and the hint counter is kept by it.
	 */
	static final String LEVEL_WORD = "просвещение";

	/** A returning player on level 1 with these coins and found words (no tip shows). */
	static GameHarness launchInGame(int coins, String... found) {
		// GameHarness.launch resets the singletons again, so only what saveGame and GameStorage
		// write here reaches the game. The start and game counters are raised so the launch treats
		// the player as returning.
		Application app = RuntimeEnvironment.getApplication();
		GameHarness.resetSingletons();
		GameProgress.getInstance().setCoins(coins);
		GameProgress.getInstance().setScore(1);
		GameStorage.saveGame(app, GameProgress.getInstance());
		GameStorage.incrementStartNumber(app);
		GameStorage.incrementGameAmount(app);
		// With no words given, nothing is saved for the level and all its words stay unfound.
		if (found.length > 0) {
			GameStorage.saveLevelSet(app, LEVEL_WORD, new HashSet<String>(Arrays.asList(found)));
		}
		return GameHarness.launch();
	}

	/** The coins the HUD shows. */
	static String coins(GameHarness game) {
		// The counter is the first numeric text drawn below y 600; for example, a line text "8" at
		// 40,650 followed by a space gives "8". Null when no line matches.
		for (String line : game.activity.i().render()) {
			Matcher m = Pattern.compile("text \"(\\d+)\" at \\d+,(\\d+) ").matcher(line);
			if (m.find() && Integer.parseInt(m.group(2)) > 600) {
				return m.group(1);
			}
		}
		return null;
	}

	private int savedCoins() {
		// -1 when nothing was saved, so a missing write fails the equality checks.
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("CURRENT_COINS", -1);
	}

	private List<String> levelWords() throws IOException {
		// The asset is split on whitespace into the level's words, and the list is made mutable so
		// tests can remove some.
		String list = new String(app.getAssets().open("words/.txt").readAllBytes(), StandardCharsets.UTF_8);
		return new ArrayList<String>(Arrays.asList(list.trim().split("\\s+")));
	}

	@Test
	public void hintShowsAnUnfoundWordsDescriptionForTwoCoins() {
		GameHarness game = launchInGame(10);
		game.tap("hint_button");
		assertTrue(game.shows("Подсказка покажет описание ненайденного слова. Потратить 2 монеты?"));
		// Cancelling closes the confirmation without charging.
		game.tap("Отмена");
		assertFalse(game.shows("Подтверждение"));
		assertEquals("10", coins(game));

		game.tap("hint_button");
		// Confirming charges 2: once the description closes, 10 becomes 8 on the HUD and in
		// preferences.
		game.tap("\"ОК\"");
		assertTrue(game.shows("\"Подсказка\""));
		assertTrue(game.shows("Распространение знаний и образования."));
		game.tap("\"ОК\"");
		assertFalse(game.shows("Распространение"));
		assertEquals("8", coins(game));
		assertEquals(8, savedCoins());
	}

	@Test
	public void hintsWalkTheUnfoundWordsAndWrapChargingOnlyForADescription() throws Exception {
		List<String> found = levelWords();
		// Every other word counts as found, leaving вино and сон unfound.
		found.removeAll(Arrays.asList("вино", "сон"));
		// The next hint is the second unfound word, сон, here left without a description.
		GameStorage.setHintShowed(app, LEVEL_WORD, 1);
		GameHarness game = launchInGame(10, found.toArray(new String[0]));
		// Removing the upper-case key СОН from the repository's descriptions through reflection
		// makes that hint come up empty.
		Field descriptions = WordRepository.class.getDeclaredField("descriptions");
		descriptions.setAccessible(true);
		((Map<?, ?>) descriptions.get(WordRepository.getInstance())).remove("СОН");

		game.tap("hint_button");
		game.tap("\"ОК\"");
		assertTrue(game.shows("Описание не найдено."));
		game.tap("\"ОК\"");
		// A hint with no description charges nothing, so coins stay at 10.
		assertEquals("10", coins(game));

		// The next hint wraps round to вино, which has a description and costs 2, giving 8. With
		// two unfound words, two hints bring the stored counter back to 1.
		game.tap("hint_button");
		game.tap("\"ОК\"");
		assertTrue(game.shows("Напиток из перебродившего виноградного сока."));
		game.tap("\"ОК\"");
		assertEquals("8", coins(game));
		assertEquals(1, GameStorage.getHintShowed(app, LEVEL_WORD));
	}

	@Test
	public void hintWithEveryWordFoundShowsTheLevelComplete() throws Exception {
		// With every word found, the hint reports the level complete and charges nothing.
		GameHarness game = launchInGame(10, levelWords().toArray(new String[0]));
		game.tap("hint_button");
		game.tap("\"ОК\"");
		assertTrue(game.shows("Уровень пройден"));
		assertTrue(game.shows("Все слова этого уровня уже найдены!"));
		game.tap("\"ОК\"");
		assertEquals("10", coins(game));
	}

	@Test
	public void helpNamesAnUnfoundWordForNineCoins() {
		// Help costs 9, so 10 leaves 1; with nothing found, it names the level word itself along
		// with its description.
		GameHarness game = launchInGame(10);
		game.tap("help_button");
		assertTrue(game.shows("Помощь откроет одно ненайденное слово. Потратить 9 монет?"));
		game.tap("\"ОК\"");
		assertTrue(game.shows("\"Помощь\""));
		assertTrue(game.shows("Попробуйте слово «просвещение». Распространение знаний и образования."));
		game.tap("\"ОК\"");
		assertEquals("1", coins(game));
		assertEquals(1, savedCoins());
	}

	@Test
	public void coinsOpenTheStoreWhereNothingIsBoughtWithoutPayment() throws Exception {
		GameHarness game = launchInGame(1);
		// The store owns a purchase whose signature fails the check.
		game.store.addPurchase("{\"productId\":\"coins_4\",\"purchaseToken\":\"forged\"}", "c2lnbmF0dXJl");
		// Raw touch actions 0 then 1, as tap sends them, but with no frames between or after, so
		// the loading dialog is still there to be checked.
		float[] at = game.find("coins_background");
		game.activity.i().onTouch(0, at[0], at[1]);
		game.activity.i().onTouch(1, at[0], at[1]);
		assertTrue(game.shows("Загрузка..."));
		GameProgress.getInstance().setCoins(0); // behind the HUD's back
		// These frames let setup and the inventory query finish; the loading dialog then gives way
		// to the store with all four packs.
		game.frames(1000);
		assertFalse(game.shows("Загрузка..."));
		assertTrue(game.shows("Магазин"));
		for (String pack : new String[] { "\"50 монет\"", "\"150 монет\"", "\"500 монет\"", "\"1500 монет\"" }) {
			assertTrue(pack, game.shows(pack));
		}
		// The purchase attempt here ends in the failure alert.
		game.tap("59 руб.");
		assertTrue(game.screen().contains("alert \"\" \"Ошибка. Покупка не удалась.\""));
		// The owned purchases were queried: the forged one is not granted, the counter is refreshed.
		assertEquals("0", coins(game));
		game.tap("Закрыть");
		assertFalse(game.shows("Магазин"));

		// Too few coins for a hint or help opens the store.
		game.tap("hint_button");
		// With 1 coin, below both the hint's 2 and help's 9, each opens the store instead of its
		// confirmation.
		assertTrue(game.shows("Магазин"));
		game.tap("Закрыть");
		game.tap("help_button");
		assertTrue(game.shows("Магазин"));
	}

	@Test
	public void storeWithoutBillingShowsTheWaitOrTheConnectionMessage() {
		GameHarness game = launchInGame(10);
		// From here on, binding the billing action is refused, so the store never gets past its
		// wait dialog.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		game.tap("coins_background");
		game.frames(1000);
		assertTrue(game.shows("Загрузка..."));
		assertFalse(game.shows("Магазин"));
		game.back(); // taken by the wait dialog, which stays
		assertTrue(game.shows("Загрузка..."));
		assertFalse(game.activity.isFinishing());
		game.tap("button_transparent"); // its close button
		assertFalse(game.shows("Загрузка..."));

		game.activity.iabHelper = null; // as onDestroy leaves it
		game.tap("coins_background");
		// With no helper at all, the coin counter shows the connection message instead of waiting.
		assertTrue(game.shows("Магазин недоступен. Проверьте подключение к интернету."));
		game.tap("\"ОК\"");
		assertFalse(game.shows("Магазин недоступен"));
		// Ordinary dialogs still open afterwards: 10 coins reach the hint's confirmation.
		game.tap("hint_button");
		assertTrue(game.shows("Потратить 2 монеты?"));
	}

	@Test
	public void consumedPacksAddTheirCoinsAndSave() throws Exception {
		GameHarness game = launchInGame(10);
		game.tap("coins_background");
		// The package-private constructor is opened by reflection to build unsigned purchases,
		// which are fed straight to the store dialog's consume listener.
		Constructor<Purchase> purchase = Purchase.class.getDeclaredConstructor(String.class);
		purchase.setAccessible(true);
		int[] packs = { 50, 150, 500, 1500 };
		int coins = 10;
		// Packs coins_1 to coins_4 add 50, 150, 500 and 1500, so 10 becomes 60, 210, 710 and 2210,
		// each saved at once.
		for (int i = 0; i < 4; i++) {
			String json = "{\"productId\":\"coins_" + (i + 1) + "\",\"purchaseToken\":\"t" + i + "\"}";
			StoreDialog.getInstance().consumeListener.onConsumeFinished(purchase.newInstance(json), new IabResult(0, "Consumed."));
			coins += packs[i];
			assertEquals(coins, GameProgress.getInstance().getCoins());
			assertEquals(coins, savedCoins());
		}
		// The frames let the HUD catch up to 2210 and the thanks alert appear.
		game.frames(200);
		assertEquals("2210", coins(game));
		assertTrue(game.screen().contains("alert \"\" \"Спасибо за покупку!\""));

		// A non-OK consume, code 8, grants nothing and shows the failure alert.
		StoreDialog.getInstance().consumeListener.onConsumeFinished(
				purchase.newInstance("{\"productId\":\"coins_1\",\"purchaseToken\":\"t\"}"), new IabResult(8, "Not owned."));
		assertEquals(2210, GameProgress.getInstance().getCoins());
		assertTrue(game.screen().contains("alert \"\" \"Ошибка. Покупка не удалась.\""));
	}
}
