// Stand-in for ExoPlayer 2's Cache (the library is not served): a store for media bytes; nothing is read, so callers only pass it on.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
