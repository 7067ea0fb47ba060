/*
 * Shows news posts in a pull-to-refresh grid that loads further pages as the user scrolls near the
 * end. Every load goes through loadNews, which view creation, the refresh gesture and the scroll
 * listener all call. Page 1 replaces the shared news list and later pages are appended to it, and
 * the adapter reads that same list on each bind. The loading and hasMore flags gate the scroll
 * listener so only one scroll load is in flight and paging stops after a short page. Tapping an
 * item may show an interstitial first, and opens the post once it closes.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.raldetia.livescore.livesoccerhd.activities.NewsAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.News;
import com.bumptech.glide.Glide;
import com.lib.AppUtils;
import com.lib.EndlessScrollListener;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

import java.util.ArrayList;
import java.util.Date;

public class FragNews extends AnalyticsFragmentActivity {

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvNoNewsFound)
    TextView tvNoNewsFound;

    /**
     * Last page whose results were added; the scroll listener asks for currentPage + 1.
     */
    int currentPage;
    ArrayList<News> news = new ArrayList<>();
    private HomeAct homeActivity;
    NewsAdapter adapter = new NewsAdapter();
    /**
     * Cleared when a page returns fewer than 25 posts, and set again on every page-1 result.
     */
    boolean hasMore = true;
    /**
     * True while a request is outstanding, so scrolling does not fire a second load.
     */
    boolean loading = false;
    private AdManager adManager;

    private void openNews(News item) {
        Intent intent = new Intent(getActivity(), NewsAct.class);
        intent.putExtra("post", item);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, rootView);

        // GridLayoutManager extends LinearLayoutManager, so the same object serves as the grid
        // layout and as the EndlessScrollListener's reference; the column count comes from a
        // resource.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.news_grid_columns));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(AppUtils.dpToPixels(getActivity(), 16));
        listView.addItemDecoration(gridSpacingDecoration);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore() {
                // The refresh listener does not check these flags, so a refresh can start while a
                // scroll load is still pending.
                if (hasMore && !loading) {
                    loadNews(currentPage + 1);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(1);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Loads page 1 every time the view is created, which clears and refills news when the view
        // is created again.
        loadNews(1);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a HomeAct; the cast throws otherwise.
        homeActivity = (HomeAct) getActivity();
        adManager = new AdManager(getActivity());
    }

    @Override
    public String getScreenName() {
        return "News";
    }

    /**
     * Loads one page. Page 1 replaces the list and later pages append. On failure the list,
     * currentPage and hasMore stay as they were; the spinner stops and loading clears.
     */
    public void loadNews(int page) {
        loading = true;
        swipeRefreshLayout.setRefreshing(true);
        RestApi restApi = new RestApi(getActivity());
        restApi.loadNews(page, restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object data) {
                if(success) {
                    ArrayList<News> newsArrayList = (ArrayList<News>) data;
                    // Page 1 resets the list and re-enables paging before its items are counted,
                    // so a refresh after the end was reached can page again.
                    if (page == 1) {
                        news.clear();
                        hasMore = true;
                    }

                    // Example: a page of 25 posts keeps hasMore true and the next scroll asks for
                    // page + 1, while a page of 12 sets it false. A null list leaves hasMore and
                    // currentPage as they were.
                    if (newsArrayList != null && newsArrayList.size() < 25) {
                        hasMore = false;
                    }
                    if (newsArrayList != null) {
                        currentPage = page;
                        news.addAll(newsArrayList);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty label depends on the whole list, so a later empty page does not
                    // show it once posts exist.
                    if (news.size() == 0) {
                        tvNoNewsFound.setVisibility(View.VISIBLE);
                    } else {
                        tvNoNewsFound.setVisibility(View.GONE);
                    }
                }
                // Runs on both success and failure, so the spinner never stays on and a failed page
                // can be asked for again.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    class NewsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return news.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createNewsHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
            bindNews((NewsHolder) holder, pos);
        }

        /**
         * Fills one row from news at pos and replaces its click handlers, since holders are reused
         * across positions.
         */
        public void bindNews(final NewsHolder holder, int pos) {
            final News item = news.get(pos);
            Glide.with(getActivity()).load(item.thumbnail)
                    .into(holder.newsThumbnail);
            holder.newsTitle.setText(item.title);
            // A null or whitespace-only description hides the view; the visible case is set again
            // on each bind because a reused holder may have hidden it.
            if (item.description == null || item.description.trim().length() == 0) {
                holder.newsDesc.setVisibility(View.GONE);
            } else {
                holder.newsDesc.setVisibility(View.VISIBLE);
                holder.newsDesc.setText(item.description);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post right away when no interstitial is shown
                    if(!adManager.showInterstitialAd(new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openNews(item);
                        }
                    })) {
                        openNews(item);
                    }
                }
            });

            // createdAt is read with the pattern yyyy-MM-dd HH:mm:ss, and its epoch milliseconds
            // go to formatRelativeDate for the posted-time label.
            Date newsCreated = AppUtils.parseDate(item.createdAt, "yyyy-MM-dd HH:mm:ss");
            holder.postedTime.setText(AppUtils.formatRelativeDate(newsCreated.getTime()));

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareText(getActivity(), item.getContentUrl());
                }
            });
        }

        public NewsHolder createNewsHolder(ViewGroup parent, int viewType) {
            // All rows use news_item; viewType is ignored because getItemViewType is not
            // overridden.
            return new NewsHolder(LayoutInflater.from(getActivity()).inflate(R.layout.news_item, null));
        }
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.newsTitle)
        TextView newsTitle;
        @BindView(R.id.newsDescription)
        TextView newsDesc;
        @BindView(R.id.newsThumbnail)
        ImageView newsThumbnail;
        @BindView(R.id.newsPostedTime)
        TextView postedTime;
        @BindView(R.id.btnShare)
        ImageView btnShare;
        /**
         * Shadows RecyclerView.ViewHolder.itemView and is set to the same view in the constructor.
         */
        View itemView;
        public NewsHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            itemView = view;
        }
    }
}
