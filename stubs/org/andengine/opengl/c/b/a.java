// Stand-in for the engine: BitmapTexture; reads its stream once to learn the image size.
package org.andengine.opengl.c.b;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class a implements org.andengine.opengl.c.a_2 {
    private final int width, height;

    public a(org.andengine.opengl.c.e textureManager, org.andengine.e.a.a.a.a opener, b format, org.andengine.opengl.c.f options)
            throws IOException {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = opener.a()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        width = size.outWidth;
        height = size.outHeight;
    }

    /** Writing to the GPU: nothing to do without OpenGL. */
    protected void a(org.andengine.opengl.util.c glState) throws IOException {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
