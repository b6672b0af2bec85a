// Stand-in for ExoPlayer 2's MediaSource (the library is not served): the media a player is prepared with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /**
     * The library's MediaSource has no getUri.
     */
    Uri getUri();
}
