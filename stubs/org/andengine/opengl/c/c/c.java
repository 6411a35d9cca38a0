// Stand-in for the engine: ITiledTextureRegion (its own size is the first tile's).
package org.andengine.opengl.c.c;

public interface c extends b {
    b a(int tile);

    float b(int tile);

    int getTileCount();
}
