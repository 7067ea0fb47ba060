/*
 * Shows a vertically scrolling, paged list of match highlights, with kickoff-date headers,
 * pull-to-refresh and load-more on scroll. onCreateView binds the views, wires the list and its
 * listeners, then asks for page 1. loadMatches fetches one page through RestApi. On success it
 * replaces the shared matches list (page 1) or appends to it (later pages), then tells the adapter
 * to redraw. The fields page, hasMore and loading decide when the scroll listener may ask for
 * another page. Tapping a row opens PlayHighlightAct for that match.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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
import com.raldetia.livescore.livesoccerhd.activities.PlayHighlightAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.Match;
import com.bumptech.glide.Glide;
import com.lib.EndlessScrollListener;

import java.util.ArrayList;

public class FragHighlightMatches extends AnalyticsFragmentActivity {

    @BindView(R.id.lvHighlight) RecyclerView lvHighlight;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list instance, so changes made in loadMatches appear once
     * notifyDataSetChanged runs.
     */
    ArrayList<Match> matches=new ArrayList<>();
    /**
     * Last page number that returned data; it stays 0 until the first success.
     */
    int page;
    /**
     * Cleared when a page comes back short, and set again when page 1 is reloaded.
     */
    boolean hasMore=true;
    /**
     * True while a page is in flight, so the scroll listener asks for it once.
     */
    boolean loading =false;
    private HomeAct activity;

    HighlightAdapter adapter;

    private void setupViews() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvHighlight.setLayoutManager(layoutManager);
        adapter=new HighlightAdapter(matches);
        lvHighlight.setAdapter(adapter);
        // The listener asks for page + 1. Example: after page 2 loads with 25 items, the next
        // scroll to the end requests page 3.
        lvHighlight.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override public void onLoadMore() {
                if (hasMore && !loading) {
                    loadMatches(page + 1);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests page 1 and does not check loading. The list is only
                // cleared once that response succeeds.
                loadMatches( 1);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * Marks a load in flight and shows the spinner before the request starts. The callback later
     * lowers both, whether the request succeeded or not.
     */
    private void loadMatches(final int pageToLoad) {
        loading = true;
        swipeRefreshLayout.setRefreshing(true);
        RestApi restApi=new RestApi(getActivity());
        restApi.loadHighlights(pageToLoad, restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    // Clearing happens inside the success branch, so a failed refresh leaves the
                    // old rows on screen.
                    if (pageToLoad == 1) {
                        matches.clear();
                        hasMore=true;
                    }

                    ArrayList<Match> array = (ArrayList) result;
                    // a page shorter than 25 items is the last one
                    if(array!=null&&array.size()<25)
                        hasMore=false;

                    // A null result leaves page unchanged and appends nothing. The adapter is
                    // still told to redraw.
                    if (array!=null) {
                        page=pageToLoad;
                        matches.addAll(array);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Resetting on failure too lets the next scroll retry the same page number.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_highlight, container, false);
        // Binding must come before setupViews, which uses lvHighlight and swipeRefreshLayout.
        ButterKnife.bind(this, view);
        setupViews();
        loadMatches(1);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to HomeAct, so hosting this fragment in another activity
        // throws a ClassCastException here.
        activity= (HomeAct) getActivity();
    }

    @Override
    public String getScreenName() {
        return "Highlights";
    }

    public class HighlightAdapter extends RecyclerView.Adapter{

        ArrayList<Match> items;

        public HighlightAdapter(ArrayList<Match> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HighlightHolder) holder,position);
        }

        /**
         * A date header is shown only where the kickoff date differs from the item above. Example:
         * dates D1, D1, D2 show the header at positions 0 and 2 and hide it at position 1. Both
         * branches set the visibility because a recycled holder may still carry the previous row's
         * state.
         */
        public void bindHolder(HighlightHolder holder,int position) {
            final Match match=items.get(position);
            if (position!= 0){
                Match previousMatch=items.get(position-1);
                if (match.formatKickoffDate(getActivity()).equals(previousMatch.formatKickoffDate(getActivity())))
                     holder.tvHighlightTitle.setVisibility(View.GONE);
                else{
                    holder.tvHighlightTitle.setVisibility(View.VISIBLE);
                    holder.tvHighlightTitle.setText(match.formatKickoffDate(getActivity()));
                }
            }else {
                holder.tvHighlightTitle.setVisibility(View.VISIBLE);
                holder.tvHighlightTitle.setText(match.formatKickoffDate(getActivity()));
            }

            // If any of the three image loads throws, the exception is printed and the remaining
            // loads in the block are skipped. The text fields and the click listener are still
            // set.
            try{
                Glide.with(getContext()).load(match.thumbnail).into(holder.imgHighlightThumbnail);
                Glide.with(getContext()).load(match.homeTeamLogo).into(holder.imgHighlightLogoA);
                Glide.with(getContext()).load(match.awayTeamLogo).into(holder.imgHighlightLogoB);

            }catch (Exception e){
                e.printStackTrace();
            }

            holder.tvHighlightNameA.setText(match.homeTeamName);
            holder.tvHighlightNameB.setText(match.awayTeamName);
            holder.tvHighlightHomeScore.setText(match.homeTeamScore);
            holder.tvHighlightAwayScore.setText(match.awayTeamScore);
            holder.tvHighlightLeague.setText(match.league);
            // The listener captures this position's match, so a reused holder gets a fresh
            // listener for its new item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playHighlight(match);
                }
            });
        }

        public HighlightHolder createHolder(ViewGroup parent,int viewType){
            LayoutInflater inflater;
            int layoutId;
            // viewType is ignored, and both branches use the same inflater. Only the row layout
            // changes, depending on whether RestApi reports demo data.
            if (RestApi.isDemoData(getActivity())) {
                inflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.highlight_item_demo;
            } else {
                inflater = LayoutInflater.from(parent.getContext());
                layoutId = R.layout.highlight_item;
            }
            return new HighlightHolder(inflater.inflate(layoutId, parent, false));
        }

        private void playHighlight(Match match){
            Intent intent = new Intent(getActivity(), PlayHighlightAct.class);
            // The match travels under the key matchPlay, so the receiving screen must read that
            // same key.
            intent.putExtra("matchPlay",match);
            startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

         class HighlightHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvHighlightTitle) TextView tvHighlightTitle;
            @BindView(R.id.cvHighlightContent) CardView cvHighlightContent;
            @BindView(R.id.imgHighlightThumbnail) ImageView imgHighlightThumbnail;
            @BindView(R.id.imgHighlightLogoA) ImageView imgHighlightLogoA;
            @BindView(R.id.tvHighlightNameA) TextView tvHighlightNameA;
            @BindView(R.id.tvHighlightHomeScore) TextView tvHighlightHomeScore;
            @BindView(R.id.tvHighlightAwayScore) TextView tvHighlightAwayScore;
            @BindView(R.id.tvHighlightLeague) TextView tvHighlightLeague;
            @BindView(R.id.imgHighlightLogoB) ImageView imgHighlightLogoB;
            @BindView(R.id.tvHighlightNameB) TextView tvHighlightNameB;
            /**
             * This field shadows the ViewHolder's own itemView and is set to the same view.
             */
            View itemView;

             public HighlightHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.itemView=itemView;
            }
        }
    }

}
