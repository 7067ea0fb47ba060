// Stand-in for ExoPlayer (not served here): a plain renderer stand-in, no decoding.
// It keeps the prepared source, the play-when-ready flag and the state, and tells its listeners
// of each change.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer() {
    }

    /** Goes to BUFFERING now and to READY on the main looper. */
    public void prepare(final MediaSource source) {
        this.source = source;
        update(playWhenReady, STATE_BUFFERING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SimpleExoPlayer.this.source == source && state == STATE_BUFFERING) {
                    update(playWhenReady, STATE_READY);
                }
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        update(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void stop() {
        update(playWhenReady, STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        source = null;
        listeners.clear();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    private void update(boolean playWhenReady, int state) {
        if (playWhenReady == this.playWhenReady && state == this.state) return;
        this.playWhenReady = playWhenReady;
        this.state = state;
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
