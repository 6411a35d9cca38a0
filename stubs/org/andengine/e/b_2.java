// Stand-in for the engine: HorizontalAlign.
package org.andengine.e;

public enum b_2 {
    LEFT, CENTER
}
