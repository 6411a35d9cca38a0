// Stand-in for the engine: IEntity, the type of a scene-tree node.
package org.andengine.c;

public interface b_2 {
}
