/*
 * Runs the in-game screen of a word game as a singleton dialog. It holds a letter row from which
 * words are built, a grid of the words to find for the level, and a HUD with the bank score,
 * coins, stars, a level selector and help, hint and back buttons. startGame must follow create,
 * and it builds the letter row first, then the grid, then the HUD, because each is laid out
 * against the one before. A new word that is in the level's list and not yet found is placed in
 * the grid, adds its length to the score and is saved; updateLevelInfo then refreshes the HUD and
 * may unlock the next level. Most dialogs opened here are preceded by unregisterUpdate, and their
 * listener calls registerUpdate to attach the game entities again. changeLevel swaps the row and
 * grid for another level while keeping the HUD.
 */
package com.games.makewords2.dialog;

import android.util.Log;

import com.games.makewords2.ForegroundScene;
import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.WordGridBoard;
import com.games.makewords2.WordLetterRow;
import com.games.makewords2.WordRepository;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.analytics.SessionTimer;
import com.games.makewords2.billing.util.IabResult;
import com.games.makewords2.billing.util.IabHelper;
import com.games.makewords2.manager.DialogEffects;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.LevelRegistry;
import com.games.makewords2.manager.LevelRequirements;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.util.ColorUtils;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.widget.LevelWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.andengine.c.b_2;
import org.andengine.c.d.a_2;

public class GameScene extends BaseDialog {
	/**
	 * Set only by create. getInstance returns null until create runs, and each later create
	 * replaces it with a scene whose entities are unset until startGame.
	 */
	private static GameScene instance;
	
	/**
	 * These HUD texts, and the buttons, row, grid, stars and widget below, stay null until
	 * startGame. updateLevelInfo, attach and detach read them without null checks.
	 */
	private org.andengine.c.e.b_2 bankText;
    private org.andengine.c.e.b_2 bankValueText;
    private org.andengine.c.e.b_2 inputText;
    private org.andengine.c.e.b_2 coinsText;
    private org.andengine.c.e.b_2 levelText;
    private a_2 helpButton;
    private a_2 hintButton;
    
    private a_2 backButton;
    
    private a_2 coinsBackground;
    private org.andengine.c.d.b coinIcon;
    private org.andengine.c.d.b coinsPlusIcon;
    
    /**
     * changeLevel replaces wordsPanel, wordBoard and inputText. Callbacks that read these fields
     * when an event arrives therefore see the current level's objects.
     */
    private WordGridBoard wordsPanel;
    private WordLetterRow wordBoard;
    
    private org.andengine.c.d.c star1;
    private org.andengine.c.d.c star2;
    private org.andengine.c.d.c star3;
    
    private LevelWidget levelWidget;
    
    private org.andengine.c.b.e scene;
    private GameActivity activity;
    
    /**
     * Created in createHud and added to the HUD. attach and detach register and unregister its
     * touch areas, so neither may run before startGame.
     */
    private ForegroundScene foregroundScene;
    
	/**
	 * Must run before getInstance is used. The constructor only stores the activity and scene;
	 * nothing is built until startGame.
	 */
	public static void create(GameActivity activity, org.andengine.c.b.e scene){
		instance = new GameScene(activity, scene);
	}
	
	public static GameScene getInstance(){
		return instance;
	}
	
	/**
	 * Used for the word-description dialog. Its cancel and done paths do the same as
	 * dialogListener's and then also call showAd. onNeutral and onShare do nothing here.
	 */
	public ResultDialog.Listener wordDescriptionListener = new ResultDialog.Listener(){
		@Override
		public void onCancel(){
			registerUpdate();
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
			GameDialogs.getInstance().showAd(activity);
		}
		
		@Override
		public void onNeutral(){}
		
		@Override
		public void onShare(){}
		
		@Override
		public void onDone(){
			registerUpdate();
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
			GameDialogs.getInstance().showAd(activity);
		}
	};
	
	/**
	 * Shared by the locked-level, connection, help and hint result dialogs. Both closing paths
	 * post onShow through registerUpdate and redraw the HUD for the current level.
	 */
	public ResultDialog.Listener dialogListener = new ResultDialog.Listener(){
		@Override
		public void onCancel(){
			registerUpdate();
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
		}
		
		@Override
		public void onNeutral(){}
		
		@Override
		public void onShare(){}
		
		@Override
		public void onDone(){
			registerUpdate();
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
		}
	};
	
	/**
	 * onCoinsGranted refreshes the HUD and saves progress but does not post onShow; only
	 * onDismissed does that.
	 */
	private StoreDialog.StoreListener storeListener = new StoreDialog.StoreListener(){
		@Override
		public void onCoinsGranted(int amount){
			WordRepository.getInstance();
			
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
			
			GameStorage.saveGame(activity, GameProgress.getInstance());
		}
		
		@Override
		public void onDismissed(){
			registerUpdate();
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
		}
	};
	
	/**
	 * The untyped a forwards to the typed b, which casts the entity to BaseDialog and hides it.
	 * The untyped b forwards to the typed a, which does nothing. Overload resolution picks the
	 * typed methods because the cast makes them more specific. The entity must be a BaseDialog, or
	 * the cast throws.
	 */
	private org.andengine.c.a.f.a hideDialogListener = new org.andengine.c.a.f.a(){
		@Override
		public void a(org.andengine.e.h.e e, Object obj){
			b(e, (b_2)obj);
		}
		
		@Override
		public void b(org.andengine.e.h.e e, Object obj){
			a(e, (b_2)obj);
		}
		
		public void a(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity){
			
		}
		
		public void b(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity){
			((BaseDialog)pEntity).hide();
		}
	};
	
	private GameScene(GameActivity activity, org.andengine.c.b.e scene) {
		this.activity = activity;
		this.scene = scene;
	}
	
	/**
	 * This order is required. createWordsPanel sizes the grid from the letter row's q() and
	 * height, and createHud lays out buttons and texts against the row. The game counter is bumped
	 * on each start, and changeLevel bumps it again on each switch.
	 */
	private void startLevel(int level){
		GameStorage.incrementGameAmount(activity);
		
		createWordBoard(level);
        createWordsPanel(level);
		createHud(level);
		
		LevelRequirements.getInstance();
		
		c(false);
		scene.b(this);
		
		EventLogger.logLoadLevel(activity, (long) level);
	}
	
	private void createHud(int level){
		float size;
		   
		size = GameActivity.screenWidth * 0.28f;
		// The widget is 28% of the screen width wide, so 358.4 at a width of 1280. size is reused
		// later for the coins background height.
		float widgetWidth = size;
		float widgetHeight = GameActivity.screenHeight * 0.15f * 0.8f;
		
		int levelAvailable = GameProgress.getInstance().getLastAvailableLevel();
		levelWidget = new LevelWidget(activity, widgetWidth, widgetHeight, level, levelAvailable);
		// The widget is right-aligned with a gap of 5% of its own width and centred vertically in
		// the top band. With screenHeight 750 the band is 112.5, the widget is 90 high and it is
		// placed at 11.25.
		levelWidget.c(GameActivity.screenWidth - widgetWidth * 1.05f, GameActivity.screenHeight * 0.15f / 2 - widgetHeight / 2);
		levelWidget.setListener(new LevelWidget.LevelListener(){
			@Override
			public void onLevelSelected(int level){
				GameProgress.getInstance().getCurrentLevel();
				// changeLevel runs only when the selected level differs from the level the widget
				// itself reports.
				if (levelWidget.getLevel() != level) {
					changeLevel(level);
				}
				Log.d("Register. Widget", "GameProcess");
			}
			
			@Override
			public void onLevelPreviewed(int level){
				// Only the game entities are detached; the level widget stays attached. Coming back
				// to the current level within the widget's pause attaches them again, as no
				// selection follows. updateLevelInfo then shows the previewed level's details
				// without changing the current level in GameProgress.
				if (level == GameProgress.getInstance().getCurrentLevel()) attach(true); else detach(true);
				Log.d("Unregister. Widget", "GameProcess");
				updateLevelInfo(level);
			}
			
			@Override
			public void onLockedLevelSelected(int level){
				// The game is detached first; dialogListener attaches it again when the dialog
				// closes.
				unregisterUpdate();
				
				ResultDialog.getInstance().setListener(dialogListener);
				
				String title = activity.getString(R.string.dialog_block_title);
				String message = "";
				
				int levelCount = LevelRegistry.getInstance().getLevelCount();
				int levelLimit = LevelRegistry.getInstance().findLockedLevelIndex();
				int levelAvailable = GameProgress.getInstance().getLastAvailableLevel();
				// scoreRequired reads the threshold one index below the chosen level, so choosing
				// level 5 reads index 4.
				int scoreRequired = (int) LevelRegistry.getInstance().getLevelThreshold(level - 1);
				// This is the same words-needed formula as wordsRequired in updateLevelInfo, so the two
				// must be changed together.
				int wordsRequired = (int) ((LevelRegistry.getInstance().getLevelThreshold(levelAvailable) - LevelRegistry.getInstance().getLevelThreshold(levelAvailable - 1)) / 6.666666667f);
				// Three cases, in this order: a level at or past the level count gets the update
				// message; while the last available level is below levelLimit, the words count is
				// shown; otherwise the required score is shown. The words count here is the full
				// wordsRequired, not reduced by words already found as the widget subtitle in
				// updateLevelInfo is.
				if (level >= levelCount){
					message = activity.getString(R.string.more_words_in_update);
				} else if (levelAvailable < levelLimit){
					
					message = activity.getString(R.string.dialog_block_message_words);
					
					// Plural ending depends on the count
					String wordsLabel = activity.getString(R.string.words);
					// Counts 11 to 19 keep the label unchanged, and so do counts ending in 0 or 2
					// to 9. Only a count ending in 1 outside that range, such as 1 or 21, gets a
					// character appended. The range test is on the whole number, so 111 also gets
					// the character.
					if (wordsRequired > 10 && wordsRequired < 20){
						
					} else if (wordsRequired % 10 == 1){
						wordsLabel = wordsLabel + "\u0430";
					} else if (wordsRequired % 10 < 5 && wordsRequired % 10 > 0){
						
					} else {
						
					}
					
					message = String.format(message, wordsRequired + " " + wordsLabel);
				} else {
					
					message = activity.getString(R.string.dialog_block_message_symbols);
					
					String symbolsLabel = activity.getString(R.string.symbols);
					// The same counting rule is applied to the required score, but 11 to 19 is read from the
					// last two digits.
					if (scoreRequired % 100 > 10 && scoreRequired % 100 < 20){
						
					} else if (scoreRequired % 10 == 1){
						symbolsLabel = symbolsLabel + "\u044b";
					} else if (scoreRequired % 10 < 5 && scoreRequired % 10 > 0){
						
					} else {
						
					}
					
					message = String.format(message, scoreRequired + " " + symbolsLabel);
				}
				
				ResultDialog.getInstance().show(message, title, "gfx/dialog_level_unavailable.png", false, true, false);
				
				DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
			}
		});
		   
		// The back button removes the last letter from whichever row wordBoard holds when it is
		// pressed, so it keeps working after changeLevel replaces the row.
		backButton = SpriteFactory.createSizedButton(activity, "gfx/back_button.png", 0, 0, 0, 0);
		backButton.a(new a_2.a(){
			@Override
			public void a(a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				wordBoard.undoLastLetter();
			}
		});
		   
		backButton.f(0, 0);
		float scale = wordBoard.getRowHeight() / backButton.d() * 0.8f;
		backButton.e(scale);
		// The y centres the button on screenHeight minus half the row height. inputText is centred
		// on the same line in createWordBoard.
		backButton.c(GameActivity.screenWidth - backButton.e() * 1.45f, GameActivity.screenHeight - wordBoard.getRowHeight() / 2 - backButton.f() / 2);
		// The three buttons are passed to scene.b directly, while the texts, stars and widget
		// below go through super.b.
		scene.b((b_2) backButton);
		   
		bankText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleBonzaiFont(), activity.getString(R.string.bank_of_symbols), new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		int bankColor = activity.getResources().getColor(R.color.bank_of_word);
		bankText.b(ColorUtils.toGlColor(bankColor));
		// bankText is scaled to 35% of the 15% top band, so 39.375 over bankText.d() at
		// screenHeight 750. Its y is 2.25% of the screen height, 16.875 at 750.
		scale = GameActivity.screenHeight * 0.15f / bankText.d() * 0.35f;
		bankText.f(0, 0);
		bankText.e(scale);
		bankText.c(wordBoard.p(), GameActivity.screenHeight * 0.15f * 0.15f);
		   
		bankValueText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleBonzaiFont(), "" + GameProgress.getInstance().getScore(), 7, new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		   
		size = GameActivity.screenWidth * 0.06f;
		// The coins background is 16% by 6% of the screen width, 204.8 by 76.8 at a width of 1280.
		// Its x and y come from the letter row's p(), q() and height, so wordBoard must already be
		// laid out.
		coinsBackground = SpriteFactory.createSizedButton(activity, "gfx/coins_background.png", wordBoard.p(), wordBoard.q() + wordBoard.getRowHeight() * 1.5f - GameActivity.screenWidth * 0.03f, GameActivity.screenWidth * 0.16f, size);
		coinsBackground.a(new a_2.a(){
			@Override
			public void a(a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onCoinsClicked();
			}
		});
		   
		coinsText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleBonzaiFont(), "", 15, new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		   
		// The coin icon starts 2% into the background and spans 30% of its e(). The plus icon
		// starts at 78% and spans 20%.
		coinIcon = SpriteFactory.createSizedSprite(activity, "gfx/coin.png", coinsBackground.p() + coinsBackground.e() * 0.02f, coinsBackground.q() + coinsBackground.f() * 0.15f, coinsBackground.e() * 0.3f, coinsBackground.f() * 0.7f, 2);
		coinsPlusIcon = SpriteFactory.createSizedSprite(activity, "gfx/coins_plus.png", coinsBackground.p() + coinsBackground.e() * 0.78f, coinsBackground.q() + coinsBackground.f() * 0.25f, coinsBackground.e() * 0.2f, coinsBackground.f() * 0.5f, 2);
		   
		levelText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleFont(), "", 20, new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		   
		// Each star uses the stars texture split into 2 by 1 tiles. updateLevelInfo passes each
		// star 1 when its requirement is met and 0 otherwise.
		star1 = new org.andengine.c.d.c(0, 0, ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1), activity.j());
		star2 = new org.andengine.c.d.c(0, 0, ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1), activity.j());
		star3 = new org.andengine.c.d.c(0, 0, ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1), activity.j());
    	   
		// All three offsets use star1.e(). The stars sit at −1.5, −0.5 and +0.5 times that value
		// from the screen centre, all at y 64.
		star1.c(GameActivity.screenWidth / 2 - star1.e() * 3 / 2, 64);
		star2.c(GameActivity.screenWidth / 2 - star1.e() / 2, 64);
		star3.c(GameActivity.screenWidth / 2 + star1.e() / 2, 64);
		   
		// hintButton is sized from backButton.f() and placed left of backButton with a gap of 1%
		// of the screen width. helpButton is placed the same way left of hintButton, so backButton
		// must be laid out first, then hintButton.
		hintButton = SpriteFactory.createSizedButton(activity, "gfx/hint_button.png", 0, 0, 0, 0);
		hintButton.a(new a_2.a(){
			@Override
			public void a(a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onHintClicked();
			}
		});
		   
		hintButton.f(0, 0);
		scale = backButton.f() / hintButton.d();
		hintButton.e(scale);
		hintButton.c(backButton.p() - hintButton.e() - GameActivity.screenWidth * 0.01f, backButton.q());
		scene.b((b_2) hintButton);
		   
		helpButton = SpriteFactory.createSizedButton(activity, "gfx/help_button.png", 0, 0, 0, 0);
		helpButton.a(new a_2.a(){
			@Override
			public void a(a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onHelpClicked();
			}
		});
		   
		helpButton.f(0, 0);
		scale = backButton.f() / helpButton.d();
		helpButton.e(scale);
		helpButton.c(hintButton.p() - helpButton.e() - GameActivity.screenWidth * 0.01f, backButton.q());
		scene.b((b_2) helpButton);
		   
		// Runs only once every HUD text and levelWidget exist, because it reads and lays them out.
		// startGame calls it again after show.
		updateLevelInfo(level);
		   
		super.b(bankText);
		super.b(bankValueText);
		
		super.b(coinsBackground);
		super.b(coinsPlusIcon);
		super.b(coinIcon);
		super.b(coinsText);
		
		super.b(levelText);
		
		super.b(star1);
		super.b(star2);
		super.b(star3);
		
		super.b(levelWidget);
		
		org.andengine.b.a.a.a hud = activity.i().e().i();
		
		foregroundScene = new ForegroundScene(activity);
		hud.b(foregroundScene);
		foregroundScene.c(-1);
		hud.e(false);
	}
	
	/**
	 * Opening the store always goes through billing setup first. onHelpClicked and onHintClicked
	 * also come here when coins are short.
	 */
	private void onCoinsClicked(){
		setupBilling();
	}
	
	private void showStore(){
		// The game is detached before the store opens, and storeListener re-attaches it when
		// the store is dismissed.
		unregisterUpdate();
		
		StoreDialog.getInstance().setListener(storeListener);
		
		DialogEffects.getInstance().showDialog(StoreDialog.getInstance(), null);
		StoreDialog.getInstance().show();
	}
	
	private void setupBilling(){
		// With no billing helper the store cannot open, so a connection message is shown instead,
		// and dialogListener re-attaches the game when it closes.
		if (activity.iabHelper == null){
			unregisterUpdate();
			
			ResultDialog.getInstance().setListener(dialogListener);
			
			String message = activity.getString(R.string.check_internet_connection);
			
			ResultDialog.getInstance().show(message, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
			
			return;
		}
		
		// While billing is not set up, a wait dialog is shown and setup starts; the store can then
		// open only from the setup callback. On failure that callback only logs, leaving the wait
		// dialog to its own close callback, which hides it and re-attaches the game.
		if (!activity.iabHelper.isSetupDone()){
			unregisterUpdate();
			
			WaitDialog.getInstance().setCallback(new WaitDialog.Callback(){
				@Override
				public void onClose(){
					DialogEffects.getInstance().hideDialog(WaitDialog.getInstance(), hideDialogListener);
					registerUpdate();
				}
			});
			
			DialogEffects.getInstance().showDialog(WaitDialog.getInstance(), null);
			WaitDialog.getInstance().show(activity.getString(R.string.loading));
			
			long startTime = System.currentTimeMillis();
			
			Log.d("MakeWords", "Starting setup.");
	        activity.iabHelper.startSetup(new IabHelper.SetupListener() {
	            @Override
	            public void onSetupFinished(IabResult result) {
	                Log.d("MakeWords", "Setup finished.");

	                if (!result.isSuccess()) {
	                    // Oh noes, there was a problem.
	                    Log.d("MakeWords", "Problem setting up in-app billing: " + result);
	                    return;
	                }

	                // Have we been disposed of in the meantime? If so, quit.
	                if (activity.iabHelper == null) {
	                	return;
	                }
	                	
	                // The store opens only when the wait dialog's l() is true. As in
	                // hideDialogListener, only the untyped a reaches the typed b. The typed b
	                // posts a runnable through activity.a that hides the wait dialog and calls
	                // showStore. The inventory query below runs in either case.
	                if (WaitDialog.getInstance().l()){
		                DialogEffects.getInstance().hideDialog(WaitDialog.getInstance(), new org.andengine.c.a.f.a(){
		                	@Override
		                	public void a(org.andengine.e.h.e e, Object obj){
		                		b(e, (b_2)obj);
		        			}
		        			
		                	@Override
		        			public void b(org.andengine.e.h.e e, Object obj){
		        				a(e, (b_2)obj);
		        			}
		        			
		        			public void a(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity){
		        				
		        			}
		        			
		        			public void b(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity){
		                		activity.a(new Runnable() {
		                            @Override
		                            public void run() {
		                            	WaitDialog.getInstance().hide();
		        						showStore();
		                            }
		        				});
		        			}
		                });
	                }

	                // IAB is fully set up. Now, let's get an inventory of stuff we own.
	                Log.d("MakeWords", "Setup successful. Querying inventory.");
	                activity.iabHelper.queryInventoryAsync(StoreDialog.getInstance().inventoryListener);
	        	}
	        });
	        
	        long stopTime = System.currentTimeMillis();
	        
	        Log.d("Time", "Setup=" + (stopTime - startTime));
		}
		else{
			showStore();
		}
   }
	
	/**
	 * The game is detached before any branch runs. Above 100000000 coins, help is shown without
	 * confirmation, though showHelp still subtracts 9. From 9 coins up, an ad and a confirmation
	 * priced at 9 come first. Below 9 the billing flow opens. The 9 in the message and the 9
	 * subtracted in showHelp must stay equal.
	 */
	private void onHelpClicked(){
		unregisterUpdate();
		
		int coins = GameProgress.getInstance().getCoins();
		// Values above this limit mean unlimited coins
		if (coins > 100000000){
			showHelp();
		} else if (coins >= 9){
			GameDialogs.getInstance().showAd(activity);
			
			ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
				@Override
				public void onCancel(){
					registerUpdate();
					updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
				}
				
				@Override
				public void onNeutral(){
					// The neutral button shows help only after the hide animation, through the
					// same untyped-a to typed-b dispatch as hideDialogListener. The done button
					// shows help at once, and cancel re-attaches the game without charging.
					DialogEffects.getInstance().hideDialog(ResultDialog.getInstance(), new org.andengine.c.a.f.a() {
						@Override
						public void a(org.andengine.e.h.e e, Object obj) {
							b(e, (b_2) obj);
						}
						@Override
						public void b(org.andengine.e.h.e e, Object obj) {
							a(e, (b_2) obj);
						}
						
						public void a(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity) {
						}
						public void b(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity) {
							showHelp();
						}

					});
				}
				
				@Override
				public void onShare(){
					
				}
				
				@Override
				public void onDone(){
					showHelp();
				}
			});
			
			String title = activity.getString(R.string.dialog_confirm_title);
			String message = activity.getString(R.string.help_confirm_message);
			
			ResultDialog.getInstance().setNeutralText(activity.getString(R.string.done_button));
			ResultDialog.getInstance().show(String.format(message, 9), title, null, false, false, true, true);
			
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
		} else {
			onCoinsClicked();
		}
	}
	
	/**
	 * Mirrors onHelpClicked with a price of 2, which must match the 2 subtracted in showHint. With
	 * fewer than 2 coins the billing flow opens instead.
	 */
	private void onHintClicked(){
		unregisterUpdate();
		
		int coins = GameProgress.getInstance().getCoins();
		if (coins > 100000000){
			showHint();
		} else if (coins >= 2){
			GameDialogs.getInstance().showAd(activity);
			
			ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
				@Override
				public void onCancel(){
					registerUpdate();
					updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
				}
				
				@Override
				public void onNeutral(){
					DialogEffects.getInstance().hideDialog(ResultDialog.getInstance(), (new org.andengine.c.a.f.a() {
						@Override
						public void a(org.andengine.e.h.e e, Object obj) {
							b(e, (b_2) obj);
						}
						@Override
						public void b(org.andengine.e.h.e e, Object obj) {
							a(e, (b_2) obj);
						}
						
						public void a(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity) {
						}
						public void b(org.andengine.e.h.e<b_2> pModifier, b_2 pEntity) {
							showHint();
						}	
					}));
				}
					
				@Override
				public void onShare(){
						
				}
				
				@Override
				public void onDone(){
					showHint();
				}
			});
			
			String title = activity.getString(R.string.dialog_confirm_title);
			String message = activity.getString(R.string.hint_confirm_message);
			
			ResultDialog.getInstance().setNeutralText(activity.getString(R.string.done_button));
			ResultDialog.getInstance().show(String.format(message, 2), title, null, false, false, true, true);
			
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
		} else {
			onCoinsClicked();
		}
	}
	
	/**
	 * Offers a level word that is not yet in the grid, chosen by a per-word counter in
	 * GameStorage. The stored value is the index to use, and it is advanced on each call. With 3
	 * free words and a stored 3, the index wraps to 0 and 1 is stored, so the next call shows the
	 * second free word. freeWords shrinks as words are found, so the same index can later name a
	 * different word.
	 */
	private void showHelp(){
		int level = GameProgress.getInstance().getCurrentLevel();
		WordRepository wordRepository = WordRepository.getInstance();
		String word = wordRepository.getWord(level);
		
		HashSet<String> levelSet = wordsPanel.getAllWords();
		ArrayList<String> words = wordRepository.getWordList(word);
		
		ArrayList<String> freeWords = new ArrayList<String>(words);
		removeFoundWords(freeWords, levelSet);
		
		ResultDialog.getInstance().setListener(dialogListener);
		
		if (freeWords.size() > 0){
			int index = GameStorage.getHelpShowed(activity, word);
			GameStorage.setHelpShowed(activity, word, index + 1);
			
			if (index >= freeWords.size()){
				index = 0;
				GameStorage.setHelpShowed(activity, word, index + 1);
			}
			
			String helpWord = freeWords.get(index);
			
			String title = activity.getString(R.string.dialog_help_title);
			
			String description = wordRepository.getDescription(helpWord);
			// The text is help_message, a period, then the description. String.format fills
			// helpWord into that combined text.
			String message = activity.getString(R.string.help_message) + ". " + description;
			
			ResultDialog.getInstance().show(String.format(message, helpWord), title, null, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
			
			// The 9 coins are charged only on this branch, and progress is saved right after. Once
			// every word is found, the else branch runs and charges nothing.
			GameProgress.getInstance().addCoins(-9);
			GameStorage.saveGame(activity, GameProgress.getInstance());
		} else {
			String title = activity.getString(R.string.level_complete);
			String message = activity.getString(R.string.all_words_entered_message);
			
			ResultDialog.getInstance().show(message, title, null, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
		}
	}
   
	/**
	 * Each found word removes at most one entry in its all-lower-case form and one in its
	 * all-upper-case form, because Collection.remove drops a single equal element. An entry in
	 * mixed case, or a second copy, stays.
	 */
	private void removeFoundWords(Collection<String> words, Collection<String> foundWords){
		for (String word : foundWords){
			words.remove(word.toLowerCase());
			words.remove(word.toUpperCase());
		}
	}
   
	/**
	 * Picks the word as showHelp does but with its own counter, so help and hint advance
	 * separately for the same level word. The 2 coins are charged only when a real description was
	 * found, yet the counter and the progress are written in both cases.
	 */
	private void showHint(){
		int level = GameProgress.getInstance().getCurrentLevel();
		WordRepository wordRepository = WordRepository.getInstance();
		String word = wordRepository.getWord(level);
		   
		HashSet<String> levelSet = wordsPanel.getAllWords();
		ArrayList<String> words = wordRepository.getWordList(word);
		
		ArrayList<String> freeWords = new ArrayList<String>(words);
		removeFoundWords(freeWords, levelSet);
		
		ResultDialog.getInstance().setListener(dialogListener);
		
		if (freeWords.size() > 0){
			int index = GameStorage.getHintShowed(activity, word);
			GameStorage.setHintShowed(activity, word, index + 1);
			
			if (index >= freeWords.size()){
				index = 0;
				GameStorage.setHintShowed(activity, word, index + 1);
			}
			
			String hintWord = freeWords.get(index);
				
			String title = activity.getString(R.string.dialog_hint_title);
			String description = wordRepository.getDescription(hintWord);
			
			ResultDialog.getInstance().show(description, title, null, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
			
			if (!description.equals(activity.getString(R.string.description_error_message))){
				GameProgress.getInstance().addCoins(-2);
			}
			
			GameStorage.saveGame(activity, GameProgress.getInstance());
		} else {
			String title = activity.getString(R.string.level_complete);
			String message = activity.getString(R.string.all_words_entered_message);
			
			ResultDialog.getInstance().show(message, title, null, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
		}
	}
	   
	/**
	 * Opens only when the repository has a description; otherwise nothing happens and the game
	 * stays attached. The title upper-cases the first letter and lower-cases the rest, so "cAT"
	 * becomes "Cat". word must be non-empty, or substring throws.
	 */
	private void showWordDescription(String word){
		WordRepository wordRepository = WordRepository.getInstance();
		String description = wordRepository.getDescription(word);
		   
		if (!description.equals(activity.getString(R.string.description_error_message))){
			unregisterUpdate();
			
			ResultDialog.getInstance().setListener(wordDescriptionListener);
			
			String title = word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
			
			ResultDialog.getInstance().show(description, title, null, false, true, false);
			DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
			
			GameStorage.saveGame(activity, GameProgress.getInstance());
		}
	}
	   
	private void createWordsPanel(int level){
		WordRepository wordRepository = WordRepository.getInstance();
		   
		ArrayList<String> words = wordRepository.getWordList(wordRepository.getWord(level));
		
		// columns is the word count divided by 7, rounded down, plus one: 20 words give 3 columns, and
		// so do 14. The width is columns/6.4 of the screen and left centres it, so 3 columns take about
		// 46.9% of the width starting near 26.6%. The panel stays within the screen only up to 6
		// columns, which is at most 41 words.
		int columns = words.size() / 7;
		columns++;
		
		
		float left = GameActivity.screenWidth * (1 - columns / 6.4f) / 2;
		float width = GameActivity.screenWidth * (columns / 6.4f);
		
		float top = GameActivity.screenHeight * 0.15f;
		// The grid ends a third of the letter row's height, less 10, above wordBoard.q().
		float height = wordBoard.q() - GameActivity.screenHeight * 0.15f - wordBoard.getRowHeight() / 3;
		
		// The found words saved for this level's word are passed to the grid together with the
		// full list.
		HashSet<String> levelSet = GameStorage.getLevelSet(activity, wordRepository.getWord(level));
		   
		top = top + 10;
		wordsPanel = new WordGridBoard(activity, left, top, width, height, columns, 7, words, levelSet);
		wordsPanel.setScene(scene);
		wordsPanel.setWordSelectedListener(new WordGridBoard.WordSelectedListener(){
			@Override
			public void onWordSelected(String word){
				showWordDescription(word);
			}
		});
		   
		super.b(wordsPanel);
	}
	
	/**
	 * The row is built from the level's word in upper case and scaled to 95% of the smaller screen
	 * ratio. A row 1000 wide and 100 high on a 1280 by 750 screen gets 0.95 × min(1.28, 7.5) =
	 * 1.216.
	 */
	private void createWordBoard(int level){
		WordRepository wordRepository = WordRepository.getInstance();
		   
		wordBoard = new WordLetterRow(activity, wordRepository.getWord(level).toUpperCase());
		   
		float scaleX = GameActivity.screenWidth / wordBoard.getRowWidth();
		float scaleY = GameActivity.screenHeight / wordBoard.getRowHeight();
		float scale = Math.min(scaleX, scaleY) * 0.95f;
		wordBoard.e(scale);
		   
		// The value passed is screenHeight minus twice the row height, so 550 for a row height of
		// 100 at screenHeight 750.
		wordBoard.c(GameActivity.screenHeight - wordBoard.getRowHeight() - wordBoard.getRowHeight());
		   
		// Width × (1 − rowWidth / width) / 2 equals (width − rowWidth) / 2. A width of 1280 and a
		// row 1000 wide give 140.
		float left = GameActivity.screenWidth * (1 - wordBoard.getRowWidth() / GameActivity.screenWidth) / 2;
		wordBoard.b(left);
		   
		wordBoard.setListener(new WordLetterRow.WordLetterRowListener(){
			@Override
			public void onWordChanged(String prvWord, String newWord){
				// The listener first redraws inputText. It then accepts the word only if the grid
				// does not know it yet and it is in the list for this level's word; level is the
				// value captured when this row was built.
				inputText.a(newWord);
				   
				float scale = wordBoard.getRowHeight() / inputText.d() * 0.4f;
				inputText.f(inputText.e() / 2, 0);
				inputText.e(scale);
				inputText.c(wordBoard.p() + wordBoard.getRowWidth() / 2 - inputText.c() / 2, GameActivity.screenHeight - wordBoard.getRowHeight() / 2 - inputText.f()/ 2);
				if (wordsPanel.isWordKnown(newWord) || !wordRepository.isInWordList(wordRepository.getWord(level), newWord)){
					// A rejected word leaves the row as it is. If the word just grew by a letter
					// and isWordFound holds, that word is highlighted in the grid.
					if (newWord.length() > prvWord.length() && wordsPanel.isWordFound(newWord)){
						wordsPanel.highlightWord(newWord);
					}
					
					return;
				}
				
				// On acceptance the row is reset before the word is placed. The score grows by the
				// word's length, 5 for a five-letter word, and the level is marked updated. The
				// found set and progress are saved before the HUD refresh, which can unlock the
				// next level.
				wordBoard.reset();
				   
				wordsPanel.placeWord(newWord);
				   
				long startTime = System.currentTimeMillis();
				   
				GameProgress.getInstance().addScore(newWord.length());
				   
				GameStorage.setLevelUpdated(activity, wordRepository.getWord(level), true);
				GameStorage.saveLevelSet(activity, wordRepository.getWord(level), wordsPanel.getAllWords());
				   
				GameStorage.saveGame(activity, GameProgress.getInstance());
				   
				long stopTime = System.currentTimeMillis();
				   
				Log.d("SAVE TIME", "time=" + (stopTime - startTime));
								
				updateLevelInfo(level);
			}
			
			@Override
			public void onCleared(){
				
			}
		});
		   
		// inputText is created after the listener is set. The listener reads the field only when a
		// word changes, and by then it exists.
		inputText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleBonzaiFont(), "", 20, new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		inputText.b(org.andengine.e.d.a.b_3);
		   
		scale = wordBoard.getRowHeight() / inputText.f() * 0.4f;
		inputText.f(inputText.e() / 2, 0);
		inputText.e(scale);
		inputText.c(wordBoard.p() + wordBoard.getRowWidth() / 2 - inputText.c() / 2, GameActivity.screenHeight - wordBoard.getRowHeight() / 2 - inputText.f() / 2);
		super.b(inputText);
		   
		super.b(wordBoard);
	}
	
	/**
	 * Updates the HUD for the current level only when l() is true; otherwise the call does
	 * nothing.
	 */
	public void refresh(){
		if (l()){
			updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
		}
	}
	
	/**
	 * Redraws the bank, coins and level title, may unlock the next level, sets the level widget's
	 * title and subtitle, and sets the three stars. level may differ from the current level while
	 * a level is being previewed.
	 */
	public void updateLevelInfo(int level){
		int bankValue = GameProgress.getInstance().getScore();
		bankValueText.a("" + bankValue);
		int bankValueColor = activity.getResources().getColor(R.color.bank_of_word_value);
		bankValueText.b(ColorUtils.toGlColor(bankValueColor));
		float scale = GameActivity.screenHeight * 0.15f / bankValueText.d() * 0.35f;
		bankValueText.f(0, 0);
		bankValueText.e(scale);
		// The position is derived from bankText's p(), e(), q() and f(), so bankText must be laid
		// out first.
		bankValueText.c(bankText.p() + bankText.e() / 2 - bankValueText.e() / 2, bankText.q() + bankText.f());
		
		String coinString;
		// Values above this limit mean unlimited coins
		if (GameProgress.getInstance().getCoins() > 100000000){
			coinString = activity.getString(R.string.infinity);
			coinsPlusIcon.c(false);
			scene.b((org.andengine.c.b.d) coinsBackground);
		} else {
			coinString = GameProgress.getInstance().getCoins() + "";
		}
		coinsText.a(coinString);
		int coinsColor = activity.getResources().getColor(R.color.coins_amount);
		coinsText.b(ColorUtils.toGlColor(coinsColor));
		coinsText.f(0, 0);
		
		scale = Math.min((coinsBackground.f() / coinsText.d()) * 0.7f, (coinsBackground.e() / coinsText.c()) * 0.35f);
		coinsText.e(scale);
		float[] textCenter = coinsBackground.g(coinsBackground.c() * 0.53f, coinsBackground.d() / 2);
		coinsText.c(textCenter[0] - coinsText.e() / 2, textCenter[1] - coinsText.f() / 2);
		   
		// Levels are zero-based internally and shown one-based, so level 0 is titled with 1.
		levelText.a(activity.getResources().getString(R.string.level_title) + " " + (level + 1));
		int levelTitleColor = activity.getResources().getColor(R.color.level_title);
		levelText.b(ColorUtils.toGlColor(levelTitleColor));
		scale = GameActivity.screenHeight * 0.15f / levelText.d() * 0.54f;
		levelText.f(0, 0);
		levelText.e(scale);
		   
		float centerX = GameActivity.screenWidth / 2;
		// The title is centred on the middle of the screen, at 1.5% of the screen height.
		levelText.c(centerX - levelText.e() / 2, GameActivity.screenHeight * 0.15f * 0.1f);
		
		LevelRegistry registry = LevelRegistry.getInstance();
		
		int levelLimit = registry.findLockedLevelIndex();
		int levelAvailable = GameProgress.getInstance().getLastAvailableLevel();
		
		// wordsRequired is the number of found words that unlocks the next level. It is the threshold
		// gap between the last available level and the one before it, divided by 6.666666667,
		// which is about the same as multiplying by 0.15. A gap of 100 gives about 15. The int
		// cast truncates, so a quotient just under a whole number loses one.
		int wordsRequired = (int)((LevelRegistry.getInstance().getLevelThreshold(levelAvailable) - LevelRegistry.getInstance().getLevelThreshold(levelAvailable - 1)) / 6.666666667f);
		   
		// Unlock the next level once enough words of the last available one are found
		if (levelAvailable < levelLimit){
			String levelWord = WordRepository.getInstance().getWord(levelAvailable);
			HashSet<String> levelSet = GameStorage.getLevelSet(activity, levelWord);
			if (levelSet != null && levelSet.size() >= wordsRequired){
				// The time spent is added to any time stored earlier for that level and logged,
				// and the session timer restarts for the next level. The new last available level
				// is set in GameProgress; no save is made here.
				long levelTime = GameStorage.getCompleteLevelTime(activity, levelAvailable) + SessionTimer.getInstance().getElapsedMillis();
				GameStorage.setCompleteLevelTime(activity, levelAvailable, levelTime);
				
				EventLogger.logCompleteLevel(activity, (long) levelAvailable, levelTime);
				
				SessionTimer.getInstance().reset();
				
				levelAvailable++;
				GameProgress.getInstance().setLastAvailableLevel(levelAvailable);
			}
		}
		
		// The widget's maximum is set after any unlock, so it includes the new level.
		levelWidget.setMaxLevel(levelAvailable);
		
		// Four cases are checked in order. The last level shows the end text. The last available
		// level below levelLimit shows how many more words open the next level. A level equal to
		// levelLimit shows the score still needed. Any other level shows the last available
		// level's number and word.
		if (level + 1 >= registry.getLevelCount()){
			levelWidget.setTitleText(activity.getString(R.string.the_end));
			levelWidget.setSubtitleText(activity.getString(R.string.wait_for_update));
		} else if (level == levelAvailable && levelAvailable < levelLimit){
			// The title names the level after levelAvailable, one-based, so levelAvailable 4 shows
			// 6.
			levelWidget.setTitleText(activity.getString(R.string.level_title) + " " + (levelAvailable + 2));
			
			String levelWord = WordRepository.getInstance().getWord(levelAvailable);
			HashSet<String> levelSet = GameStorage.getLevelSet(activity, levelWord);
			if (levelSet != null){
				// The remaining count subtracts the words already found: 15 required with 9 found
				// leaves 6.
				wordsRequired = wordsRequired - levelSet.size();
			}
			
			String message = activity.getString(R.string.block_message_words);
			
			// Counts ending in 1 get one suffix and counts ending in 2 to 4 another. Counts 11 to
			// 19 and those ending in 0 or 5 to 9 keep the text as it is. The 11 to 19 test is on
			// the whole number, so 111 takes the suffix for 1.
			if (wordsRequired > 10 && wordsRequired < 20){
				
			} else if (wordsRequired % 10 == 1){
				message = message + "\u043e";
			} else if (wordsRequired % 10 < 5 && wordsRequired % 10 > 0){
				message = message + "\u0430";
			} else {
				
			}
			
			levelWidget.setSubtitleText(String.format(message, wordsRequired));
		} else if (level == levelLimit){
			levelWidget.setTitleText(activity.getString(R.string.level_title) + " " + (levelLimit + 2));
			String message = activity.getString(R.string.block_message_symbols);
			
			   
			// scoreNeeded is this level's threshold minus the current score, so a threshold of 500
			// with a score of 430 gives 70. The suffix choice below reads 11 to 19 from the last
			// two digits.
			int scoreNeeded = (int)(LevelRegistry.getInstance().getLevelThreshold(level) - GameProgress.getInstance().getScore());
			
			if (scoreNeeded % 100 > 10 && scoreNeeded % 100 < 20){
				
			} else if (scoreNeeded % 10 == 1){
				message = message + "\u0430";
			} else if (scoreNeeded % 10 < 5 && scoreNeeded % 10 > 0){
				message = message + "\u044b";
			} else {
				
			}
			   
			levelWidget.setSubtitleText(String.format(message, scoreNeeded));
		} else {
			// The title shows the last available level one-based, so levelAvailable 2 gives 3. The
			// subtitle is that level's word, upper-cased, in quotes.
			levelWidget.setTitleText(activity.getString(R.string.level_title) + " " + (levelAvailable + 1));
			levelWidget.setSubtitleText("\"" + WordRepository.getInstance().getWord(levelAvailable).toUpperCase() + "\"");
		}
		
		LevelRequirements requirements = LevelRequirements.getInstance();
		   
		boolean completed;
		// Each star is checked against one of the level's three requirements, indices 0 to 2, and
		// gets 1 when met and 0 otherwise.
		completed = requirements.isRequirementMet(activity, requirements.getRequirement(level, 0), level);
		star1.a(completed ? 1 : 0);
		
		completed = requirements.isRequirementMet(activity, requirements.getRequirement(level, 1), level);
		star2.a(completed ? 1 : 0);
		   
		completed = requirements.isRequirementMet(activity, requirements.getRequirement(level, 2), level);
		star3.a(completed ? 1 : 0);
		
		// setLevel comes last, after the title and subtitle texts. changeLevel calls it again
		// after this returns.
		levelWidget.setLevel(level);
	}
	
	/**
	 * Switches level in place. onHide detaches the old entities while the fields still point at
	 * them. The row is rebuilt before the grid, since the grid is sized from the new row, and
	 * onShow then attaches the new ones. previousLevel is read before setCurrentLevel so
	 * showResult can compare old and new; the HUD, buttons and widget are kept.
	 */
	private void changeLevel(int level){
		GameStorage.incrementGameAmount(activity);
		
		int previousLevel = GameProgress.getInstance().getCurrentLevel();
		
		onHide();
		   
		clearWordBoard(level);
		clearWordsPanel(level);
		onShow();
		   
		GameProgress.getInstance().setCurrentLevel(level);
		updateLevelInfo(level);
		
		levelWidget.setLevel(level);
		GameDialogs.getInstance().showResult(activity, this, previousLevel, level);
		
		EventLogger.logLoadLevel(activity, (long) level);
	}

	private void clearWordBoard(final int level){
		// The old row and inputText are copied into locals because createWordBoard reassigns both
		// fields right after. The runnable posted through activity.a works only on the old
		// objects, and it is not posted when the row's k() is true.
		final WordLetterRow letterRow = wordBoard;
		final org.andengine.c.e.b_2 input = inputText;
		if (!wordBoard.k()) activity.a(new Runnable() {
			@Override
			public void run() {
				letterRow.w();
				letterRow.J();
				
				input.w();
				input.J();
			}
		});
		createWordBoard(level);
	}
	
	private void clearWordsPanel(final int level){
		// As in clearWordBoard, the old grid is held in a local because createWordsPanel reassigns
		// the field before the posted runnable can run.
		final WordGridBoard board = wordsPanel;
		if (!wordsPanel.k()) activity.a(new Runnable() {
			@Override
			public void run() {
				board.w();
				board.J();
			}
		});
		createWordsPanel(level);
	}
	
	/**
	 * Entry point after create. It counts a start, builds the level, shows the dialog, then
	 * refreshes the HUD again. The session timer is reset here, so the completion time that
	 * updateLevelInfo adds for the first level starts from this point.
	 */
	public void startGame(final int level){
		GameStorage.incrementStartNumber(activity);
		startLevel(level);
		
		super.show();
		updateLevelInfo(level);
		
		SessionTimer.getInstance().reset();
		GameDialogs.getInstance().showTip(activity, this);
	}
	
	@Override
	public void hide(){
		super.hide();
	}
   
	/**
	 * Posts onShow through activity.a rather than calling it directly. unregisterUpdate posts
	 * onHide the same way, and the dialog paths in this class pair the two so the game entities
	 * are detached while a dialog is open.
	 */
	public void registerUpdate(){
		Log.d("Register. Main", "GameProcess");
		activity.a(new Runnable() {
			@Override
			public void run() {
				onShow();
				Log.d("Register. Update", "GameProcess");
			}
		});
	}
	   
	public void unregisterUpdate(){
		Log.d("Unregister. Main", "GameProcess");
		activity.a(new Runnable() {
			@Override
			public void run() {
				onHide();
				Log.d("Unregister. Update", "GameProcess");
			}
		});
	}
	   
	@Override
	public void onShow(){
		// onShow and onHide both pass false, so the level widget is always attached and detached
		// with the rest.
		e(false);
		attach(false);
	}

	@Override
	public void onHide(){
		e(false);
		detach(false);
	}
	
	/**
	 * This must mirror detach entity for entity. With keepLevelWidget true the level widget is not
	 * attached.
	 */
	public void attach(boolean keepLevelWidget){
		scene.a((org.andengine.c.b.d) wordBoard);
		scene.a((org.andengine.c.b.d) wordsPanel);
		   
		scene.a((org.andengine.c.b.d) helpButton);
		scene.a((org.andengine.c.b.d) hintButton);
		scene.a((org.andengine.c.b.d) backButton);
		
		if (!keepLevelWidget){
			scene.a((org.andengine.c.b.d) levelWidget);
		}
		
		scene.a((org.andengine.c.b.d) coinsBackground);
		
		// foregroundScene exists only after createHud, so attach needs startGame to have run.
		foregroundScene.registerTouchAreas();
	}
	
	/**
	 * This must mirror attach entity for entity. With keepLevelWidget true the level widget is left as it
	 * is.
	 */
	public void detach(boolean keepLevelWidget){
		// onHide calls this at the start of changeLevel, while the fields still hold the old
		// level's row and grid, so those are detached before they are replaced.
		scene.b((org.andengine.c.b.d) wordBoard);
		scene.b((org.andengine.c.b.d) wordsPanel);

		scene.b((org.andengine.c.b.d) helpButton);
		scene.b((org.andengine.c.b.d) hintButton);
		scene.b((org.andengine.c.b.d) backButton);
		
		if (!keepLevelWidget){
			scene.b((org.andengine.c.b.d) levelWidget);
		}
		
		scene.b((org.andengine.c.b.d) coinsBackground);
		
		foregroundScene.unregisterTouchAreas();
	}
}
