// Stand-in for the engine: TextureRegion; remembers its asset path and its tile index in that image.
package org.andengine.opengl.c.c;

public class d implements b {
    private final org.andengine.opengl.c.a_2 texture;
    /**
     * AndEngine's TextureRegion has no such field and keeps a texture position instead.
     */
    public final String path;
    public final int tile;
    private final float width, height;

    public d(org.andengine.opengl.c.a_2 texture, String path, int tile, float width, float height) {
        this.texture = texture;
        this.path = path;
        this.tile = tile;
        this.width = width;
        this.height = height;
    }

    @Override
    public org.andengine.opengl.c.a_2 a() {
        return texture;
    }

    @Override
    public float b() {
        return width;
    }

    @Override
    public float c() {
        return height;
    }
}
