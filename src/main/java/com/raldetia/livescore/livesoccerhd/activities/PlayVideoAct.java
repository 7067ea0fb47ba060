/*
 * Shows one video in a web view under its title, either as a YouTube embed built from the video's
 * id or from the video's own link or iframe snippet. onCreate reads the Video from the intent,
 * sizes the video area to 16:9 after onCreate returns, and loads the content. Rotation toggles the
 * header, ad container, full-size layout and immersive mode. The web view follows the activity: it
 * is paused in onPause, resumed in onResume and destroyed in onDestroy.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.Video;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;
import com.lib.AppUtils;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

public class PlayVideoAct extends AnalyticsActivity {

    public Video video;


    @BindView(R.id.header)
    public View header;

    @BindView(R.id.videoWebView)
    VideoWebView videoWebView;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.nonVideoLayout)
    public View nonVideoLayout;

    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;

    private AdManager adManager;


    @Override
    public String getScreenName() {
        return "Play Video";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        nonVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                resizeNonVideoLayout();
            }
        });


        videoWebView.setVideoFullLayout(findViewById(R.id.layoutVideoFull));

        // The intent must carry a Video under "videoObj"; the title line throws without it.
        video = (Video) getIntent().getSerializableExtra("videoObj");

        tvTitle.setText(video.name);

        String url = video.youtubeVideoId != null ? ("https://www.youtube.com/embed/" + video.youtubeVideoId) : video.link;


        loadContent(url);

        adManager = new AdManager(this);

    }

    @Override
    public void onBackPressed() {
        // Leaving web-view fullscreen uses up the back press with no ad; otherwise the ad call's
        // result decides whether finish waits for the ad to close.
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


    /**
     * A null source is ignored. After trimming, a string starting "http" loads directly, one
     * starting "<iframe" is wrapped into a full page by AppUtils.buildPageHtml and loaded as UTF-8
     * HTML, and anything else loads nothing.
     */
    private void loadContent(String src) {
        if (src == null)
            return;
        src = src.trim();

        if (src.startsWith("http")) {
            videoWebView.webView.loadUrl(src);
        } else if (src.startsWith("<iframe")) {
            String html = AppUtils.buildPageHtml(this, src);
            videoWebView.webView.loadData(html, "text/html; charset=utf-8", null);
        }
    }

    private void enterImmersiveMode() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
// hide status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    private void exitImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    private void expandNonVideoLayout() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nonVideoLayout.setLayoutParams(rlp);
        nonVideoLayout.requestLayout();
    }


    private void resizeNonVideoLayout() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        rlp.width = AppUtils.getScreenSize(this)[0];
        // 16:9 from the screen width with integer division: 720 gives 405.
        rlp.height = rlp.width * 9 / 16;
        nonVideoLayout.setLayoutParams(rlp);
        nonVideoLayout.requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header and ad container and fills the screen; portrait brings the
        // header back and shows the ads only when the web view is not fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            header.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            expandNonVideoLayout();
            enterImmersiveMode();
        } else {
            header.setVisibility(View.VISIBLE);
            if (!videoWebView.isFullscreen)
                adViewContainer.setVisibility(View.VISIBLE);
            resizeNonVideoLayout();
            exitImmersiveMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoWebView.webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only API 11 and up pause the web view here, while onResume calls its counterpart with no
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoWebView.webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoWebView.webView.onResume();
    }
}
