// Stand-in for the engine: BitmapTextureAtlasTextureRegionFactory; regions get the asset image's real size.
package org.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class b {
    /**
     * The stub ignores textureX and textureY, while AndEngine's factory draws the image into the
     * atlas at that position.
     */
    public static org.andengine.opengl.c.c.d a(a_2 atlas, Context context, String path, int textureX, int textureY) {
        BitmapFactory.Options size = size(context, path);
        return new org.andengine.opengl.c.c.d(atlas, path, 0, size.outWidth, size.outHeight);
    }

    public static org.andengine.opengl.c.c.f a(a_2 atlas, Context context, String path, int textureX, int textureY, int columns, int rows) {
        BitmapFactory.Options size = size(context, path);
        org.andengine.opengl.c.c.b[] tiles = new org.andengine.opengl.c.c.b[columns * rows];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new org.andengine.opengl.c.c.d(atlas, path, i, (float) size.outWidth / columns, (float) size.outHeight / rows);
        }
        return new org.andengine.opengl.c.c.f(tiles);
    }

    private static BitmapFactory.Options size(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return options;
    }
}
