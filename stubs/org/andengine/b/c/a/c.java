// Stand-in for the engine: IResolutionPolicy.
package org.andengine.b.c.a;

public interface c {
}
