// Stand-in for the engine: TextureRegionFactory; a region of a whole texture.
package org.andengine.opengl.c.c;

public class e {
    public static d a(org.andengine.opengl.c.a_2 texture) {
        return new d(texture, "stream", 0, texture.getWidth(), texture.getHeight());
    }
}
