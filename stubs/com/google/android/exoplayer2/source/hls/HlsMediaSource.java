// Stand-in for ExoPlayer (not served here): a plain renderer stand-in, no decoding.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class HlsMediaSource implements MediaSource {

    /** The caller passes null for the event listener; it is unused here. */
    public HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, Handler eventHandler,
                          Object eventListener) {
    }
}
