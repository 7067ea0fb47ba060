/*
 * Shows the standings page in a JavaScript-enabled web view, with a progress bar visible while
 * each page loads.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;

/**
 * The league standings page in a web view.
 */
public class StandingsActivity extends AnalyticsActivity {

    static final String STANDINGS_URL = "https://appserver.example/standings";

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public String getScreenName() {
        return "Standings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standings);
        // Binds the annotated views from the layout just set, so it must follow setContentView.
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links followed in the page load inside this web view, and the
        // progress bar is toggled for each of those loads too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(STANDINGS_URL);
    }
}
