// Stand-in for the engine: ITexture.
package org.andengine.opengl.c;

public interface a_2 {
    void f();

    void g();

    int getWidth();

    int getHeight();
}
