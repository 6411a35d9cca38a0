// Stand-in for the engine: BitmapTextureFormat.
package org.andengine.opengl.c.b;

public enum b {
    RGBA_8888, RGBA_4444
}
