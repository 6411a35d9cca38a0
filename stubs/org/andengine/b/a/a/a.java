// Stand-in for the engine: HUD, a scene drawn and touched over the main scene.
package org.andengine.b.a.a;

public class a extends org.andengine.c.b.e {
}
