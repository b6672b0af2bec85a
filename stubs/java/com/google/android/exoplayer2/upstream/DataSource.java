// Stand-in for ExoPlayer 2's DataSource (the library is not served): where media bytes come from; nothing is read, so only its factory type is needed.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
