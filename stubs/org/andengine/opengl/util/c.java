// Stand-in for the engine: GLState (an opaque token without OpenGL).
package org.andengine.opengl.util;

public class c {
}
