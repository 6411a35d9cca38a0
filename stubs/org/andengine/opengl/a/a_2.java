// Stand-in for the engine: Font, a typeface at a size; preparing letters, load and unload do nothing.
package org.andengine.opengl.a;

public class a_2 {
    private final float size;

    public a_2(android.graphics.Typeface typeface, float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void a(char... letters) {
    }

    public void d() {
    }

    public void e() {
    }
}
