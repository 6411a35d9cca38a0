// Stand-in for the engine: AlphaModifier.
package org.andengine.c.a;

public class a extends c {
    private final float from, to;

    public a(float duration, float from, float to) {
        super(duration, null, null);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(org.andengine.c.a_2 entity, float progress) {
        entity.g(from + (to - from) * progress);
    }
}
