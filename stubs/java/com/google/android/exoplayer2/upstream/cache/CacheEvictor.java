// Stand-in for ExoPlayer 2's CacheEvictor (the library is not served): decides what a cache drops.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
