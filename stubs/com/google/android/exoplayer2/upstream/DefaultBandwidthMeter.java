// Stand-in for ExoPlayer (not served here): a plain renderer stand-in, no decoding.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
