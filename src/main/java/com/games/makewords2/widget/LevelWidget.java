/*
 * Draws a level picker made of three buttons (left, a middle lastSprite with a title and subtitle,
 * and right) and turns taps into LevelListener calls. A tap only previews a level through
 * onLevelPreviewed and records which button was touched in focusedSprite. The widget's level
 * changes only through setLevel. A 400 ms delayed check in scheduleSelectionUpdate then reports
 * onLevelSelected if level differs from lastNotified. The Handler that runs the delay is created
 * on the UI thread, so a selection update needs that Runnable to have run first.
 */
package com.games.makewords2.widget;

import android.os.Handler;

import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.manager.FontCache;

import org.andengine.c.a_2;
import org.andengine.c.b.d;
import org.andengine.c.e.b_2;

public class LevelWidget extends a_2 implements d {
	private b_2 titleText;
	private b_2 subtitleText;
	private org.andengine.c.d.a_2 focusedSprite;
	private org.andengine.c.d.a_2 leftSprite;
	private org.andengine.c.d.a_2 rightSprite;
	private org.andengine.c.d.a_2 lastSprite;
	private Handler handler; 
	private float width;
	private float height;
	private int level;
	/**
	 * Holds the level last reported through onLevelSelected, or the starting level. getLevel
	 * returns it, and the delayed check compares level against it.
	 */
	private int lastNotified = NONE;
	private int maxLevel;
	private LevelListener listener;
	private org.andengine.d.a.b activity;
	private float middleWidth;
	
	private static final int NONE = -1;
	
	public static interface LevelListener {
		public void onLevelSelected(int level);
		public void onLevelPreviewed(int level);
		public void onLockedLevelSelected(int level);
	}
	
	public LevelWidget(org.andengine.d.a.b activity, float width, float height, int level, int maxLevel) {
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.maxLevel = maxLevel;
		
		
		
		// With width 500: sideWidth is 105, middleWidth is 270, freeSpace is 20 and leftMargin is
		// 10. So lastSprite starts at x 115 and rightSprite at 395, ending at 500. The fractions
		// 0.21 + 0.54 + 0.21 leave 4% of the width, split into two gaps.
		float sideWidth = width*0.21f;
		middleWidth = width*0.54f;		
		float freeSpace = width-middleWidth-2*sideWidth;
		float leftMargin = freeSpace/2;
		
		// sprites
		leftSprite = SpriteFactory.createSizedButton(activity, "gfx/level_widget_left.png", 0, 0, sideWidth, height);
		lastSprite = SpriteFactory.createSizedButton(activity, "gfx/level_widget_last.png", sideWidth+leftMargin,
				0, middleWidth, height);
		rightSprite = SpriteFactory.createSizedButton(activity, "gfx/level_widget_right.png", 
				sideWidth+middleWidth+2*leftMargin, 0, sideWidth, height);
		leftSprite.a(new org.andengine.c.d.a_2.a() {
			@Override
			public void a(org.andengine.c.d.a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				focusedSprite = leftSprite;
				// Level 0 has no lower neighbour, so no preview is sent, but the delayed update is
				// still scheduled.
				if (listener != null && LevelWidget.this.level > 0) {
					listener.onLevelPreviewed(LevelWidget.this.level-1);
				}
				
				// Notify the selection after a short delay
				scheduleSelectionUpdate();
			}			
		});
		
		rightSprite.a(new org.andengine.c.d.a_2.a() {
			@Override
			public void a(org.andengine.c.d.a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				focusedSprite = rightSprite;
				if (listener != null) {
					// At or above maxLevel the handler returns before scheduling, so no selection
					// update follows. This return happens only when a listener is set.
					if (LevelWidget.this.level >= LevelWidget.this.maxLevel) {
						return;
					}
					if (LevelWidget.this.level < LevelWidget.this.maxLevel) {
						listener.onLevelPreviewed(LevelWidget.this.level+1);
					}
				}
								
				// Notify the selection after a short delay
				scheduleSelectionUpdate();
			}			
		});
		lastSprite.a(new org.andengine.c.d.a_2.a() {
			@Override
			public void a(org.andengine.c.d.a_2 pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				focusedSprite = lastSprite;
				if (listener != null) {
					// At or past maxLevel this reports the locked level maxLevel + 1 instead of a
					// preview, and no selection update is scheduled.
					if (LevelWidget.this.level >= LevelWidget.this.maxLevel) {
						listener.onLockedLevelSelected(LevelWidget.this.maxLevel+1);
						return;
					}
					// Below maxLevel the middle button previews maxLevel itself, not level + 1.
					listener.onLevelPreviewed(LevelWidget.this.maxLevel);
				}
				// Notify the selection after a short delay
				scheduleSelectionUpdate();
			}			
		});    
		
		// Text elements
		this.titleText =new b_2(0, 0, FontCache.getInstance().getTitleFont(), "", 20,
				new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0,
						org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		this.subtitleText =new b_2(0, 0, FontCache.getInstance().getTitleFont(), "", 15,
				new org.andengine.c.e.c(org.andengine.c.e.a_2.NONE, 0,
						org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
		setLevel(level);
		// Set after setLevel so the constructor's level counts as already reported and the first
		// delayed check does not announce it.
		lastNotified = this.level;

		super.b(leftSprite);
		super.b(rightSprite);
		super.b(lastSprite);
		super.b(titleText);
		super.b(subtitleText);		
		// handler is assigned only inside this Runnable, so scheduleSelectionUpdate needs this
		// Runnable to have run first.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler = new Handler();
			}
		});
	}
	
	@Override
	public boolean a(float pX, float pY) {
		// Reports a hit when the a(x, y) test of any of the three sprites accepts the point. The
		// title and subtitle are not tested.
		return leftSprite.a(pX, pY) || rightSprite.a(pX, pY) || lastSprite.a(pX, pY);
	}
	
	@Override
	public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pX, float pY) {
		float[] pos = g(pX, pY);
		// When the event's f() is true, a sprite gets the event only if its own a test hits pos.
		// Otherwise all three sprites get it.
		if (pSceneTouchEvent.f()) {
			if (leftSprite.a(pos[0], pos[1])) {
				leftSprite.a(pSceneTouchEvent, pos[0], pos[1]);
			}
			if (rightSprite.a(pos[0], pos[1])) {
				rightSprite.a(pSceneTouchEvent, pos[0], pos[1]);
			}				
			if (lastSprite.a(pos[0], pos[1])) {
				lastSprite.a(pSceneTouchEvent, pos[0], pos[1]);
				// Reports the locked level only when level has reached maxLevel, lastSprite.a() is
				// false and no selection is pending (level equals lastNotified). listener must
				// already be set for this call.
				if (level >= maxLevel && !lastSprite.a() &&
						level == lastNotified) {
					// report a tap on the locked next level
					listener.onLockedLevelSelected(maxLevel+1);
				}
			}
		} else {
			leftSprite.a(pSceneTouchEvent, pos[0], pos[1]);
			rightSprite.a(pSceneTouchEvent, pos[0], pos[1]);
			lastSprite.a(pSceneTouchEvent, pos[0], pos[1]);
		}
		return true;
	}
	
	private void scheduleSelectionUpdate() {
		// Restart the delayed selection notification
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The taps never change level themselves, so this reports only if level was
				// changed during the delay, for example by setLevel.
				if (lastNotified != LevelWidget.this.level) {
					// level updated
					if (leftSprite == focusedSprite) {						
						if (listener != null && LevelWidget.this.level >= 0) {
							listener.onLevelSelected(LevelWidget.this.level);
						}
					} else if (rightSprite == focusedSprite) {
						if (listener != null && LevelWidget.this.level <= LevelWidget.this.maxLevel) {
							listener.onLevelSelected(LevelWidget.this.level);
						}
					} else if(lastSprite==focusedSprite){
						if(listener!=null){
							// The middle button reports maxLevel rather than level.
							listener.onLevelSelected(LevelWidget.this.maxLevel);
						}
					}
					// Updated whenever level differed, even if no listener call was made, so the
					// same change is never reported twice.
					lastNotified = LevelWidget.this.level;
				}
			}
		}, 400);
	}
		
	public void setTitleText(String pText) {
		titleText.a(pText);
		float heightFactor = 0.4f;
		// With height 100 and d() 50, heightScale is 0.8. With middleWidth 270 and c() 400,
		// widthScale is 0.6075. The smaller, 0.6075, is used.
		float heightScale = (height/titleText.d())*heightFactor;
		float widthScale = (middleWidth/titleText.c())*0.9f;
		float scale = Math.min(heightScale, widthScale);
		titleText.f(0, 0);
		titleText.e(scale);
		titleText.c(width/2-titleText.e()/2, height/2-titleText.f());
	}
	
	public void setSubtitleText(String pText) {
		subtitleText.a(pText);
		float heightFactor = 0.3f;
		float heightScale = (height/subtitleText.d())*heightFactor;
		float widthScale = (middleWidth/subtitleText.c())*0.9f;
		float scale = Math.min(heightScale, widthScale);
		subtitleText.f(0, 0);
		subtitleText.e(scale);		
		
		final float SPACING = 0.65f;
		// With height 100, a title q() of 20 and f() of 30, textBottom is 50 and top is 75. A
		// subtitle f() of 20 gives textHeight 13 and y 62.
		float textHeight = subtitleText.f()*SPACING; 
		float textBottom = titleText.q()+titleText.f();
		float top = (height+textBottom)/2;
		float y = top-textHeight;
		// Lines up p() + e()/2 of both texts: a title p() of 100 and e() of 300 give 250, so a
		// subtitle e() of 100 gets x 200.
		float x = titleText.p()+titleText.e()/2-subtitleText.e()/2;
		subtitleText.c(x, y);
	}

	public void setLevel(int pLevel) {
		this.level = pLevel;
		// Only exact equality takes this branch. A level above maxLevel takes the else branch, the
		// same as a lower level.
		if (level == maxLevel) {
			lastSprite.a(false);
			rightSprite.a(false);
			titleText.b(org.andengine.e.d.a.b_3);
			subtitleText.b(org.andengine.e.d.a.b_3);
		} else {
			lastSprite.a(true);
			rightSprite.a(true);
			titleText.b(org.andengine.e.d.a.a);
			subtitleText.b(org.andengine.e.d.a.a);
		}
		if (level == 0) {
			leftSprite.a(false);
		} else {
			leftSprite.a(true);
		}
	}
	
	/**
	 * Returns the last reported level, not level, so a level that has been set but not yet
	 * reported by the delayed check is not returned.
	 */
	public int getLevel() {
		return lastNotified;
	}
	
	/**
	 * Does not re-run setLevel, so the sprite and colour settings from the last setLevel stay
	 * until it is called again.
	 */
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	
	public void setListener(LevelListener listener) {
		this.listener = listener;
	}
}
