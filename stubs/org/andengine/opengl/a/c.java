// Stand-in for the engine: FontManager (nothing to manage without OpenGL).
package org.andengine.opengl.a;

public class c {
}
