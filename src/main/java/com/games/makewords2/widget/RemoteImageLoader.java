/*
 * Keeps one shared holder for a remotely fetched image and its title, label, button text, hint and
 * link strings. changeUrl sets the address and resets state. load fetches the image on a new
 * thread, builds a texture region from the stream and hands the sprite over through activity.a,
 * after which listeners get onLoaded or onFailed. state moves from STATE_NOT_LOADED to
 * STATE_LOADING, then to STATE_LOADED or back to STATE_NOT_LOADED. release empties the listeners
 * and drops the shared instance, so getInstance builds a fresh one.
 */
package com.games.makewords2.widget;

import android.util.Log;

import com.games.makewords2.GameActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.opengl.c.c.d;
import org.andengine.opengl.c.c.e;
import org.andengine.opengl.c.f;

public class RemoteImageLoader extends org.andengine.c.a_2 {
	private String title;
	private String label;
	private String buttonText;
	private String hint;
	private String url;
	private String link;
	private org.andengine.c.d.b sprite; 
	/**
	 * Written by the load thread, by the Runnable passed to activity.a and by the texture's a
	 * override. While it is STATE_LOADING, changeUrl and load both do nothing.
	 */
	private int state = STATE_NOT_LOADED;
	private Thread loadThread;
	
	public static final int STATE_NOT_LOADED = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_LOADED = 2;
		
	private static RemoteImageLoader instance;
	/**
	 * The list is copy-on-write, so the notify loops iterate a snapshot and addListener may run
	 * during a notification. Adding the same listener twice makes it run twice.
	 */
	private List<Listener> listeners = new CopyOnWriteArrayList<RemoteImageLoader.Listener>();
	
	private RemoteImageLoader() {
	}
	
	public static void release(org.andengine.d.a.b activity) {
		// Drop listeners and detach the old instance
		if (instance != null) {
			if (instance.listeners != null && instance.listeners.size() > 0) {
				instance.listeners.clear();
			}
			if (instance.m()) {
				instance.w();
			}
		}
		// Cleared even when instance was already null, so the next getInstance always builds a new
		// holder with no url and STATE_NOT_LOADED.
		instance = null;
	}
	
	public static RemoteImageLoader getInstance() {
		if (instance == null) {
			instance = new RemoteImageLoader();			
		}
		return instance;
	}
	
	public boolean changeUrl(String url) {
		boolean changed = false;
		// url must be non-null here. While loading, or when the url is unchanged, this returns
		// false and changes nothing.
		if (state != STATE_LOADING && !url.equals(this.url)) {
			this.url = url;
			state = STATE_NOT_LOADED;
			changed = true;
			
			// Detach the old sprite
			if (sprite != null && sprite.m()) {
				sprite.w();
			}
		}
		return changed;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
		
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	public String getButtonText() {
		return buttonText;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public String getHint() {
		return hint;
	}
		
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getLink() {
		return link;
	}
	
	public int getState() {
		return state;
	}
		
	@SuppressWarnings("resource")
	public void load(final org.andengine.d.a.b activity) {
		if (state != STATE_LOADING) { // Not already in progress
			state = STATE_LOADING;
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					d textureRegion = null;
					try {
						
						if (activity != null && activity.i() != null && activity.i().h() != null) {
							final org.andengine.opengl.c.a_2 texture = new org.andengine.opengl.c.b.a(activity.i().h(),
									new org.andengine.e.a.a.a.a() {
										@Override
										public InputStream a() throws IOException {
											// url is read when the stream is opened on the load
											// thread, not when load was called.
											HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
											conn.setDoInput(true); 
											conn.connect();
											return new BufferedInputStream(conn.getInputStream());
										}
									}, org.andengine.opengl.c.b.b.RGBA_8888, f.f) {
								@Override
								protected void a(org.andengine.opengl.util.c pGLState) throws IOException {
									try {
										super.a(pGLState);
									} catch (Exception e) {
										Log.d("Loading home Ads", "loading failed");
										// Errors inside super.a are swallowed here. The Runnable
										// passed to activity.a checks this reset state and reports
										// failure instead of success.
										state = STATE_NOT_LOADED;
									}									
								}
							}; 
							texture.f();		
							textureRegion= e.a(texture);
						}								
					} catch (IOException e) {
			             // This failure path and the one below notify listeners on the load
			             // thread. Success is reported from the Runnable handed to activity.a.
			             Log.d("LoadFailed (custom Ads)"," "+e);
			             state = STATE_NOT_LOADED;
			             notifyFailed();
			             return;
					}
				
					loadThread = null;
					// A null region, as when activity, i() or i().h() was null, is reported as a
					// failure, and so is a region whose b() or c() is zero.
					if (textureRegion != null && textureRegion.c() > 0.f && textureRegion.b() > 0.f) {
						
						final d readyRegion = textureRegion;
						activity.a(new Runnable() {
							@Override
							public void run() {											
								if (sprite != null && sprite.m()) {
									sprite.w();
								}
								// Centred by b(): with screenWidth 720 and b() 400, x is 160. y is
								// fixed at 182.
								sprite = new org.andengine.c.d.b(GameActivity.screenWidth/2f-readyRegion.b()/2, 182, 
										readyRegion, activity.i().g());
								sprite.e(1.3f);				 							
								// If the texture's a override reset state before this Runnable
								// runs, the new sprite is not passed to b and listeners get
								// onFailed.
								if (state != STATE_NOT_LOADED) {
									b(sprite);
									state = STATE_LOADED;
									notifyLoaded();
								} else {
									// Failed while uploading
									state = STATE_NOT_LOADED;
									notifyFailed();
								}
							}
						});
					} else {
						state = STATE_NOT_LOADED;
						notifyFailed();
					}
				}
			});
			loadThread.start();
		}
	}
	
	private void notifyLoaded() {
		for (Listener l : listeners) {
			l.onLoaded();
		}
	}
	
	private void notifyFailed() {
		for (Listener l : listeners) {
			l.onFailed();
		}
	}
	
	public void addListener(Listener l) {
		listeners.add(l);
	}
	
	public static interface Listener {
		public void onLoaded();
		public void onFailed();
	}
}
