/*
 * Stand-in for LibVLC, the native video engine, which cannot load on a JVM. It holds no engine,
 * so retaining, releasing and the user agent have nothing to act on.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    /**
     * No native library is loaded and no instance is created here, unlike libvlc's constructor,
     * which does both.
     */
    public LibVLC(Context context) {
    }

    public void retain() {
    }

    public void release() {
    }

    public void setUserAgent(String name, String http) {
    }
}
