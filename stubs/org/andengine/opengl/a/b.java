// Stand-in for the engine: FontFactory.
package org.andengine.opengl.a;

public class b {
    /**
     * Only typeface and size are kept; AndEngine's FontFactory also applies texture size, options,
     * anti-aliasing and colour.
     */
    public static a_2 a(c fontManager, org.andengine.opengl.c.e textureManager, int textureWidth, int textureHeight,
            org.andengine.opengl.c.f textureOptions, android.graphics.Typeface typeface, float size, boolean antiAlias, int color) {
        return new a_2(typeface, size);
    }
}
