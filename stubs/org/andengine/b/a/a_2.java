// Stand-in for the engine: Camera, holds the HUD.
package org.andengine.b.a;

public class a_2 {
    /**
     * The bounds are only stored; unlike AndEngine's Camera, nothing here reads them.
     */
    private final float x, y, width, height;
    private org.andengine.b.a.a.a hud;

    public a_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void a(org.andengine.b.a.a.a hud) {
        this.hud = hud;
    }

    public org.andengine.b.a.a.a i() {
        return hud;
    }
}
