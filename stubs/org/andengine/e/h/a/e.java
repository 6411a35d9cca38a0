// Stand-in for the engine: an ease function singleton (linear curve).
package org.andengine.e.h.a;

public class e implements g {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    @Override
    public float a(float elapsed, float duration) {
        return elapsed / duration;
    }
}
