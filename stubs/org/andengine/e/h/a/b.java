// Stand-in for the engine: an ease function singleton (ease-out curve).
package org.andengine.e.h.a;

public class b implements g {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    @Override
    public float a(float elapsed, float duration) {
        float t = elapsed / duration;
        return t * (2 - t);
    }
}
