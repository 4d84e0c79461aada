/*
 * Stand-in for libvlc's Media: holds the location of the stream, which is never opened.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri mUri;

    /**
     * libVLC is ignored here, whereas libvlc's Media creates its native media from it.
     */
    public Media(LibVLC libVLC, Uri uri) {
        mUri = uri;
    }

    /** Nothing was opened, so there is nothing to free. */
    public void release() {
    }

    public Uri getUri() {
        return mUri;
    }
}
