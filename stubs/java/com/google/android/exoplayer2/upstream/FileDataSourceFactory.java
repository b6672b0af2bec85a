// Stand-in for ExoPlayer 2's FileDataSourceFactory (the library is not served): media from local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
    public FileDataSourceFactory() {
    }
}
