// Stand-in for the engine: MoveModifier (duration, fromX, toX, fromY, toY, listener, ease).
package org.andengine.c.a;

public class g extends c {
    private final float fromX, toX, fromY, toY;

    public g(float duration, float fromX, float toX, float fromY, float toY, f.a listener, org.andengine.e.h.a.g ease) {
        super(duration, listener, ease);
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void apply(org.andengine.c.a_2 entity, float progress) {
        entity.c(fromX + (toX - fromX) * progress, fromY + (toY - fromY) * progress);
    }
}
