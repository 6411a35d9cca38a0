// Stand-in for the engine: an ease function singleton (ease-in curve).
package org.andengine.e.h.a;

public class a implements g {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    @Override
    public float a(float elapsed, float duration) {
        float t = elapsed / duration;
        return t * t;
    }
}
