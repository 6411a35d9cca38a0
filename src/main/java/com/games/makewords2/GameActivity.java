/*
 * Runs the game's Android activity on the engine. The camera is 750 high for displays narrower
 * than 4:3 and 1000 wide otherwise, with the other side scaled to the display's aspect ratio. A
 * loading scene shows first; a short timer then loads words, progress and textures, builds every
 * scene and dialog, and finally passes mainScene to d_3.a. The activity also routes the back key
 * through open dialogs, forwards activity results to the billing helper, keeps AdManager in step
 * with the lifecycle, and on each pause adds session time to the stored level time and saves
 * progress.
 */
package com.games.makewords2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.games.makewords2.analytics.AnalyticsApplication;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.analytics.SessionTimer;
import com.games.makewords2.billing.util.IabHelper;
import com.games.makewords2.dialog.GameScene;
import com.games.makewords2.dialog.MenuDialog;
import com.games.makewords2.dialog.ResultDialog;
import com.games.makewords2.dialog.StartScene;
import com.games.makewords2.dialog.StoreDialog;
import com.games.makewords2.dialog.WaitDialog;
import com.games.makewords2.manager.AdManager;
import com.games.makewords2.manager.DialogEffects;
import com.games.makewords2.manager.DialogManager;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.LevelRegistry;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.manager.UiTextures;
import com.games.makewords2.util.ColorUtils;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.widget.RemoteImageLoader;
import com.google.android.gms.analytics.Tracker;

import org.andengine.c.b.e;

public class GameActivity extends org.andengine.d.a.b {

	private static final String TAG = "MakeWords";
	
	public IabHelper iabHelper;

	/**
	 * These hold the logical screen size set in a(), and other classes such as ForegroundScene
	 * read them statically. Both stay 0 until a() runs.
	 */
	public static float screenWidth;
	public static float screenHeight;
	private Tracker tracker;
	
	private e mainScene;
	private e loadingScene;
	
	private StartScene startScene;
	private ResultDialog messageDialog;
	
	@Override
	public org.andengine.b.c.b a() {
		
		DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		screenHeight = 750f;
		screenWidth = 1000f;
		// 1.3333334f is 4:3. A 1920x1080 display has a ratio of about 1.78, so the else branch
		// keeps width 1000 and sets height to 1080 * 1000 / 1920 = 562.5. A 1280x1024 display has
		// a ratio of 1.25, so height stays 750 and width becomes 1280 * 750 / 1024 = 937.5.
		if(1.3333334f > (float) dm.widthPixels / dm.heightPixels) {
			//height is limiting size
			screenWidth = dm.widthPixels * (750f / dm.heightPixels);
			Log.i(TAG, "width1: " + screenWidth);
			Log.i(TAG, "height1: " + screenHeight);
		} else {
			//width is limiting size
			screenHeight = dm.heightPixels * (1000f / dm.widthPixels);
			Log.i(TAG, "width2: " + screenWidth);
			Log.i(TAG, "height2: " + screenHeight);
		}

		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, screenWidth, screenHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.LANDSCAPE_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.e().a(true);

		engineOptions.a(org.andengine.b.c.h.SCREEN_ON);
		return engineOptions;
	}
	
	@Override
	public void a(final org.andengine.d.a_2.a pOnCreateResourcesCallback) {
		// ResourceCache is initialized here, before showLoadingScreen and the timer handler
		// request fonts and textures.
		ResourceCache.getInstance().init(this, this.d_3);
		
		pOnCreateResourcesCallback.a();
	}

	@Override
	public void a(org.andengine.d.a_2.b pOnCreateSceneCallback) {
		// loadingScene is handed to the callback as the first scene. The timer later calls
		// loadingScene.w() once mainScene is built.
		this.showLoadingScreen();
		pOnCreateSceneCallback.a(this.loadingScene);
	}
	
	@Override
	public void a(e pScene, org.andengine.d.a_2.c pOnPopulateSceneCallback) {
		// Loading is moved into a 0.11 timer handler registered through d_3.a, so this callback
		// reaches pOnPopulateSceneCallback.a() without waiting. The handler's first step passes
		// itself to d_3.b.
		this.d_3.a(new org.andengine.b.b.b.b(0.11f, new org.andengine.b.b.b.a() {
			@Override
			public void a(org.andengine.b.b.b.b pTimerHandler) {
				GameActivity.this.d_3.b(pTimerHandler);
				
				// setActivity comes before getInstance so the repository already has the activity
				// when it is first requested.
				WordRepository.setActivity(GameActivity.this);
				WordRepository.getInstance();
				// The thresholds come from the stored score balance and are set before loadGame
				// restores progress.
				LevelRegistry.getInstance().setLevelThresholds(GameStorage.getScoreBalance(GameActivity.this));
				
				GameStorage.loadGame(GameActivity.this, GameProgress.getInstance());
				
				GameStorage.migrateData(GameActivity.this);
				
				UiTextures.loadTextures(GameActivity.this);

				try {
					String packageName = GameActivity.this.getPackageName();
					PackageInfo pack = GameActivity.this.getPackageManager().getPackageInfo(packageName, 0);
					long firstInstallTime = pack.firstInstallTime;
					long currentTime = System.currentTimeMillis();
					// number of full days passed since first installation
					long daysSinceFirstInstall = (currentTime - firstInstallTime) / (1000 * 60 * 60 * 24);
					long lastRegisteredDay = GameStorage.getLastStartDay(GameActivity.this);
					// lastRegisteredDay stores the last day that was logged. Reopening on the same
					// day gives a difference of 0 and logs nothing, so each day number is logged
					// at most once.
					if(daysSinceFirstInstall - lastRegisteredDay > 0) {
						// log that game was started on day: daysSinceFirstInstall
						EventLogger.logStartOnDay(GameActivity.this, daysSinceFirstInstall);
						GameStorage.setLastStartDay(GameActivity.this, daysSinceFirstInstall);
					}
				} catch (Exception e) {
					// A failure here, such as the package lookup throwing NameNotFoundException,
					// only skips the day logging; loading continues.
					e.printStackTrace();
				}				
				
				// preload some textures
				GameActivity.this.loadTextures();
				
				// Must run before showWelcomeDialog, which uses messageDialog, startScene and
				// GameScene, all created here.
				GameActivity.this.initGameScene();
				
				showWelcomeDialog();
				
				GameActivity.this.loadingScene.w();
				GameActivity.this.d_3.a(GameActivity.this.mainScene);
			}
		}));
		pOnPopulateSceneCallback.a();
	}
	
	private void loadTextures() {
		ResourceCache.getInstance().getTexture("gfx/dialog_coin.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_google_play.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_button_back.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_button_help.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_button_hint.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_level_unavailable.png");
		ResourceCache.getInstance().getTexture("gfx/wait_circle.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_level_widget.png");
		ResourceCache.getInstance().getTexture("gfx/record/new_record_default.jpg");
		ResourceCache.getInstance().getTexture("gfx/new_dialog_background.png");
		ResourceCache.getInstance().getTexture("gfx/new_tasks_dialog_background.png");
		ResourceCache.getInstance().getTexture("gfx/dialog_background.png");
		ResourceCache.getInstance().getTiledTexture("gfx/button_green.png", 1, 4);
		ResourceCache.getInstance().getTiledTexture("gfx/level_widget_left.png", 1, 4);
		ResourceCache.getInstance().getTiledTexture("gfx/level_widget_last.png", 1, 4);
		ResourceCache.getInstance().getTiledTexture("gfx/level_widget_right.png", 1, 4);
	}
	
	private void initGameScene() {
		this.initScene();
		
		// background
		org.andengine.c.d.b background = SpriteFactory.createSizedSprite(this, "gfx/game_background.png", 0, 0, screenWidth, screenHeight);
		this.mainScene.b((org.andengine.c.b_2) background);

		// dialog_background.png is requested again, this time with explicit options and the
		// RGBA_4444 pixel format, after loadTextures already requested it with the default
		// settings.
		ResourceCache.getInstance().getTexture("gfx/dialog_background.png",
				org.andengine.opengl.c.f.e,
				org.andengine.opengl.c.b.b.RGBA_4444);

		// welcome and result dialog
		StartScene.init(this, this.mainScene);
		// startScene and messageDialog hold the singletons created just above, so init and create
		// must come first.
		this.startScene = StartScene.getInstance();

		// GameScene, ResultDialog, MenuDialog, StoreDialog and WaitDialog all receive mainScene,
		// and showWelcomeDialog depends on GameScene and ResultDialog existing.
		GameScene.create(this, mainScene);
		
		ResultDialog.create(this, mainScene);
		this.messageDialog = ResultDialog.getInstance();

		// dialog preloading
		MenuDialog.create(this, this.mainScene);
		
		StoreDialog.install(this, this.mainScene);

		WaitDialog.create(this, this.mainScene);

		// reset runs before createAllDialogs, which receives the i().e().i() chain and d_3.
		DialogManager.reset();
		DialogManager.getInstance().createAllDialogs(this, this.i().e().i(), this.d_3);
	}
	
	private void initScene() {
		// The HUD goes through i().e().a before mainScene is created, and it is the same i().e()
		// chain that DialogManager and ForegroundScene use for touch areas.
		org.andengine.b.a.a.a hud = new org.andengine.b.a.a.a();
		hud.b(true);
		this.i().e().a(hud);
		
		this.mainScene = new e();
		this.mainScene.a(new org.andengine.c.b.a.a(0.925f, 0.925f, 0.925f));
		this.mainScene.b(true);
	}
	
	private void showLoadingScreen() {
		this.loadingScene = new e();
		
		final org.andengine.c.e.b_2 loadingText = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleFont(), 
				this.getString(R.string.loading), 50, this.j());
		// The text is centered by subtracting its e() and f() from the screen size and halving the
		// result.
		loadingText.c((GameActivity.screenWidth - loadingText.e())/2,
				(GameActivity.screenHeight - loadingText.f())/2);

		this.loadingScene.b((org.andengine.c.b_2) loadingText);
	}

	@Override
	public void onStart() {
		super.onStart();
		AdManager.getInstance().onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AdManager.getInstance().onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key always counts as handled. DialogManager first tries to close a dialog; if
	    // it can't, StoreDialog, WaitDialog and ResultDialog are checked in that order for l()
	    // being true, and the activity finishes only when none of them applies.
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if(!DialogManager.getInstance().closeDialog()) {
	    		if(StoreDialog.getInstance() != null && StoreDialog.getInstance().l()) {
	    			StoreDialog.getInstance().onBackPressed();
	    		} else if(WaitDialog.getInstance() != null && WaitDialog.getInstance().l()) {
	    			WaitDialog.getInstance().onBackPressed();
	    		} else if(ResultDialog.getInstance() != null && ResultDialog.getInstance().l() ) {
	    			ResultDialog.getInstance().onBackPressed();
	    		} else {
	    			this.finish();
	    		}
	    	}
	        handled = true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }  
	    return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    // When iabHelper is null, as it is after onDestroy, the result is dropped and super is not
	    // called.
	    if (this.iabHelper == null) return;
	    
	    // Pass on the activity result to the helper for handling
	    if (!this.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves
	        super.onActivityResult(requestCode, resultCode, data);
		} else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) this.getApplication();
        tracker = application.getTracker();
		
		// Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        
        // The key literal goes through ColorUtils.stripMarkers, and IabHelper receives that result
        // rather than the raw literal.
        iabHelper = new IabHelper(this, 
        		ColorUtils.stripMarkers("MIABCDEEy1351mSIzIHV+dKMqTvNk9JgjPARpBPx81Jn08kpEu3A2Xfzb6RR71aQCtAIFCYl6V+xDHnggEidZMohpfjbnyWMtgeg1Han5b/j3mcySdhBN+FoO4r8YyLeKGmUgaNt2FRAzgXFmF2oKs63kIm0Vu+Ds/PadC9+ilMugrHYLUkVa0ipmSdBIjtIhLnPhf0GAjm8gNKv+J2ERvrl/qD1+wyA90CRs1DbHcXUIQWIK2unnZUT8HAqK7r854c7uS3GRAoZ9m4Qrb3TG9+e/TB+2FrQSSjDbsarjV6mSfKERNfnyVF"));
        
		// debug logging stays off
        iabHelper.enableDebugLogging(false);
		
        AdManager.getInstance().init(this);
        
		RemoteImageLoader.release(this);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();

        ResourceCache.getInstance().releaseAll();
    	FontCache.getInstance().reset();

        Log.d(TAG, "Destroying helper.");
        if (iabHelper != null) {
        	iabHelper.dispose();
        	// iabHelper is set to null after dispose, and onActivityResult checks for that null.
        	iabHelper = null;
        }
        
        AdManager.getInstance().onDestroy();
        System.gc();
	}
	
	/**
	 * A start count of zero or less shows the words message, and both onDone() and onCancel() then open
	 * startScene. Otherwise the current level is loaded and the count is incremented.
	 */
	private void showWelcomeDialog() {
		//if this is first launch we show info about new words generation
		int startNumber = GameStorage.getStartNumber(this);
		if(startNumber <= 0) {
			this.messageDialog.setListener(new ResultDialog.Listener() {
					@Override
					public void onShare() {}
					@Override
					public void onNeutral() {}
					@Override
					public void onDone() {
						GameActivity.this.startScene.show();
					}
					@Override
					public void onCancel() {
						GameActivity.this.startScene.show();
					}
			});
			this.messageDialog.show(this.getString(R.string.message_about_words), false, true, false);
			
			//show animated
			DialogEffects.getInstance().showDialog(this.messageDialog, new org.andengine.c.a.f.a() {
				@Override
				public void a(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pEntity) {
				}
				
				@Override
				public void b(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pEntity) {
				}
			});
		} else {
			// continue game
			int level = GameProgress.getInstance().getCurrentLevel();
			GameScene.getInstance().startGame(level);
			// Only this branch increments the start count; the welcome message branch leaves it
			// unchanged.
			GameStorage.incrementStartNumber(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		long elapsed = SessionTimer.getInstance().getElapsedMillis();
		// Elapsed times of 50,000,000 ms (about 13.9 hours) or more are discarded instead of
		// added.
		if(elapsed < 50000000L) {
			// add elapsed time to the level's stored time
			int level = GameProgress.getInstance().getLastAvailableLevel();
			// For example, 120,000 ms elapsed on a level with 300,000 stored saves 420,000.
			long time = elapsed + GameStorage.getCompleteLevelTime(this, level);
			GameStorage.setCompleteLevelTime(this, level, time);
		}

		//On pause, we save the game:
		GameStorage.saveGame(this, GameProgress.getInstance());
		
		AdManager.getInstance().onPause();
	}
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
		
		// start() is called on every resume and getElapsedMillis is read on every pause, so each
		// stretch in the foreground is timed from this point.
		SessionTimer.getInstance().start();
		
		// loadAd is posted to the UI thread, while AdManager.onResume runs directly on the current
		// thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AdManager.getInstance().loadAd(GameActivity.this);
			}
		});

		AdManager.getInstance().onResume();
	}
}
