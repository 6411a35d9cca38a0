// Stand-in for the engine: Font, a typeface at a size; preparing letters, load and unload only record.
package org.andengine.opengl.a;

public class a_2 {
    private final android.graphics.Typeface typeface;
    private final float size;
    private char[] letters;
    private boolean loaded;

    public a_2(android.graphics.Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void a(char... letters) {
        this.letters = letters;
    }

    public void d() {
        loaded = true;
    }

    public void e() {
        loaded = false;
    }
}
