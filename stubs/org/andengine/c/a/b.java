// Stand-in for the engine: DelayModifier.
package org.andengine.c.a;

public class b extends c {
    public b(float duration) {
        super(duration, null, null);
    }

    @Override
    protected void apply(org.andengine.c.a_2 entity, float progress) {
    }
}
