// Stand-in for the engine: TiledTextureRegion, a list of equal tiles.
package org.andengine.opengl.c.c;

public class f implements c {
    private final b[] tiles;

    public f(b... tiles) {
        this.tiles = tiles;
    }

    @Override
    public org.andengine.opengl.c.a_2 a() {
        return tiles[0].a();
    }

    /**
     * The stub always uses tile 0, while AndEngine's TiledTextureRegion uses its current tile
     * index.
     */
    @Override
    public float b() {
        return tiles[0].b();
    }

    @Override
    public float c() {
        return tiles[0].c();
    }

    @Override
    public b a(int tile) {
        return tiles[tile];
    }

    @Override
    public float b(int tile) {
        return tiles[tile].b();
    }

    @Override
    public int getTileCount() {
        return tiles.length;
    }
}
