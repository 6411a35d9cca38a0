// Stand-in for the engine: TextureManager (nothing to manage without OpenGL).
package org.andengine.opengl.c;

public class e {
}
