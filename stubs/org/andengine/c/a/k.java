// Stand-in for the engine: SequenceEntityModifier.
package org.andengine.c.a;

public class k extends org.andengine.e.h.h<org.andengine.c.b_2> implements f {
    public k(f... steps) {
        super(null, steps);
    }

    @SuppressWarnings("unchecked")
    public k(a listener, f... steps) {
        super(listener, steps);
    }

    @SuppressWarnings("rawtypes")
    public interface a extends org.andengine.e.h.h.a {
    }
}
