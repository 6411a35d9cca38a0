// Stand-in for the engine: FillResolutionPolicy.
package org.andengine.b.c.a;

public class b implements c {
}
