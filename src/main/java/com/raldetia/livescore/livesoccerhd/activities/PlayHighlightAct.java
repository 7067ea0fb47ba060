/*
 * Plays a match video in a VideoWebView and shows the match title, a banner ad and buttons for
 * alternative video links. onCreate reads the Match from the "matchPlay" extra, loads its main
 * link, and shows extra buttons for any non-blank half or full-match links. The match's HTML
 * content is shown only when there is no main link or the app is on demo data. Orientation changes
 * switch between a full-screen landscape video area and a portrait 16:9 area with header and ads.
 * Back first leaves full-screen video, then tries an interstitial ad before finishing.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.Match;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;
import com.lib.AppUtils;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

public class PlayHighlightAct extends AnalyticsActivity {
    @BindView(R.id.header) public View header;
    @BindView(R.id.adViewContainer) public RelativeLayout adViewContainer;
    @BindView(R.id.nonVideoLayout) public View nonVideoLayout;
    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.btnHighlight) Button btnHighLight;
    @BindView(R.id.btnHalfFirst) Button btnHalfFirst;
    @BindView(R.id.btnHalfSecond) Button btnHalfSecond;
    @BindView(R.id.btnFullMatch) Button btnFullMatch;
    @BindView(R.id.webViewContent) WebView webViewContent;
    @BindView(R.id.videoWebView) VideoWebView videoWebView;
    @BindView(R.id.layoutAlternativeLinks) View layoutAlternativeLinks;

    public Match match;
    private AdManager adHelper;

    @OnClick({R.id.btnHighlight, R.id.btnFullMatch, R.id.btnHalfFirst, R.id.btnHalfSecond})
    void clickAlternativeLink(View view) {
        // A button with no tag gives a null link, which loadContent ignores, but the button still
        // becomes the selected one.
        String link = null;
        if (view.getTag() != null) link = view.getTag().toString();
        loadContent(link);

        // Clearing all four buttons and then selecting the clicked view keeps exactly one button
        // highlighted.
        btnHighLight.setSelected(false);
        btnHalfFirst.setSelected(false);
        btnHalfSecond.setSelected(false);
        btnFullMatch.setSelected(false);

        view.setSelected(true);
    }

    private void bindAlternativeLinks() {
        // Null, empty or whitespace-only links are skipped. Each present link makes its button
        // visible and is stored as the button's tag, which clickAlternativeLink reads back.
        boolean linkAvailable = false;
        if (match.linkFirstHalf != null && match.linkFirstHalf.trim().length() > 0) {
            btnHalfFirst.setVisibility(View.VISIBLE);
            btnHalfFirst.setTag(match.linkFirstHalf);
            linkAvailable = true;
        }

        if (match.linkSecondHalf != null && match.linkSecondHalf.trim().length() > 0) {
            btnHalfSecond.setVisibility(View.VISIBLE);
            btnHalfSecond.setTag(match.linkSecondHalf);
            linkAvailable = true;
        }

        if (match.linkFullMatch !=  null && match.linkFullMatch.trim().length() > 0) {
            btnFullMatch.setVisibility(View.VISIBLE);
            btnFullMatch.setTag(match.linkFullMatch);
            linkAvailable = true;
        }

        // The highlight button, which reloads linkPlay, is made visible only when at least one
        // alternative link exists.
        if (linkAvailable) {
            btnHighLight.setVisibility(View.VISIBLE);
            btnHighLight.setTag(match.linkPlay);
        }
    }

    private void loadContent(String content) {
        // The input is trimmed first. Text starting with an iframe tag is loaded as inline HTML
        // and anything else as a URL, while null does nothing.
        if (content != null) {
            content = content.trim();
            if (content.startsWith("<iframe")) videoWebView.webView.loadData(content, "text/html", "utf-8");
            else videoWebView.webView.loadUrl(content);
        }
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void fillNonVideoLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        nonVideoLayout.setLayoutParams(params);
        nonVideoLayout.requestLayout();
    }

    private void setNonVideoAspectRatio() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nonVideoLayout.getLayoutParams();
        int widthHeight[] = AppUtils.getScreenSize(this);
        params.width = widthHeight[0];
        // Height is width * 9 / 16 with integer division, so a 1080-pixel screen width gives 9720
        // / 16 = 607.
        params.height = params.width * 9 / 16;
        nonVideoLayout.setLayoutParams(params);
        nonVideoLayout.requestLayout();
    }

    @Override
    public String getScreenName() {
        return "Play Highlight";
    }

    @Override
    public void onBackPressed() {
        // If exitFullscreen returns true, back only left full-screen video. Otherwise the activity
        // finishes in onComplete when showInterstitial returns true, or at once when it returns
        // false.
        if (!videoWebView.exitFullscreen()) {
            if (!adHelper.showInterstitial(new AdCallback() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    PlayHighlightAct.this.finish();
                }
            })) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the header and banner area are hidden, the video area is stretched to match
        // its parent, and the fullscreen system UI flag is set.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // changed to landscape
            header.setVisibility(View.GONE);
            fillNonVideoLayout();
            hideSystemUi();
            adViewContainer.setVisibility(View.GONE);
        }  else { // changed to portrait
            header.setVisibility(View.VISIBLE);
            if (!videoWebView.isFullscreen) { // only show ad layout & alternative links in portrait mode
                adViewContainer.setVisibility(View.VISIBLE);
                layoutAlternativeLinks.setVisibility(View.VISIBLE);
            }
            // In portrait the video area goes back to 16:9 of the screen width and the fullscreen
            // flag is replaced by the stable-layout flag.
            setNonVideoAspectRatio();
            showSystemUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_highlight);
        ButterKnife.bind(this);

        // Posted, so the 16:9 sizing runs on the UI thread after onCreate returns instead of
        // during it.
        nonVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                setNonVideoAspectRatio();
            }
        });

        RelativeLayout videoFullLayout = findViewById(R.id.layoutVideoFull);
        videoWebView.setVideoFullLayout(videoFullLayout);

        match = (Match) getIntent().getSerializableExtra("matchPlay");
        tvTitle.setText(match.homeTeamName + " - " + match.awayTeamName);
        loadContent(match.linkPlay);
        btnHighLight.setSelected(true);

        bindAlternativeLinks();

        adHelper = new AdManager(this);
        adHelper.showBanner(adViewContainer);

        // The content panel stays hidden when there is a main link and RestApi does not report
        // demo data. Otherwise match.content is rendered as inline HTML with no base URL.
        if (match.linkPlay != null && !RestApi.isDemoData(this)) {
            webViewContent.setVisibility(View.GONE);
        } else {
            webViewContent.setVisibility(View.VISIBLE);
            webViewContent.loadDataWithBaseURL(null, match.content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video web view is destroyed at the end of the activity's life, after
        // super.onDestroy.
        videoWebView.webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video web view is paused and resumed along with the activity, so the page's
        // processing is suspended while the activity is not in front.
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
