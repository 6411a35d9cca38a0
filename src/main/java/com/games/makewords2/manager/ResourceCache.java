/*
 * Caches fonts, textures and tiled textures in maps so that each is created once and reused by
 * later requests. They are built through the engine and activity that init stores in static
 * fields, so init must run before the first request that creates anything. Those static fields
 * outlive releaseAll, which calls a().g() on each cached texture and e() on each font, then drops
 * the shared instance so the next getInstance starts with empty maps.
 */
package com.games.makewords2.manager;

import android.graphics.Typeface;

import com.games.makewords2.R;
import com.games.makewords2.util.TextureRegionLoader;

import java.util.HashMap;

import org.andengine.b.a_2;

public class ResourceCache {

    private static ResourceCache instance;

    private static org.andengine.d.a.b activity;
    private static a_2 engine;

    private HashMap<String, org.andengine.opengl.c.c.c> tiledTextures = new HashMap<>();
    private HashMap<String, org.andengine.opengl.c.c.b> textures = new HashMap<>();
    private HashMap<String, org.andengine.opengl.c.a.a.a_2> textureSources = new HashMap<>();
    private HashMap<String, org.andengine.opengl.a.a_2> fonts = new HashMap<>();

    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public void init(org.andengine.d.a.b activity_, a_2 engine_) {
        activity = activity_;
        engine = engine_;
    }

    public void releaseAll() {
        for (org.andengine.opengl.c.c.b texWrap : textures.values()) {
            texWrap.a().g();
        }
        for (org.andengine.opengl.c.c.c texWrap : tiledTextures.values()) {
            texWrap.a().g();
        }
        for (org.andengine.opengl.a.a_2 font : fonts.values()) {
            font.e();
        }
        ResourceCache.instance = null;
    }

    public org.andengine.opengl.a.a_2 getFont(String fontPath, int sizeId) {
        // The size resource is converted to pixels through the activity's resources before the
        // float overload is called.
        return getFont(fontPath, activity.getResources().getDimension(sizeId));
    }

    public static org.andengine.d.a.b getActivity() {
        return activity;
    }

    public org.andengine.opengl.a.a_2 getFont(String fontPath, float fontSize) {
        // The key truncates the size, so 24.0 and 24.7 with the same path share one cached font.
        org.andengine.opengl.a.a_2 font = fonts.get(fontPath + (int) fontSize);
        if (font == null) {
            // The texture size steps up with the font size: 20 gives 256 by 256, 30 gives 512 by
            // 256, and 48 gives 512 by 512.
            int textureWidth = fontSize > 26 ? 512 : 256;
            int textureHeight = fontSize > 40 ? 512 : 256;
            font = org.andengine.opengl.a.b.a(
                    engine.i(),
                    engine.h(),
                    textureWidth, textureHeight,
                    org.andengine.opengl.c.f.f,
                    Typeface.createFromAsset(activity.getApplicationContext().getAssets(), fontPath),
                    fontSize, true, -1
            );
            // The character set is taken from the alphabet string resource.
            font.a(activity.getString(R.string.alphabet).toCharArray());
            font.d();
            fonts.put(fontPath + (int) fontSize, font);
        }
        return font;
    }

    public org.andengine.opengl.c.c.b getTexture(String path) {
        return getTexture(path, org.andengine.opengl.c.f.f);
    }

    public org.andengine.opengl.c.c.b getTexture(String path, org.andengine.opengl.c.f textureOptions) {
        return getTexture(path, textureOptions, org.andengine.opengl.c.b.b.RGBA_8888);
    }

    public org.andengine.opengl.c.c.b getTexture(String path, org.andengine.opengl.c.f textureOptions,
                                                 org.andengine.opengl.c.b.b bitmapConfig) {
        // Entries are keyed by path alone, so a later call with other options or another bitmap
        // config returns whatever the first call created.
        org.andengine.opengl.c.c.b texWrap = textures.get(path);
        if (texWrap == null) {
            texWrap = TextureRegionLoader.createTextureRegion(activity, engine, path, textureOptions, bitmapConfig);
            textures.put(path, texWrap);
        }
        return texWrap;
    }

    public org.andengine.opengl.c.c.c getTiledTexture(String path, int columns, int rows) {
        return getTiledTexture(path, columns, rows, org.andengine.opengl.c.f.f);
    }

    public org.andengine.opengl.c.c.c getTiledTexture(String path, int columns, int rows,
                                                      org.andengine.opengl.c.f textureOptions) {
        // As with plain textures, the columns, rows and options only take effect on the first
        // request for a path.
        org.andengine.opengl.c.c.c texWrap = tiledTextures.get(path);
        if (texWrap == null) {
            texWrap = TextureRegionLoader.createTiledTextureRegion(activity, engine, path, columns, rows, textureOptions);
            tiledTextures.put(path, texWrap);
        }
        return texWrap;
    }
}
