// Stand-in for the engine: BitmapTextureAtlas of a given size; load and unload do nothing.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.a_2 {
    private final int width, height;

    public a_2(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.b.b format,
            org.andengine.opengl.c.f options) {
        this.width = width;
        this.height = height;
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
