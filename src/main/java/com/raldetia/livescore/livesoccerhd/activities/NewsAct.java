/*
 * Activity that shows one news item, received as the serializable "post" extra, in a VideoWebView
 * with the item's title in the action bar. It loads the item's own content URL when that starts
 * with "http", and otherwise a server page built from the news id. The progress bar follows page
 * start and finish. Back walks the web view's history before leaving the activity.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.News;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

public class NewsAct extends AnalyticsActivity {

    @BindView(R.id.tvActionBarTitle) TextView titleView;
    @BindView(R.id.webView) VideoWebView videoWebView;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.layoutVideoFull) RelativeLayout layoutVideoFull;

    private News news;

    @Override
    public String getScreenName() {
        return "News Detail";
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages the reader opened inside the web view, and only closes
        // the activity once that history is empty.
        if (videoWebView.webView.canGoBack()) {
            videoWebView.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // Precondition: the intent must carry a News under "post". news is dereferenced below
        // without a null check.
        news = (News) getIntent().getSerializableExtra("post");
        ButterKnife.bind(this);

        titleView.setText(news.title);

        videoWebView.webView.setBackgroundColor(Color.TRANSPARENT);
        videoWebView.keepAspectRatio = false;

        videoWebView.setVideoFullLayout(layoutVideoFull);
        videoWebView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // A value starting with "http" (which also covers "https") is loaded as is. A null value
        // or a relative one such as "/a" falls back to the server page for newsId.
        if (news.contentUrl != null && news.contentUrl.startsWith("http")) {
            videoWebView.webView.loadUrl(news.contentUrl);
        } else {
            videoWebView.webView.loadUrl("https://appserver.example/news/" + news.newsId + "/page-content");
        }
    }
}
