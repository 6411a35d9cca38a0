/*
 * Builds three side toggle buttons (social, stats and tasks) and a full-screen foreground sprite
 * that goes with an open dialog tab. Turning a button on opens its DialogManager tab, enables the
 * other two buttons and runs the fadeIn sequence on the foreground. Turning it off closes the
 * dialog and runs the fadeOut sequence. The social button depends on RemoteImageLoader: it is
 * passed to the scene's b only from onLoaded, and its touch area is registered at once or deferred
 * through socialPending. The most recently built scene is kept in a static field for getInstance.
 */
package com.games.makewords2;

import android.util.Log;

import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.dialog.DialogTab;
import com.games.makewords2.manager.DialogManager;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.widget.RemoteImageLoader;

import org.andengine.c.b.d;
import org.andengine.e.h.h;

public class ForegroundScene extends org.andengine.c.a_2 {
	
	/**
	 * This is set when registerTouchAreas runs before the loader reaches STATE_LOADED. onLoaded
	 * then registers the social button, and unregisterTouchAreas clears the flag.
	 */
	private boolean socialPending = false;

	private ToggleButton socialButton;
	private ToggleButton statsButton;
	private ToggleButton tasksButton;
	
	private org.andengine.d.a.b activity;
	private org.andengine.c.d.b messageIcon;
	
	/**
	 * Each constructor call overwrites this field, so getInstance returns the latest scene, or
	 * null before any scene is built.
	 */
	private static ForegroundScene instance;

	private org.andengine.c.d.b foreground;

	public static ForegroundScene getInstance() {
		return instance;
	}

	/**
	 * setState passes each value's number to a(int). NORMAL2 marks a button that is toggled on,
	 * because listeners receive state == NORMAL2 as their selected flag.
	 */
	private enum ButtonState {
		NORMAL1(0),
		NORMAL2(1),
		DISABLED1(2);

		private final int value;

		private ButtonState(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
	
	private interface ToggleListener {
		public void onToggle(boolean selected);
	}
	
	private class ToggleButton extends org.andengine.c.d.c {
		
		private ToggleListener listener;
		private boolean enabled = true;
		private ButtonState state;
		
		public ToggleButton(float pX, float pY,
				org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			
			// this.state is still null here, so setState's change check passes and calls a(0) once
			// during construction.
			this.setState(ButtonState.NORMAL1);
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		
		/**
		 * A disable is always applied. An enable is applied only when y() returns 0 or less;
		 * otherwise the call changes nothing.
		 */
		public void setEnabled(boolean enabled) {
			if(!enabled || this.y() <= 0) {
				this.enabled = enabled;
				
				if(this.enabled) {
					this.setState(ButtonState.NORMAL1);
				} else if(!this.enabled) {
					this.setState(ButtonState.DISABLED1);
				}
			}
		}
		
		@Override
		public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {			
			// A touch where f() is true flips between NORMAL1 and NORMAL2, then tells the listener
			// whether the new state is NORMAL2. The method returns true in every case.
			if(this.isEnabled() || this.state == ButtonState.NORMAL1 || this.state == ButtonState.NORMAL2) {
				if(pSceneTouchEvent.f()) {
					if(this.state == ButtonState.NORMAL1) {
						this.setState(ButtonState.NORMAL2);
					} else {
						this.setState(ButtonState.NORMAL1);
					}
					
					if(this.listener != null) {
						this.listener.onToggle(this.state == ButtonState.NORMAL2);
					}
				}
			} else {
				this.setState(this.state);
			}			
			return true;
		}

		@Override
		public boolean a(float pX, float pY) {
			// Returns false without checking the coordinates when l() is false; otherwise the
			// superclass check decides.
			if(!this.l()) { return false; }

			return super.a(pX, pY);
		}
		
		public void setState(ButtonState state) {
			// Skipping a state equal to the current one avoids calling a(int) again with the same
			// number.
			if(state != this.state) {
				this.state = state;
				this.a(this.state.getValue());
			}
		}
		
		public void setListener(ToggleListener listener) {
			this.listener = listener;
		}
	}
	
	public ForegroundScene(org.andengine.d.a.b activity) {
		this.activity = activity;
		instance = this;

		this.buildButtons();

		this.attachChildren();
	}

	private void buildButtons() {
		// The social, stats and tasks buttons stack at y 140, 235 and 330, 95 units apart, all at
		// x 0.
		this.socialButton = new ToggleButton(0, 140,
				ResourceCache.getInstance().getTiledTexture("gfx/ui_social.png", 1, 2),
				this.activity.j());
		this.socialButton.f(0);
		this.socialButton.e(1.1f);

		this.messageIcon = new org.andengine.c.d.b(48, -8,
				ResourceCache.getInstance().getTexture("gfx/message_circle2.png"), this.activity.j());
		this.messageIcon.e(0.8f);
		// messageIcon is passed to socialButton.b rather than to the scene's b, so it is placed at
		// 48, -8 through the social button.
		this.socialButton.b(this.messageIcon);

		this.tasksButton = new ToggleButton(0, 330,
				ResourceCache.getInstance().getTiledTexture("gfx/ui_tasks.png", 1, 2),
				this.activity.j());
		this.tasksButton.f(0);
		this.tasksButton.e(1.1f);
		
		this.statsButton = new ToggleButton(0, 235,
				ResourceCache.getInstance().getTiledTexture("gfx/ui_stats.png", 1, 2),
				this.activity.j());
		this.statsButton.f(0);
		this.statsButton.e(1.1f);
		
		// Opening one tab calls setEnabled(true) on the other two buttons, which sets them to
		// NORMAL1 when y() allows. Switching straight from one tab to another therefore leaves
		// only the new button in NORMAL2, without calling the old button's listener.
		this.socialButton.setListener(new ToggleListener() {
			@Override
			public void onToggle(boolean selected) {
				if(selected) {
					DialogManager.getInstance().showDialog(DialogTab.Social, 1);
					
					ForegroundScene.this.statsButton.setEnabled(true);
					ForegroundScene.this.tasksButton.setEnabled(true);
					
					ForegroundScene.this.socialButton.setState(ButtonState.NORMAL2);
					ForegroundScene.this.showForeground();
					
					ForegroundScene.this.messageIcon.c(false);
					
					RemoteImageLoader remoteLoader = RemoteImageLoader.getInstance();
					// wasShowed is read before anything is stored, so the logged name records the
					// state before this press, ending in _false on the first press for a given
					// hint.
					boolean wasShowed = GameStorage.isAdShowed(ForegroundScene.this.activity, remoteLoader.getHint());
					EventLogger.logButtonPress(ForegroundScene.this.activity,
							"show_message_ads_" + remoteLoader.getHint() + "_" + wasShowed);
					// The message is marked as shown only when the loader has a hint and its state
					// is STATE_LOADED.
					if(!wasShowed && remoteLoader.getHint() != null && remoteLoader.getState() == RemoteImageLoader.STATE_LOADED) {
						GameStorage.setAdShowed(ForegroundScene.this.activity, remoteLoader.getHint());
					}
				} else {
					// Turning social off closes the open dialog and fades the foreground out.
					// Unlike tasks and stats, it does not call showAd afterwards.
					DialogManager.getInstance().closeDialog();
					ForegroundScene.this.hideForeground();
				}
			}
		});
		
		this.tasksButton.setListener(new ToggleListener() {
			@Override
			public void onToggle(boolean selected) {
				if(selected) {
					DialogManager.getInstance().showDialog(DialogTab.Tasks, 1);
					
					ForegroundScene.this.socialButton.setEnabled(true);
					ForegroundScene.this.statsButton.setEnabled(true);
					
					ForegroundScene.this.tasksButton.setState(ButtonState.NORMAL2);
					ForegroundScene.this.showForeground();
				} else {
					DialogManager.getInstance().closeDialog();
					ForegroundScene.this.hideForeground();
					// After closing the tasks or stats dialog, an ad is requested through
					// GameDialogs.
					GameDialogs.getInstance().showAd(ForegroundScene.this.activity);
				}
			}
		});
		
		this.statsButton.setListener(new ToggleListener() {
			@Override
			public void onToggle(boolean selected) {
				if(selected) {
					DialogManager.getInstance().showDialog(DialogTab.Stats, 1);
					
					ForegroundScene.this.socialButton.setEnabled(true);
					ForegroundScene.this.tasksButton.setEnabled(true);

					ForegroundScene.this.statsButton.setState(ButtonState.NORMAL2);
					ForegroundScene.this.showForeground();
				} else {
					DialogManager.getInstance().closeDialog();
					ForegroundScene.this.hideForeground();
					GameDialogs.getInstance().showAd(ForegroundScene.this.activity);
				}
			}
		});

		// The sprite takes GameActivity.screenWidth and screenHeight as they are when this scene
		// is built. c(false) is applied here and flipped to true only in showForeground.
		this.foreground = SpriteFactory.createSizedSprite(this.activity, 
				"gfx/dialog_foreground.png", 
				0, 0, 
				GameActivity.screenWidth, GameActivity.screenHeight);
		this.foreground.c(false);
		
		// This listener runs on every load result. onLoaded passes socialButton to b only while
		// m() is false, and onFailed calls w() only while m() is true.
		RemoteImageLoader.getInstance().addListener(new RemoteImageLoader.Listener() {
			
			@Override
			public void onLoaded() {
				if(!ForegroundScene.this.socialButton.m()) {
					ForegroundScene.this.b(ForegroundScene.this.socialButton);
				}
				
				if(ForegroundScene.this.socialPending) {
					// Finishes the social touch registration that registerTouchAreas deferred.
					ForegroundScene.this.activity.i().e().i().a((d) ForegroundScene.this.socialButton);
				}
				RemoteImageLoader remoteLoader = RemoteImageLoader.getInstance();
				boolean wasShowed = GameStorage.isAdShowed(ForegroundScene.this.activity, remoteLoader.getHint());
				EventLogger.sendEvent(ForegroundScene.this.activity, "ui_action", "button_appear",
						"message_ads_" + remoteLoader.getHint() + "_" + wasShowed, Long.valueOf(0L));
				// The icon gets c(true) only for a non-null hint that is not yet marked shown.
				// Because the social handler marks the hint shown, a load after that press passes
				// false.
				if(remoteLoader.getHint() != null && !wasShowed) {
					ForegroundScene.this.messageIcon.c(true);
				} else {
					ForegroundScene.this.messageIcon.c(false);
				}
			}
			
			@Override
			public void onFailed() {
				if(ForegroundScene.this.socialButton.m()) {
					ForegroundScene.this.socialButton.w();
				}
			}
		});
	}

	private void attachChildren() {
		// socialButton is left out here and added only in onLoaded, so a failed load never passes
		// it to b.
		this.b(this.foreground);
		this.b(this.tasksButton);
		this.b(this.statsButton);
   	}
	
	private void showForeground() {	
		Log.d("Foreground", "showForeground " + this.foreground.A());

		this.foreground.c(true);
		// Both show and hide call B() before adding their sequence. Each sequence waits 0.05, then
		// runs a 0.15 step from the current u() value to 1 (show) or 0 (hide).
		this.foreground.B();
		org.andengine.c.a.k fadeIn = new org.andengine.c.a.k(new org.andengine.c.a.b(0.05f),
				new org.andengine.c.a.a(0.15f, this.foreground.u(), 1f));
        this.foreground.a(fadeIn);
	}
	
	private void hideForeground() {
		Log.d("Foreground", "hideForeground " + this.foreground.A());

		this.foreground.B();
		org.andengine.c.a.k fadeOut = new org.andengine.c.a.k(new org.andengine.c.a.b(0.05f),
				new org.andengine.c.a.a(0.15f, this.foreground.u(), 0f));
        fadeOut.a(new h.a<org.andengine.c.b_2>() {
			@Override
			public void a(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem, int pIndex) {
				// index 1 is the fade step of the sequence
				if(pIndex == 1) {
					// This runs only when step 1 of the sequence ends, not after the initial
					// delay, and it reverses the c(true) that showForeground applied.
					ForegroundScene.this.foreground.c(false);
					ForegroundScene.this.foreground.g(0);
				}
			}
			
			@Override
			public void b(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem, int pIndex) {
			}
		});
        this.foreground.a(fadeOut);
	}
	
	/**
	 * Enables all three buttons and starts hideForeground every time, without closing a dialog or
	 * calling any listener.
	 */
	public void resetButtons() {
		this.socialButton.setEnabled(true);
		this.tasksButton.setEnabled(true);
		this.statsButton.setEnabled(true);
		this.hideForeground();
	}
	
	public void registerTouchAreas() {
		// unregisterTouchAreas passes the same buttons to b on this same chain, and onLoaded uses
		// this same a call for a deferred social button.
		this.activity.i().e().i().a((d) this.statsButton);
		// The social touch area is registered only when the loader state is STATE_LOADED. Otherwise
		// socialPending defers it to onLoaded.
		if(RemoteImageLoader.getInstance().getState() == RemoteImageLoader.STATE_LOADED) {
			this.activity.i().e().i().a((d) this.socialButton);
		} else {
			this.socialPending = true;
		}
		this.activity.i().e().i().a((d) this.tasksButton);
	}
	
	public void unregisterTouchAreas() {
		this.activity.i().e().i().b((d) this.statsButton);
		this.activity.i().e().i().b((d) this.socialButton);
		// Clearing the flag stops a later onLoaded from registering socialButton after it was
		// removed here.
		this.socialPending = false;
		this.activity.i().e().i().b((d) this.tasksButton);
	}
}
