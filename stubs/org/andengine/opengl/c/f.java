// Stand-in for the engine: TextureOptions (filtering choices, nothing to filter without OpenGL).
package org.andengine.opengl.c;

public class f {
    public static final f e = new f(), f = new f();
}
