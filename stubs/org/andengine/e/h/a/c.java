// Stand-in for the engine: an ease function singleton (linear curve).
package org.andengine.e.h.a;

public class c implements g {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    @Override
    public float a(float elapsed, float duration) {
        return elapsed / duration;
    }
}
