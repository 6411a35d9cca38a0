// Stand-in for the engine: ScaleModifier (both axes).
package org.andengine.c.a;

public class j extends c {
    private final float from, to;

    public j(float duration, float from, float to) {
        super(duration, null, null);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(org.andengine.c.a_2 entity, float progress) {
        entity.e(from + (to - from) * progress);
    }
}
