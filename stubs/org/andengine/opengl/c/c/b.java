// Stand-in for the engine: ITextureRegion.
package org.andengine.opengl.c.c;

public interface b {
    org.andengine.opengl.c.a_2 a();

    float b();

    float c();
}
