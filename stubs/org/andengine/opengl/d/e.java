// Stand-in for the engine: VertexBufferObjectManager (an opaque token without OpenGL).
package org.andengine.opengl.d;

public class e {
}
