/*
 * Builds a start prompt from three parts: a WordLetterRow spelling the start string, a wordText
 * that echoes what has been spelled so far, and a tipText that appears after a delay. init must
 * run before getInstance, which otherwise returns null. On every spelling change, onWordChanged
 * rewrites and recentres wordText. Once the spelled word is as long as the start string, the
 * prompt hides and a ResultDialog opens, and closing that dialog by done or cancel starts the
 * current level. onShow and onHide pass the start row to the scene and back.
 */
package com.games.makewords2.dialog;

import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.WordLetterRow;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.manager.DialogEffects;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameProgress;

import org.andengine.c.e.a_2;
import org.andengine.c.e.b_2;

public class StartScene extends BaseDialog {

	private WordLetterRow startButton;
	private b_2 wordText;
	private b_2 tipText;
	private org.andengine.c.b.e scene;
	private static StartScene instance;

	/**
	 * Each call builds a new dialog and replaces the stored one. The constructor also passes that
	 * dialog to the given scene, so a second call passes a second dialog to it.
	 */
	public static void init(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
		instance = new StartScene(activity, scene);
	}

	public static StartScene getInstance() {
		return instance;
	}

	private StartScene(final org.andengine.d.a.b activity, final org.andengine.c.b.e scene) {
		super();

		this.scene = scene;

		this.startButton = new WordLetterRow(activity, activity.getString(R.string.start));
		// The argument is the smaller of the two screen-to-row ratios times 0.6. For example, a
		// 720 by 1280 screen with a 400 by 100 row gives min(1.8, 12.8) * 0.6 = 1.08.
		this.startButton.e(Math.min(GameActivity.screenWidth / this.startButton.getRowWidth(), GameActivity.screenHeight / this.startButton.getRowHeight()) * 0.6f);
		// Half the screen height minus half the row height; for a 1280 high screen and a 100 high
		// row this is 640 - 50 = 590.
		this.startButton.c(GameActivity.screenHeight / 2.0f - this.startButton.getRowHeight() / 2.0f);
		// (1 - 0.6) / 2 of the screen width is the side margin that matches the 0.6 factor above;
		// for a 720 wide screen that is 144.
		this.startButton.b((1f - 0.6f) * GameActivity.screenWidth / 2);
		this.startButton.setListener(new WordLetterRow.WordLetterRowListener() {

			@Override
			public void onCleared() {
			}

			@Override
			public void onWordChanged(String oldWord, String newWord) {
				wordText.a(newWord);
				// The same centring formula as at construction is applied again here, because the
				// text just changed and the value read back from wordText changes with it.
				wordText.c(startButton.p() + startButton.getRowWidth() / 2 - wordText.c() / 2,
						startButton.q() + startButton.getRowHeight() + wordText.d() / 2);

				// the whole start word has been spelled
				if (newWord.length() == activity.getString(R.string.start).length()) {
					StartScene.this.hide();

					// The listener is set before show, so whatever the player chooses in the
					// ResultDialog reaches it. onDone and onCancel run identical code: both start
					// the level stored in GameProgress and log the same completion event.
					ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
						
						@Override
						public void onShare() {
						}
						
						@Override
						public void onNeutral() {
						}
						
						@Override
						public void onDone() {
							int currentLevel = GameProgress.getInstance().getCurrentLevel();
							GameScene.getInstance().startGame(currentLevel);

							EventLogger.logCompleteLevel(activity, Long.valueOf(-1), Long.valueOf(0));
						}

						@Override
						public void onCancel() {
							int currentLevel = GameProgress.getInstance().getCurrentLevel();
							GameScene.getInstance().startGame(currentLevel);

							EventLogger.logCompleteLevel(activity, Long.valueOf(-1), Long.valueOf(0));

						}
					});
										
					String message = activity.getString(R.string.lets_play_message);
					String title = activity.getString(R.string.dialog_good_job_title);
										
					ResultDialog.getInstance().show(message, title, null, false, true, false);

					DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
					
				}
			}
		});

		this.wordText = new b_2(0, 0, FontCache.getInstance().getTitleItalicFont(), "", 20,
				new org.andengine.c.e.c(a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		this.wordText.b(org.andengine.e.d.a.b_3);
		this.wordText.c(this.startButton.p() + this.startButton.getRowWidth() / 2 - this.wordText.c() / 2, this.startButton.q() + this.startButton.getRowHeight()
				+ this.wordText.d() / 2);

		this.tipText = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(), FontCache.getActivity().getString(R.string.tip_start),
				new org.andengine.c.e.c(a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		this.tipText.b(new org.andengine.e.d.a(0.294117649f, 0.705882370f, 0.678431392f));
		this.tipText.c(this.startButton.p() + this.startButton.getRowWidth() / 2 - this.tipText.c() / 2, 688);
		// tipText starts with false here, and the timer callback in show later passes true.
		this.tipText.c(false);

		super.b(this.wordText);
		super.b(this.startButton);
		super.b(this.tipText);

		this.c(false);

		this.scene.b(this);
	}

	@Override
	public void show() {
		// reveal the tip after six seconds
		this.a(new org.andengine.b.b.b.b(6, new org.andengine.b.b.b.a() {

			@Override
			public void a(org.andengine.b.b.b.b timerHandler) {
				tipText.c(true);
			}
		}));

		super.show();
	}

	@Override
	public void hide() {
		this.z();
		super.hide();
	}

	@Override
	public void onShow() {
		// Keep this paired with onHide, which passes the same button to the other scene
		// method.
		this.scene.a((org.andengine.c.b.d) this.startButton);
	}

	@Override
	public void onHide() {
		this.scene.b((org.andengine.c.b.d) this.startButton);
	}
}
