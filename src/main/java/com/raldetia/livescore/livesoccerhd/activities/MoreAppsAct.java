/*
 * Activity that fetches a JSON list of apps from the server and lists them with icon, name and
 * description. Tapping a row opens the store page for that app. onCreate binds the views, starts
 * the request and sets the click handler. On success the response replaces the apps field and an
 * adapter is attached, and both the adapter and the click handler read that same field.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.AppInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.AppUtils;

import java.util.ArrayList;

import org.apache.http.Header;

public class MoreAppsAct extends AnalyticsActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Starts empty and is replaced, not appended to, when the response is parsed. A position in
     * the list view is used directly as an index here.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    public String getScreenName() {
        return "MoreApps";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_apps);
        ButterKnife.bind(this);

        // A touch outside the window does not close the activity.
        setFinishOnTouchOutside(false);

        loadApps();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                AppInfo app = apps.get(position);
                AppUtils.openPlayStore(MoreAppsAct.this, app.bundleId);
            }
        });

        // Hides the support action bar. Any exception is ignored, including the
        // NullPointerException thrown when there is no action bar.
        try { getSupportActionBar().hide(); } catch (Exception e) {}
    }

    private void loadApps() {
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar is shown for the request and hidden again on both success and failure.
        new RestApi(this).get("https://appserver.example/api/app/get-apps?type=android", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Parses the body as a JSON array of AppInfo. If parsing throws, apps keeps
                    // its empty content, no adapter is set and the list shows nothing.
                    apps = new Gson().fromJson(body, new TypeToken<ArrayList<AppInfo>>() {}.getType());
                    mListView.setAdapter(new AppsAdapter());
                } catch (Exception e) {}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adapter over the activity's apps field. Its row count follows that field. The click handler
     * reads apps directly rather than calling getItem.
     */
    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are recycled, so a reused view only has its contents replaced. For that reason
            // every field is set again on each call.
            if (view == null) {
                view = LayoutInflater.from(MoreAppsAct.this).inflate(R.layout.app_item, null);
            }

            AppInfo app = apps.get(position);
            ImageView iconView = view.findViewById(R.id.appIcon);
            // Glide loads the icon URL asynchronously into the row's image view, scoped to this
            // activity.
            Glide.with(MoreAppsAct.this).load(app.icon).into(iconView);
            ((TextView) view.findViewById(R.id.appName)).setText(app.appName);
            ((TextView) view.findViewById(R.id.appDesc)).setText(app.description);
            return view;
        }
    }
}
