/*
 * Loads the notification passed as the "inAppNoti" extra into a JavaScript-enabled web view. Links
 * to the two app hosts stay in the view, and every other URL is handed to AppUtils.openUrl.
 * onReceivedError records main-frame failures in pageFailed, so onPageFinished, which also runs
 * after a failed load, can skip markAsRead. markAsRead posts the device id to the notification's
 * read endpoint with error dialogs turned off and only logs the outcome.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.InAppNotification;
import com.lib.AppUtils;

/**
 * Shows one in-app notification page and reports it as read once the page has loaded without an
 * error.
 */
public class NotiDetailAct extends AppCompatActivity {

    @BindView(R.id.tvActionBarTitle)
    TextView titleView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private InAppNotification notification;
    /**
     * Once set, this stays true for the life of the activity. After any main-frame failure, later
     * pages that finish loading no longer trigger markAsRead.
     */
    private boolean pageFailed;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_detail);

        notification = (InAppNotification) getIntent().getSerializableExtra("inAppNoti");
        ButterKnife.bind(this);

        titleView.setText(notification.title);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // String callback that matches by prefix on the whole URL. An http link on either host
            // returns false and stays in the view. Any other URL, including other schemes, goes to
            // openUrl and returns true, so the view does not load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("http://appserver.example") || url.startsWith("http://appserver-alt.example")) {
                    return false;
                } else {
                    AppUtils.openUrl(NotiDetailAct.this, url);
                    return true;
                }
            }

            // Request-based callback that compares only the host. Any scheme or path on the two
            // hosts stays in the web view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if ("appserver.example".equals(request.getUrl().getHost()) || "appserver-alt.example".equals(request.getUrl().getHost())) {
                    return false;
                } else {
                    AppUtils.openUrl(NotiDetailAct.this, request.getUrl().toString());
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // onPageFinished also fires after an error, so this check is what keeps a failed
                // load from being reported as read.
                if (!pageFailed) {
                    markAsRead();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                // Sub-resource errors such as a missing image do not count. The OR keeps the flag
                // set once a main-frame request has failed.
                pageFailed = pageFailed || request.isForMainFrame();
            }
        });

        // markAsRead fires when this page finishes, and again for any later page that finishes
        // while no main-frame error has occurred.
        webView.loadUrl("https://appserver.example/notifications/" + notification.notificationId + "/page-content");
    }

    void markAsRead() {
        String url = "https://appserver.example/api/notification/" + notification.notificationId + "/read";
        RequestParams params = new RequestParams();
        // The read mark is sent with this device's id.
        params.put("device_id", AppUtils.getDeviceId(this));

        RestApi restApi = new RestApi(this);
        // A failed report shows no dialog; the handler below only logs whether it succeeded.
        restApi.disableErrorDialogs();
        restApi.post(url, params, restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object data) {
                AppUtils.log(this, "read noti: " + success);
            }
        });
    }
}
