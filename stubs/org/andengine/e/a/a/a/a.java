// Stand-in for the engine: IInputStreamOpener.
package org.andengine.e.a.a.a;

public interface a {
    java.io.InputStream a() throws java.io.IOException;
}
