/*
 * Plays the live streams of one match and lists every stream link for it, keeping that list in
 * sync with the match's streams node in the Firebase Realtime Database. onCreate reads the match
 * from the intent, binds views, attaches the database listeners, starts the countdown and builds
 * the ExoPlayer. Each added link goes into links, and the first one loads at once. Tapping a row
 * loads that link, sometimes after an interstitial ad. loadStream sends HLS-looking paths to the
 * ExoPlayer view and anything else to the web view, showing one and hiding the other. currentUrl
 * is shared by loadStream, the adapter (which highlights the row in play) and onChildAdded (which
 * autoplays only while it is null).
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.UpcomingMatch;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lib.AppUtils;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

import java.util.ArrayList;

public class PlayLiveAct extends AnalyticsActivity {


    @BindView(R.id.playerView)
    PlayerView playerView;


    @BindView(R.id.header)
    public View header;

    @BindView(R.id.listView)
    public ListView listView;

    @BindView(R.id.countdownView)
    public CountdownView countdownView;

    @BindView(R.id.adViewContainer)
    public RelativeLayout adViewContainer;

    @BindView(R.id.btnExpandVideo)
    View btnExpandVideo;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.layoutVideoControls)
    View layoutVideoControls;

    /**
     * Raw stream URLs in the order the database reported them; they back the list rows, decide
     * whether the countdown runs, and are what row tags and currentUrl are compared with.
     * onChildAdded appends and onChildRemoved drops the first equal entry, so a URL stored under
     * two children appears twice.
     */
    private ArrayList<String> links = new ArrayList<>();
    public UpcomingMatch match;
    /**
     * The URL last passed to loadStream, kept as given before any rewriting so that it equals the
     * tag of the row it came from; null until the first link loads.
     */
    private String currentUrl;
    /**
     * Set in loadMatchStreams; onDestroy builds the same streams path from it to detach both
     * listeners.
     */
    private DatabaseReference dbRef;
    private ValueEventListener streamsValueListener;
    private ChildEventListener streamsChildListener;
    /**
     * Built by initPlayer at the end of onCreate; loadStream, onPause, onResume and onDestroy all
     * use it.
     */
    private SimpleExoPlayer player;
    /**
     * Whether the player was playing when the screen paused, so that resuming goes on with it.
     */
    private boolean playWhenResumed;

    /**
     * Assigned in onCreate after the click handler is registered; the click handler and
     * onBackPressed read it.
     */
    private AdManager adManager;

    private LinkAdapter linkAdapter;


    @Override
    public String getScreenName() {
        return "Play Live";
    }


    /**
     * Turns links into one TextView row each. getItem returns null and getItemId returns 0, so the
     * click handler reads the URL from the row's tag instead.
     */
    class LinkAdapter extends BaseAdapter {

        private int layoutResId;

        public LinkAdapter(Context context, int textViewResourceId) {
            this.layoutResId = textViewResourceId;
        }

        @Override
        public int getCount() {
            return links.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise inflates the layout passed to
            // the constructor, with no parent.
            TextView txtLink = (TextView) convertView;
            if (txtLink == null) {
                txtLink = (TextView) getLayoutInflater().inflate(layoutResId, null);
            }

            txtLink.setTextColor(Color.WHITE);
            String url = links.get(position);
            // Rows are numbered from 1 and labelled by a substring test: position 2 with
            // "quality=sd" anywhere in its URL reads "Link 3 - SD", and any other URL reads HD.
            txtLink.setText(
                    url.contains("quality=sd") ? ("Link " + (position + 1) + " - SD")
                            : ("Link " + (position + 1) + " - HD")
            );

            // The row of the link now playing is drawn in the primary colour; the else branch
            // resets a recycled row that was highlighted before.
            if (url.equals(PlayLiveAct.this.currentUrl)) {
                txtLink.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                txtLink.setTextColor(Color.WHITE);
            }
            // The click handler reads this tag to know which URL to load.
            txtLink.setTag(url);

            return txtLink;
        }

    }

    @BindView(R.id.videoWebView)
    VideoWebView videoWebView;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.nonVideoLayout)
    public View nonVideoLayout;

    @BindView(R.id.tvAlert)
    TextView tvAlert;


    /**
     * Wraps the URL in an HLS media source whose data comes through a default data source factory
     * with its own bandwidth meter. The no-argument Handler is tied to the looper of the calling
     * thread.
     */
    private MediaSource buildMediaSource(String url) {

        Uri uri = Uri.parse(url);

        Handler mainHandler = new Handler();

        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "Exo2"),
                new DefaultBandwidthMeter());
        // This is the MediaSource representing the media to be played.
        return new HlsMediaSource(uri, mediaDataSourceFactory,
                mainHandler, null);
    }

    /**
     * Replaces whatever the player had with the new source and starts playback as soon as it is
     * ready.
     */
    private void playStream(String url) {

        player.prepare(buildMediaSource(url));

        player.setPlayWhenReady(true);
    }

    /**
     * The URL is recorded first, so a null url clears currentUrl and changes nothing else.
     */
    private void loadStream(String url) {
        this.currentUrl = url;
        if (url != null) {

            // Strips that fragment only from the URL that is played; currentUrl keeps the
            // original, so row matching still works.
            url = url.replace("country=vn", "");

            Uri uri = Uri.parse(url);
            String path = uri.getPath();

            if (path.contains("m3u8") || path.contains(".ts")) {
                playStream(url);

                playerView.setVisibility(View.VISIBLE);
                videoWebView.setVisibility(View.GONE);
                videoWebView.webView.loadUrl("http://empty.com");//Stop loading video
            } else {
                // Stops ExoPlayer so that only the web page plays.
                player.stop();
                playerView.setVisibility(View.GONE);

                videoWebView.webView.loadUrl(url);
                videoWebView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows a countdown to 15 minutes before kickoff while no links exist; once links exist, or
     * that moment has passed, it goes straight to the video controls. Example: kickoff 60 minutes
     * away gives 3,600,000 − 900,000 = 2,700,000 ms, a 45-minute countdown.
     */
    private void updateCountdown() {
        long ticks = match.getKickoffDate().getTime() - System.currentTimeMillis() - 900000L;//Show 15 mins before match

        if (ticks > 0 && links != null && links.size() == 0) {
            countdownView.start(ticks);
            // When the countdown reaches zero, the controls replace it even if no link has
            // arrived.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    showVideoControls();
                }
            });
        } else {
            showVideoControls();
        }
    }

    /**
     * Hides the countdown's whole parent container, not just the view. It is reached from the
     * countdown end, updateCountdown and both callbacks of the value listener.
     */
    private void showVideoControls() {
        countdownView.stop();
        ((ViewGroup) countdownView.getParent()).setVisibility(View.GONE);
        layoutVideoControls.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the status bar on API 16 and up; older versions keep it.
     */
    private void enterImmersiveMode() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
// hide status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Setting only LAYOUT_STABLE drops the fullscreen flag, so the status bar returns.
     */
    private void exitImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Lets the video area fill its parent in landscape; the view's layout params must be
     * RelativeLayout params for the cast to hold.
     */
    private void expandNonVideoLayout() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nonVideoLayout.setLayoutParams(rlp);
        nonVideoLayout.requestLayout();
    }


    /**
     * Uses element 0 of AppUtils.getScreenSize as the width and derives a 16:9 height with integer
     * division: 1080 gives 1080*9/16 = 607.
     */
    private void resizeNonVideoLayout() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        rlp.width = AppUtils.getScreenSize(this)[0];
        rlp.height = rlp.width * 9 / 16;
        nonVideoLayout.setLayoutParams(rlp);
        nonVideoLayout.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_upcoming);
        ButterKnife.bind(this);

        // Deferred through post, so the resize runs after onCreate returns rather than during it.
        nonVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                resizeNonVideoLayout();
            }
        });


        videoWebView.setVideoFullLayout(findViewById(R.id.layoutVideoFull));

        // The intent must carry an UpcomingMatch under "matchPlay"; without it, the next line
        // throws.
        match = (UpcomingMatch) getIntent().getSerializableExtra("matchPlay");
        tvTitle.setText(match.homeTeamName + " - " + match.awayTeamName);


        linkAdapter = new LinkAdapter(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(linkAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the tag set in LinkAdapter.getView because getItem returns null.
                final String url = view.getTag().toString();
                // When showInterstitialAfterClicks returns true, the stream loads only once the ad
                // closes; when it returns false, the stream loads right away.
                if (!adManager.showInterstitialAfterClicks(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadStream(url);
                    }
                }, 2)) {
                    loadStream(url);
                }
                // If the stream loaded directly, the highlight moves now; if it waits for the ad,
                // currentUrl is still the old one at this point.
                linkAdapter.notifyDataSetChanged();
            }
        });

        // updateCountdown runs again on every added or removed link, so this first call only sets
        // the starting state.
        loadMatchStreams();
        updateCountdown();


        btnExpandVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ExoPlayer stream goes landscape by forcing the activity orientation; a web
                // stream is handed to VideoWebView.setLandscape.
                if (playerView.getVisibility() == View.VISIBLE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    videoWebView.setLandscape();
            }
        });

        adManager = new AdManager(this);

        // The banner lives in adViewContainer, which onConfigurationChanged hides in landscape.
        adManager.showBannerAd(adViewContainer);

        initPlayer();

    }

    private void initPlayer() {
        // Measures bandwidth during playback.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection lets ExoPlayer switch HLS variants according to the measured
        // bandwidth.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
// Create the player
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(videoTrackSelectionFactory));

        // Show the loading indicator while buffering
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // STATE_IDLE has no case, so the spinner keeps whatever visibility it had when the
                // player goes idle.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        loadingView.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                    case Player.STATE_ENDED:
                        loadingView.setVisibility(View.GONE);
                        break;
                }
            }
        });

        playerView.setPlayer(player);
    }

    private void releasePlayer() {
        player.release();
    }

    @Override
    public void onBackPressed() {
        // Order matters: leaving web-view fullscreen uses up the back press with no ad; otherwise
        // true from showInterstitialAfterBackClick delays finish until the ad closes, and false
        // finishes at once.
        if (videoWebView.exitFullscreen() || adManager.showInterstitialAfterBackClick(new AdCallback() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        })) {
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the banner and header and gives the video area the whole screen.
        // Portrait restores the 16:9 size and the header, and shows the banner only when the web
        // view is not fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adViewContainer.setVisibility(View.GONE);
            expandNonVideoLayout();
            enterImmersiveMode();
        } else {
            if (!videoWebView.isFullscreen)
                adViewContainer.setVisibility(View.VISIBLE);
            resizeNonVideoLayout();
            exitImmersiveMode();
        }

        header.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view and the player are both released only here; onPause only pauses them.
        DatabaseReference streams = dbRef.child("matches").child(match.matchId).child("streams");
        streams.removeEventListener(streamsValueListener);
        streams.removeEventListener(streamsChildListener);
        videoWebView.webView.destroy();

        releasePlayer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoWebView.webView.onPause();
        // Saves whether playback was wanted and then pauses; onResume restarts only in that case,
        // so a stream the user paused stays paused.
        playWhenResumed = player.getPlayWhenReady();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoWebView.webView.onResume();
        if (playWhenResumed) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Two listeners on matches/<matchId>/streams, removed in onDestroy. The value listener only
     * decides whether controls show; the child listener keeps links in sync.
     */
    private void loadMatchStreams() {
        dbRef = FirebaseDatabase.getInstance().getReference();

        streamsValueListener = dbRef.child("matches").child(match.matchId).child("streams").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                try {
                    // Any child under streams ends the countdown at once; an empty node leaves it
                    // running.
                    if (snapshot.getChildrenCount() > 0)
                        showVideoControls();
                } catch (Exception ignored) {
                    //No data at firebase
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read also shows the controls rather than leaving the countdown up.
                showVideoControls();
            }
        });

        streamsChildListener = dbRef.child("matches").child(match.matchId).child("streams").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                //Delete
                try {
                    // A null value makes getValue().toString() throw; the catch skips the list
                    // change, but updateCountdown below still runs.
                    String url = dataSnapshot.getValue().toString();
                    links.remove(url);
                    linkAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }

                updateCountdown();
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    String url = dataSnapshot.getValue().toString();
                    links.add(url);
                    linkAdapter.notifyDataSetChanged();
                    // Only the first link to arrive plays automatically; later ones just join the
                    // list.
                    if (currentUrl == null) {
                        loadStream(url);
                    }
                } catch (Exception ignored) {
                    //No data at firebase
                }

                updateCountdown();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


}
