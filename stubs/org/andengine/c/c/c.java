// Stand-in for the engine: RectangularShape, the sized, touchable base of sprites and texts.
package org.andengine.c.c;

public abstract class c extends org.andengine.c.a_2 implements org.andengine.c.b.d {
    protected float width, height;

    protected c(float x, float y, float width, float height) {
        super(x, y);
        this.width = width;
        this.height = height;
        f(width / 2, height / 2);
        d(width / 2, height / 2);
    }

    @Override
    public boolean a(float sceneX, float sceneY) {
        float[] p = b(sceneX, sceneY);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= width && p[1] <= height;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 event, float localX, float localY) {
        return false;
    }

    public float c() {
        return width;
    }

    public float d() {
        return height;
    }

    public float e() {
        return width * s();
    }

    public float f() {
        return height * t();
    }
}
