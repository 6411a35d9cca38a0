/*
 * Loads image assets into engine texture regions. getImageSize decodes only the bounds of an asset
 * to learn its pixel size. Both create methods size a new atlas to that width and height, place
 * the image at 0, 0, and call f() on the atlas afterwards. One returns a plain region using the
 * caller's bitmap format; the other returns a tiled region split by col and row, always in
 * RGBA_8888.
 */
package com.games.makewords2.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.b.a_2;

public class TextureRegionLoader {

    private static final String TAG = TextureRegionLoader.class.getCanonicalName();

    public static Point getImageSize(Activity context, String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixel memory.
        options.inJustDecodeBounds = true;

        try {
            InputStream in = context.getAssets().open(filepath);
            BitmapFactory.decodeStream(in, new Rect(), options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int height = options.outHeight;
        int width = options.outWidth;

        return new Point(width, height);
    }

    public static org.andengine.opengl.c.c.b createTextureRegion(Activity context, a_2 engine,
                                        String filepath, org.andengine.opengl.c.f textureOptions, org.andengine.opengl.c.b.b bitmapFormat) {
        Point imageSize = getImageSize(context, filepath);

        org.andengine.opengl.c.a.a.a_2 atlas = new org.andengine.opengl.c.a.a.a_2(
                engine.h(),
                imageSize.x,
                imageSize.y,
                bitmapFormat,
                textureOptions);


        org.andengine.opengl.c.c.b region
                = org.andengine.opengl.c.a.a.b.a(atlas, context, filepath, 0, 0);

        // f() is called only after the region has been placed in the atlas; the region's b() and
        // c() are then logged.
        atlas.f();

        Log.v(TAG, "Region dimens: " + region.b() + " " + region.c());


        return region;
    }

    /**
     * col and row are passed through unchanged, and unlike createTextureRegion the caller cannot
     * choose the bitmap format.
     */
    public static org.andengine.opengl.c.c.c createTiledTextureRegion(Activity context, final a_2 engine, String filepath, int col, int row, org.andengine.opengl.c.f textureOptions) {

        Point imageSize = getImageSize(context, filepath);

        // Create an atlas for the tiled texture region.
        org.andengine.opengl.c.a.a.a_2 atlas = new org.andengine.opengl.c.a.a.a_2(
                engine.h(),
                imageSize.x,
                imageSize.y,
                org.andengine.opengl.c.b.b.RGBA_8888,
                textureOptions);


        org.andengine.opengl.c.c.f tiledRegion =
                org.andengine.opengl.c.a.a.b.a(
                        atlas,
                        context,
                        filepath, 0, 0, col, row);

        atlas.f();

        return tiledRegion;
    }

}
