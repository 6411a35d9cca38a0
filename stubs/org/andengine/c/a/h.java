// Stand-in for the engine: MoveXModifier.
package org.andengine.c.a;

public class h extends c {
    private final float fromX, toX;

    public h(float duration, float fromX, float toX, f.a listener, org.andengine.e.h.a.g ease) {
        super(duration, listener, ease);
        this.fromX = fromX;
        this.toX = toX;
    }

    @Override
    protected void apply(org.andengine.c.a_2 entity, float progress) {
        entity.b(fromX + (toX - fromX) * progress);
    }
}
