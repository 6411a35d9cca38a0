// Stand-in for the engine: Color (r, g, b); a white, b_3 black, d yellow.
package org.andengine.e.d;

public class a {
    public static final a a = new a(1, 1, 1), b_3 = new a(0, 0, 0), d = new a(1, 1, 0);
    private final float red, green, blue;

    public a(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
