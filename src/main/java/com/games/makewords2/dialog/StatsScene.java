/*
 * Shows, for the current level, how many words of each length from three to eight the player has
 * found against how many the level's word list holds, plus a totals row and a percentage for each
 * row. The constructor builds the background, title and close button, then lays out one row of
 * found, slash, total and percent texts per length. Each show recomputes every row through
 * refreshStats and then registers the close button and a listener that takes every touch.
 * refreshStats sums the per-length counts into the shared counts array, which the totals row then
 * reads. The close button closes the dialog through DialogManager and then asks GameDialogs to
 * show an ad.
 */
package com.games.makewords2.dialog;

import android.os.Bundle;

import com.games.makewords2.ForegroundScene;
import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.WordRepository;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.manager.DialogManager;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.widget.MessageWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.andengine.c.e.b_2;
import org.andengine.input.a.a_2;

public class StatsScene extends ModalDialog {
	/**
	 * These constants are computed once, at class initialisation, from the screen size at that
	 * moment. halfWidth is both the background's horizontal centre and the column where the
	 * slashes sit.
	 */
	private static final float halfWidth = GameActivity.screenWidth * 0.5f;
	private static final float halfHeight = GameActivity.screenHeight * 0.5f;

	private static final float centerX = halfWidth;

	private b_2 titleText;
	private b_2 threeLetterFound;
	private b_2 threeLetterTotal;
	private b_2 threeLetterPercent;
	private b_2 fourLetterFound;
	private b_2 fourLetterTotal;
	private b_2 fourLetterPercent;
	private b_2 fiveLetterFound;
	private b_2 fiveLetterTotal;
	private b_2 fiveLetterPercent;
	private b_2 sixLetterFound;
	private b_2 sixLetterTotal;
	private b_2 sixLetterPercent;
	private b_2 sevenLetterFound;
	private b_2 sevenLetterTotal;
	private b_2 sevenLetterPercent;
	private b_2 eightLetterFound;
	private b_2 eightLetterTotal;
	private b_2 eightLetterPercent;

	private b_2 allFound;
	private b_2 allTotal;
	private b_2 allPercent;

	private org.andengine.c.d.b background;
	private MessageWidget closeButton;

	/**
	 * During one refreshStats, counts[0] sums found words and counts[1] sums list words over the
	 * six length rows. The totals row reads these sums, so they are zeroed at the start of each
	 * refresh.
	 */
	private int[] counts = new int[2];
	/**
	 * Every callback returns true, or a fresh zeroed array, so this handler takes every event
	 * given to it. registerTouchAreas registers it beside the close button.
	 */
	private org.andengine.c.b.d touchListener = new org.andengine.c.b.d() {

		@Override
		public boolean a(float pX, float pY) {
			return true;
		}

		@Override
		public float[] b(float pX, float pY) {
			return new float[2];
		}

		@Override
		public boolean a(a_2 pSceneTouchEvent, float pX, float pY) {
			return true;
		}
	};

	/**
	 * Delegates with zero position and size.
	 */
	public StatsScene(org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
		this(0, 0, 0, 0, scene, activity);
	}

	public StatsScene(float pX, float pY, float pWidth, float pHeight, org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
		super(scene, activity, pX, pY);

		// createViews must run before attachViews, which adds the background, title and close
		// button fields that createViews sets; the counter texts are added after both.
		createViews();
		attachViews();
		createCounterTexts();
	}

	private void createViews() {

		this.background = new org.andengine.c.d.b(halfWidth, halfHeight, ResourceCache.getInstance().getTexture("gfx/new_tasks_dialog_background.png"), activity.j());
		this.background.e(1.5f);
		this.background.f(0.5f, 0.5f);
		this.background.c(halfWidth - this.background.e() * 0.5f, halfHeight - this.background.f() * 0.5f);

		this.titleText = new b_2(0, 0, FontCache.getInstance().getTitleFont(), activity.getString(R.string.dialog_stats_title), 200, new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS,
				this.background.e() * 0.9f, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		this.titleText.b(org.andengine.e.d.a.b_3);
		this.titleText.c(halfWidth - this.titleText.e() * 0.5f, 80);

		this.closeButton = SpriteFactory.createFittedButton(activity, "gfx/button_green.png", 0.785f, 0.25f, 5, 3);
		this.closeButton.setMessage(activity.getString(R.string.close_button));
		this.closeButton.setMessageColor(org.andengine.e.d.a.a);
		this.closeButton.a(new org.andengine.c.d.a_2.a() {

			@Override
			public void a(org.andengine.c.d.a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// closeDialog runs first, then showAd.
				DialogManager.getInstance().closeDialog();

				GameDialogs.getInstance().showAd(activity);
			}
		});
	}

	private void attachViews() {
		this.b(background);
		this.b(this.titleText);
		this.b(this.closeButton);
	}

	private void createCounterTexts() {
		// row 6 stays empty as a gap before the totals row
		for (int i = 0; i < 8; i++) {
			if (i != 6) {
				// Each drawn row gets a slash at centerX. The found text sits 40 to its left, the
				// total 40 to its right and the percent 160 to its right.
				b_2 text = new b_2(centerX, 240 + i * 41, FontCache.getInstance().getMessageBoldFont(), "/", activity.j());
				text.b(org.andengine.e.d.a.b_3);
				this.b(text);
			}
		}

		this.threeLetterFound = new b_2(centerX - 40, 240, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.threeLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.threeLetterFound);

		this.threeLetterTotal = new b_2(centerX + 40, 240, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.threeLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.threeLetterTotal);

		this.threeLetterPercent = new b_2(centerX + 160, 240, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.threeLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.threeLetterPercent);

		this.fourLetterFound = new b_2(centerX - 40, 281, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.fourLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.fourLetterFound);

		this.fourLetterTotal = new b_2(centerX + 40, 281, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.fourLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.fourLetterTotal);

		this.fourLetterPercent = new b_2(centerX + 160, 281, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.fourLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.fourLetterPercent);

		this.fiveLetterFound = new b_2(centerX - 40, 322, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.fiveLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.fiveLetterFound);

		this.fiveLetterTotal = new b_2(centerX + 40, 322, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.fiveLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.fiveLetterTotal);

		this.fiveLetterPercent = new b_2(centerX + 160, 322, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.fiveLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.fiveLetterPercent);

		this.sixLetterFound = new b_2(centerX - 40, 363, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.sixLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.sixLetterFound);

		this.sixLetterTotal = new b_2(centerX + 40, 363, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.sixLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.sixLetterTotal);

		this.sixLetterPercent = new b_2(centerX + 160, 363, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.sixLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.sixLetterPercent);

		this.sevenLetterFound = new b_2(centerX - 40, 404, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.sevenLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.sevenLetterFound);

		this.sevenLetterTotal = new b_2(centerX + 40, 404, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.sevenLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.sevenLetterTotal);

		this.sevenLetterPercent = new b_2(centerX + 160, 404, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.sevenLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.sevenLetterPercent);

		this.eightLetterFound = new b_2(centerX - 40, 445, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.eightLetterFound.b(org.andengine.e.d.a.b_3);
		this.b(this.eightLetterFound);

		this.eightLetterTotal = new b_2(centerX + 40, 445, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.eightLetterTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.eightLetterTotal);

		this.eightLetterPercent = new b_2(centerX + 160, 445, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.eightLetterPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.eightLetterPercent);

		this.allFound = new b_2(centerX - 40, 527, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.allFound.b(org.andengine.e.d.a.b_3);
		this.b(this.allFound);

		this.allTotal = new b_2(centerX + 40, 527, FontCache.getInstance().getMessageBoldFont(), "0", 5, activity.j());
		this.allTotal.b(org.andengine.e.d.a.b_3);
		this.b(this.allTotal);

		this.allPercent = new b_2(centerX + 160, 527, FontCache.getInstance().getMessageBoldFont(), "0%", 5, activity.j());
		this.allPercent.b(org.andengine.e.d.a.b_3);
		this.b(this.allPercent);

	}

	private void refreshStats() {
		// Both the found set from storage and the full list from the repository are looked up by
		// the level word. The stats therefore describe the level that GameProgress reports at the
		// moment show runs.
		int currentLevel = GameProgress.getInstance().getCurrentLevel();
		String levelWord = WordRepository.getInstance().getWord(currentLevel);

		HashSet<String> levelSet = GameStorage.getLevelSet(activity, levelWord);
		ArrayList<String> existingWords = WordRepository.getInstance().getWordList(levelWord);

		// Zeroed so that sums from an earlier show don't carry into the totals row.
		this.counts[0] = 0;
		this.counts[1] = 0;

		// Each length row returns its found and total counts, which are added into counts. Words
		// shorter than three or longer than eight letters fall in no row, so they never reach the
		// totals either.
		int[] threeLetterCounts = updateRow(levelSet, existingWords, threeLetterFound, threeLetterTotal, threeLetterPercent, 3);
		this.counts[0] += threeLetterCounts[0];
		this.counts[1] += threeLetterCounts[1];

		int[] fourLetterCounts = updateRow(levelSet, existingWords, fourLetterFound, fourLetterTotal, fourLetterPercent, 4);
		this.counts[0] += fourLetterCounts[0];
		this.counts[1] += fourLetterCounts[1];

		int[] fiveLetterCounts = updateRow(levelSet, existingWords, fiveLetterFound, fiveLetterTotal, fiveLetterPercent, 5);
		this.counts[0] += fiveLetterCounts[0];
		this.counts[1] += fiveLetterCounts[1];

		int[] sixLetterCounts = updateRow(levelSet, existingWords, sixLetterFound, sixLetterTotal, sixLetterPercent, 6);
		this.counts[0] += sixLetterCounts[0];
		this.counts[1] += sixLetterCounts[1];

		int[] sevenLetterCounts = updateRow(levelSet, existingWords, sevenLetterFound, sevenLetterTotal, sevenLetterPercent, 7);
		this.counts[0] += sevenLetterCounts[0];
		this.counts[1] += sevenLetterCounts[1];

		int[] eightLetterCounts = updateRow(levelSet, existingWords, eightLetterFound, eightLetterTotal, eightLetterPercent, 8);
		this.counts[0] += eightLetterCounts[0];
		this.counts[1] += eightLetterCounts[1];

		// A length of 0 makes updateRow read counts instead of counting words, so this call must
		// stay after the six length rows. Its return value is not needed.
		updateRow(levelSet, existingWords, allFound, allTotal, allPercent, 0);

		// The found and percent columns are shifted by a value read back from each text after
		// updateRow has set its new string, so these lines must run last. The total column keeps
		// its construction position.
		threeLetterFound.b(centerX - 40 - this.threeLetterFound.e() + 16);
		fourLetterFound.b(centerX - 40 - this.fourLetterFound.e() + 16);
		fiveLetterFound.b(centerX - 40 - this.fiveLetterFound.e() + 16);
		sixLetterFound.b(centerX - 40 - this.sixLetterFound.e() + 16);
		sevenLetterFound.b(centerX - 40 - this.sevenLetterFound.e() + 16);
		eightLetterFound.b(centerX - 40 - this.eightLetterFound.e() + 16);
		allFound.b(centerX - 40 - this.allFound.e() + 16);

		threeLetterPercent.b(centerX + 160 - this.threeLetterPercent.e() + 16);
		fourLetterPercent.b(centerX + 160 - this.fourLetterPercent.e() + 16);
		fiveLetterPercent.b(centerX + 160 - this.fiveLetterPercent.e() + 16);
		sixLetterPercent.b(centerX + 160 - this.sixLetterPercent.e() + 16);
		sevenLetterPercent.b(centerX + 160 - this.sevenLetterPercent.e() + 16);
		eightLetterPercent.b(centerX + 160 - this.eightLetterPercent.e() + 16);
		allPercent.b(centerX + 160 - allPercent.e() + 16);
	}

	// a word length of 0 or less fills the row with the accumulated totals
	private int[] updateRow(Collection<String> foundWords, Collection<String> existingWords, b_2 found, b_2 total, b_2 percent, int wordLength) {

		int currentWordCount = 0;
		int currentTotalCount = 0;

		if (wordLength > 0) {
			// A null found set counts as zero found words; only foundWords is checked for null.
			currentWordCount = (foundWords == null) ? 0 : countWordsOfLength(foundWords, wordLength);
			currentTotalCount = countWordsOfLength(existingWords, wordLength);
		} else {
			currentWordCount = this.counts[0];
			currentTotalCount = this.counts[1];
		}

		// The percent is truncated toward zero: 7 found of 20 gives 35, and 2 of 3 gives 66. A
		// total of 0 gives 0 rather than dividing by zero.
		int currentPercent = currentTotalCount < 1 ? 0 : (int) ((currentWordCount * 100.0f) / currentTotalCount);

		found.a("" + currentWordCount);
		total.a("" + currentTotalCount);
		percent.a(currentPercent + " %");

		// Returns found first, then total, in the order refreshStats adds them into counts.
		return new int[] { currentWordCount, currentTotalCount };
	}

	/**
	 * Counts only entries whose length equals wordLength exactly. Repeated entries in a list are
	 * each counted, while the HashSet passed for found words holds each word once.
	 */
	private int countWordsOfLength(Collection<String> words, int wordLength) {
		int count = 0;

		for (String word : words) {
			if (word.length() == wordLength) count++;
		}

		return count;
	}

	@Override
	public void show(Bundle params) {
		// refreshStats and the touch registration run after super.show, so the rows are recomputed
		// every time the dialog opens.
		super.show(params);

		refreshStats();

		registerTouchAreas();
	}

	@Override
	public void hide(Bundle params) {
		// The incoming params are not passed on; super.hide receives null, and ForegroundScene's
		// buttons are reset afterwards.
		super.hide(null);

		ForegroundScene.getInstance().resetButtons();
	}

	@Override
	public void registerTouchAreas() {
		// Uses scene.a for both objects, while unregisterTouchAreas uses scene.b for the same two. Keep the two
		// methods paired.
		this.scene.a((org.andengine.c.b.d) this.closeButton);

		this.scene.a(this.touchListener);
	}

	@Override
	public void unregisterTouchAreas() {
		this.scene.b((org.andengine.c.b.d) this.closeButton);
		this.scene.b(this.touchListener);
	}

}
