// Stand-in for the engine: the options object EngineOptions.e() returns (one flag).
package org.andengine.b.c;

public class g {
    private boolean flag;

    public g a(boolean flag) {
        this.flag = flag;
        return this;
    }
}
