// Stand-in for the engine: Background colour of a scene.
package org.andengine.c.b.a;

public class a {
    private final float red, green, blue;

    public a(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
