// Stand-in for the engine: TiledSprite, sized as one tile, shows the tile index set.
package org.andengine.c.d;

public class c extends b {
    private final org.andengine.opengl.c.c.c tiles;
    private int tile;

    public c(float x, float y, org.andengine.opengl.c.c.c tiles, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, tiles, vertexBufferObjectManager);
        this.tiles = tiles;
    }

    public void a(int tile) {
        this.tile = tile;
    }

    public int S() {
        return tiles.getTileCount();
    }

    /**
     * The shown tile's region; AndEngine returns the whole tiled region.
     */
    @Override
    public org.andengine.opengl.c.c.d getTextureRegion() {
        return (org.andengine.opengl.c.c.d) tiles.a(tile);
    }
}
