// Stand-in for the engine: an ease function singleton (linear curve).
package org.andengine.e.h.a;

public class d implements g {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    @Override
    public float a(float elapsed, float duration) {
        return elapsed / duration;
    }
}
