// Stand-in for the engine: Sprite, sized as its texture region.
package org.andengine.c.d;

public class b extends org.andengine.c.c.c {
    private final org.andengine.opengl.c.c.b region;

    public b(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, region.b(), region.c());
        this.region = region;
    }

    /** The region drawn now (a tiled region shows its first tile). */
    public org.andengine.opengl.c.c.d getTextureRegion() {
        // Tiled regions yield tile 0; AndEngine returns them whole.
        return (org.andengine.opengl.c.c.d) (region instanceof org.andengine.opengl.c.c.c ? ((org.andengine.opengl.c.c.c) region).a(0) : region);
    }
}
