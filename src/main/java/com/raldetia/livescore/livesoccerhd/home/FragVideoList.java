/*
 * Shows a two-column grid of videos loaded through RestApi, with pull-to-refresh and a label for
 * an empty list. onCreate sets up the ad manager, and onCreateView inflates the layout, binds the
 * views, configures the grid and starts the first load. A successful load replaces the list and
 * the adapter as a whole, and every reply turns the refresh spinner off. Tapping a row asks the ad
 * manager for an interstitial, then plays the video in PlayVideoAct either at once or after the ad
 * closes.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.AnalyticsFragmentActivity;
import com.raldetia.livescore.livesoccerhd.activities.GridSpacingDecoration;
import com.raldetia.livescore.livesoccerhd.activities.PlayVideoAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.Video;
import com.bumptech.glide.Glide;
import com.lib.AppUtils;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

import java.util.ArrayList;

public class FragVideoList extends AnalyticsFragmentActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lvVideo)
    RecyclerView lvVideo;
    @BindView(R.id.tvNoVideoFound)
    TextView tvNoVideoFound;
    /**
     * A new adapter is made on every successful load instead of updating this one in place.
     */
    VideoAdapter adapter;
    ArrayList<Video> videos = new ArrayList<>();
    private RestApi videoLoader;
    private AdManager adManager;
    private HomeAct homeAct;
    private GridLayoutManager layoutManager;

    /**
     * The Video travels as an intent extra under the key "videoObj", and the receiving activity
     * reads it back by that key.
     */
    private void playVideo(Video video) {
        Intent intent = new Intent(getActivity(), PlayVideoAct.class);
        intent.putExtra("videoObj", video);
        startActivity(intent);
    }

    private void loadVideos() {
        // The spinner is shown for the first load from onCreateView as well, not only after a pull
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        RestApi videoLoader = new RestApi(getActivity());
        videoLoader.loadVideos(videoLoader.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object result) {
                // On failure the previous list and adapter stay on screen, and only the spinner is
                // stopped.
                if (success) {
                    videos = (ArrayList<Video>) result;
                    adapter = new VideoAdapter(videos);
                    lvVideo.setAdapter(adapter);
                    // An empty result shows tvNoVideoFound, and any other result hides it again;
                    // for example, a refresh that returns 3 videos after an empty load clears the
                    // label.
                    if (videos.size() == 0)
                        tvNoVideoFound.setVisibility(View.VISIBLE);
                    else
                        tvNoVideoFound.setVisibility(View.GONE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void setupViews() {
        // The grid has two columns, and setHasFixedSize tells the RecyclerView that its own size
        // does not depend on the adapter contents.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        lvVideo.setHasFixedSize(true);
        lvVideo.setLayoutManager(layoutManager);
        lvVideo.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPixels(getActivity(), 8)));
        // Pull-to-refresh runs the same full load, which swaps in a new adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();

            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_video, container, false);
        // Binding has to come before setupViews, which reads lvVideo and swipeRefreshLayout.
        ButterKnife.bind(this, view);
        setupViews();
        loadVideos();
        return view;
    }

    @Override
    public String getScreenName() {
        // This fixed label is the name this screen reports through the base class.
        return "Videos";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This throws ClassCastException unless getActivity() returns a HomeAct.
        homeAct = (HomeAct) getActivity();
        videoLoader = new RestApi(getContext());
        // The AdManager is created before onCreateView, so it already exists when any row click
        // listener runs.
        adManager = new AdManager(getActivity());
    }


    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        /**
         * This is the same list instance the fragment assigned before creating the adapter.
         */
        private ArrayList<Video> videos;

        public VideoAdapter(ArrayList<Video> videos) {
            this.videos = videos;
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public VideoAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VideoAdapter.VideoHolder holder, final int position) {
            bindVideo(holder, position);
        }

        /**
         * This runs each time a row is bound or rebound. Each call sets a new click listener that
         * captures this position's Video, so a recycled holder does not keep the previous row's
         * video.
         */
        public void bindVideo(final VideoAdapter.VideoHolder holder, final int position) {
            final Video video = videos.get(position);
            // Exceptions thrown while starting the thumbnail load are printed and ignored, so the
            // title and click handler are still set.
            try {
                Glide.with(FragVideoList.this.getContext())
                        .load(video.thumbnail)
                        .into(holder.imgVideoThumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvVideoTitle.setText(video.name);
            // Every row shows this same fixed subtitle, whatever the video is.
            holder.tvVideoContent.setText("Premier league");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play right away when no interstitial is shown, otherwise after it closes
                    if (!adManager.showInterstitialAfterClick(new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            playVideo(video);
                        }
                    }))
                        playVideo(video);
                }
            });
        }

        public VideoAdapter.VideoHolder inflateHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches each row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            return new VideoAdapter.VideoHolder(view);
        }


        public class VideoHolder extends RecyclerView.ViewHolder {

            View itemView;
            @BindView(R.id.imgVideoThumbnail)
            ImageView imgVideoThumbnail;
            @BindView(R.id.tvVideoTitle)
            TextView tvVideoTitle;
            @BindView(R.id.tvVideoContent)
            TextView tvVideoContent;

            public VideoHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // Binding fills imgVideoThumbnail, tvVideoTitle and tvVideoContent from this row's
                // view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
