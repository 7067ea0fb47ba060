/*
 * Lists scheduled matches with section headers, paging in more results as the user scrolls to the
 * last row and regrouping them by day or by league from two filter buttons. The fragment and its
 * adapter share the matches list. loadMatches clears it on page 1, appends later pages and then
 * regroups the whole list with the current filterType, while onClick switches filterType and
 * regroups what is already loaded. The page, loading and hasMore fields tie the scroll listener to
 * loadMatches, so one request runs at a time and paging stops after an empty page. A demo-data
 * mode picks a different row layout and hides header titles.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.AnalyticsFragmentActivity;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.MatchSection;
import com.bumptech.glide.Glide;
import com.lib.AppUtils;
import com.lib.PrefKeys;

import java.util.ArrayList;

public class FragScheduledMatches extends AnalyticsFragmentActivity {

    /**
     * Read only in onCreateView, so it must be set before the view is created to hide the action
     * bar.
     */
    public boolean hideActionBar = false;
    @BindView(R.id.tvTimeTableDay)
    TextView tvTimeTableDay;
    @BindView(R.id.tvTimeTableLeague)
    TextView tvTimeTableLeague;
    @BindView(R.id.lvTimeTable)
    RecyclerView lvTimeTable;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layoutActionBar)
    View actionBar;

    TimeTableAdapter timeTableAdapter;

    ArrayList<MatchSection> matches = new ArrayList<>();
    /**
     * 1 groups by date and shows the league on each row; any other value, such as the 0 set by the
     * league button, groups by league and shows the date.
     */
    private int filterType = 1;

    private RestApi apiClient;

    /**
     * Set false by the first empty page; nothing in this class sets it back to true.
     */
    boolean hasMore = true;

    private LinearLayoutManager layoutManager;

    private void setupList() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvTimeTable.setLayoutManager(layoutManager);
        timeTableAdapter = new TimeTableAdapter(matches);
        lvTimeTable.setAdapter(timeTableAdapter);

        //Pagination
        lvTimeTable.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Only scrolls toward the end count; dy is 0 or negative for layout passes and
                // upward moves.
                if (dy > 0) {
                    // Example: with 20 rows the last index is 19, so once row 19 is visible and no
                    // load is running, page goes from 1 to 2 and page 2 is requested. Header rows
                    // count in the item total.
                    if (lastVisibleItem == timeTableAdapter.getItemCount() - 1  && hasMore && !loading) {
                        page++;
                        loadMatches(page);
                    }
                }
            }
        });
    }
    private boolean loading = false;

    /**
     * Page most recently requested; advanced before a scroll load and moved back one if that load
     * fails.
     */
    int page = 1;

    /**
     * The page argument goes into the request, but the callback tests and adjusts the page field
     * instead.
     */
    private void loadMatches(final int page) {
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        RequestParams requestParams = new RequestParams();
        requestParams.put(PrefKeys.pageKey, page);
        apiClient.loadSchedule(requestParams, apiClient.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success) {
                    // Only a page-1 result replaces what was loaded; later pages are added to the
                    // end.
                    if (FragScheduledMatches.this.page == 1) {
                        matches.clear();
                    }
                    ArrayList<MatchSection> scheduledMatches = (ArrayList<MatchSection>) data;
                    // An empty page ends paging and adds nothing; the list is still regrouped and
                    // redrawn.
                    if (scheduledMatches.size() == 0) {
                        hasMore = false;
                    } else {
                        matches.addAll(scheduledMatches);
                    }
                    // Regroups the whole accumulated list, not just the new page, with the
                    // grouping last chosen from the filter buttons.
                    if (filterType == 1) {
                        MatchSection.groupByDate(matches);
                    } else {
                        MatchSection.groupByLeague(matches);
                    }
                    timeTableAdapter.notifyDataSetChanged();
                } else {
                    // A failed page is stepped back so the next scroll asks for it again: if page
                    // 3 fails, page returns to 2 and the next end-of-list scroll requests 3. A
                    // failed first load leaves page at 0, so the next scroll requests 1.
                    FragScheduledMatches.this.page = FragScheduledMatches.this.page - 1;
                }
                // Cleared on success and failure alike so paging can continue.
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_time_table, container, false);
        ButterKnife.bind(this, rootView);
        setupList();

        if (hideActionBar) {
            actionBar.setVisibility(View.GONE);
        }

        // A recreated view shows the pages already loaded; only an empty list asks for one.
        if (matches.isEmpty()) {
            loadMatches(page);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView, which runs after onCreate, uses it for the first
        // load.
        apiClient = new RestApi(getContext());
    }


    @Override
    public String getScreenName() {
        return "Schedules";
    }

    /**
     * Each button highlights itself, resets the other, stores filterType and regroups the rows
     * already loaded without a new request.
     */
    @OnClick({R.id.tvTimeTableDay, R.id.tvTimeTableLeague})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTimeTableDay:
                tvTimeTableDay.setBackgroundResource(R.drawable.bg_filter_time_table_league);
                tvTimeTableDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                tvTimeTableLeague.setBackground(null);
                tvTimeTableLeague.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                filterType = 1;
                MatchSection.groupByDate(matches);
                timeTableAdapter.notifyDataSetChanged();
                break;
            case R.id.tvTimeTableLeague:
                tvTimeTableLeague.setBackgroundResource(R.drawable.bg_filter_time_table_league);
                tvTimeTableLeague.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                tvTimeTableDay.setBackground(null);
                tvTimeTableDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                filterType = 0;
                MatchSection.groupByLeague(matches);
                timeTableAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Holds the fragment's matches list by reference, so changes made by loadMatches and onClick
     * show after notifyDataSetChanged.
     */
    public class TimeTableAdapter extends RecyclerView.Adapter {

        ArrayList<MatchSection> items;

        public TimeTableAdapter(ArrayList<MatchSection> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ScheduleHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgTimeTableLogoA)
            ImageView imgTimeTableLogoA;

            @BindView(R.id.tvTimeTableNameA)
            TextView tvTimeTableNameA;

            @BindView(R.id.imgTimeTableLogoB)
            ImageView imgTimeTableLogoB;

            @BindView(R.id.tvTimeTableNameB)
            TextView tvTimeTableNameB;

            @BindView(R.id.tvTimeTableTime)
            TextView tvTimeTableTime;

            @BindView(R.id.tvTimeTableContent)
            TextView tvTimeTableContent;

            @BindView(R.id.cardviewTimeTable)
            CardView cardviewTimeTable;

            @BindView(R.id.tvTimeTableTitle)
            TextView tvTimeTableTitle;

            View itemView;

            public ScheduleHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.itemView = itemView;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createScheduleHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSchedule((ScheduleHolder) holder, position);
        }

        public void bindSchedule(ScheduleHolder holder, int position) {
            MatchSection match = items.get(position);
            // Entries with isHeader set act as section headers: the title shows and the card is
            // hidden. Both views get an explicit visibility on every bind because holders are
            // recycled.
            if (match.isHeader) {
                holder.cardviewTimeTable.setVisibility(View.GONE);
                holder.tvTimeTableTitle.setVisibility(View.VISIBLE);
                holder.tvTimeTableTitle.setText(match.sectionTitle);
            }else  {
                holder.cardviewTimeTable.setVisibility(View.VISIBLE);
                holder.tvTimeTableTitle.setVisibility(View.GONE);
                // A failing image load is printed and skipped, so the names and time below are
                // still set.
                try {
                    Glide.with(getContext()).load(match.homeTeamLogo).into(holder.imgTimeTableLogoA);
                    Glide.with(getContext()).load(match.awayTeamLogo).into(holder.imgTimeTableLogoB);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvTimeTableNameA.setText(match.homeTeamName);
                holder.tvTimeTableNameB.setText(match.awayTeamName);
                // kickoffAt is read as yyyy-MM-dd HH:mm:ss, and only its hours and minutes are
                // shown here.
                holder.tvTimeTableTime.setText(AppUtils.convertDateFormat(match.kickoffAt, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                // The second line shows whichever detail the grouping does not: the league when
                // rows are grouped by date, the date otherwise.
                if (filterType == 1) {
                    holder.tvTimeTableContent.setText(match.leagueName);
                } else {
                    holder.tvTimeTableContent.setText(AppUtils.convertDateFormat(match.kickoffAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                }
            }

            // In demo mode header titles are hidden as well, so a header row shows neither card
            // nor title.
            if (RestApi.isDemoData(getActivity())) {
                holder.tvTimeTableTitle.setVisibility(View.GONE);
            }
        }

        public ScheduleHolder createScheduleHolder(ViewGroup parent, int viewType) {
            View view;
            // The layout is chosen per holder; both layouts must contain every id ScheduleHolder
            // binds.
            if (RestApi.isDemoData(getActivity())) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_table_item_demo, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_table_item, parent, false);
            }
            return new ScheduleHolder(view);
        }
    }
}
