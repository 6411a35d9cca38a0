// Stand-in for the engine: AutoWrap.
package org.andengine.c.e;

public enum a_2 {
    NONE, WORDS
}
