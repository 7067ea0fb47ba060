package com.raldetia.livescore.livesoccerhd.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Holds a WebView for video pages. When the page asks for HTML5 fullscreen, the video view
 * moves into the layout given by setVideoFullLayout until fullscreen ends.
 */
public class VideoWebView extends RelativeLayout {

    public WebView webView;
    public boolean isFullscreen;
    /**
     * True: this view is 16:9 of its width (within the space given); false: it fills.
     */
    public boolean keepAspectRatio = true;

    private RelativeLayout videoFullLayout;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (isFullscreen || videoFullLayout == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                videoFullLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoFullLayout.setVisibility(View.VISIBLE);
                isFullscreen = true;
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The layout that shows fullscreen video; it is hidden until then.
     */
    public void setVideoFullLayout(RelativeLayout layout) {
        videoFullLayout = layout;
    }

    /**
     * Leaves fullscreen video: true when it was fullscreen, false when there was nothing to leave.
     */
    public boolean exitFullscreen() {
        if (!isFullscreen) return false;
        isFullscreen = false;
        videoFullLayout.removeView(customView);
        videoFullLayout.setVisibility(View.GONE);
        customView = null;
        WebChromeClient.CustomViewCallback callback = customViewCallback;
        customViewCallback = null;
        callback.onCustomViewHidden();
        return true;
    }

    /**
     * Asks the hosting Activity for landscape orientation.
     */
    public void setLandscape() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keepAspectRatio) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
