/*
 * Lists upcoming matches loaded through RestApi with pull-to-refresh, flags the ones the realtime
 * database lists as ongoing, and lets the user set or cancel a reminder per match or open a match,
 * after an interstitial ad if one shows. onCreate creates the database reference and ad manager
 * that later loads rely on. Each successful load replaces the shared matches list and adapter and,
 * outside demo data, reattaches the listener that flips ongoing flags on that list. Reminder state
 * lives in three places: the holder's alarmOn flag, a Prefs boolean keyed alarm_ plus the match
 * id, and an AlarmManager broadcast to LiveAlarmReceiver.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.UpcomingMatch;
import com.raldetia.livescore.livesoccerhd.model.User;
import com.raldetia.livescore.livesoccerhd.activities.AnalyticsFragmentActivity;
import com.raldetia.livescore.livesoccerhd.activities.LiveAlarmReceiver;
import com.raldetia.livescore.livesoccerhd.activities.PlayLiveAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lib.AppUtils;
import com.lib.Prefs;
import com.lib.ads.AdCallback;
import com.lib.ads.AdManager;

import java.util.ArrayList;

public class FragLiveMatches extends AnalyticsFragmentActivity {

    /**
     * Replaced, not cleared, on each successful load; the adapter built in that load wraps the new
     * list, and the status listener reads this field at callback time, so both see the same
     * objects.
     */
    ArrayList<UpcomingMatch> matches = new ArrayList<>();
    private HomeAct activity;

    private DatabaseReference databaseRef;
    /**
     * Kept so the next load and onDestroy can detach it from the matches node; null until the
     * first load completes.
     */
    private ChildEventListener matchStatusListener;

    private AdManager interstitial;

    @BindView(R.id.lvLive)
    RecyclerView lvLive;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    LiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.p_live, container, false);
        // Binding must come first because setupViews and loadMatches both use lvLive and
        // swipeRefreshLayout.
        ButterKnife.bind(this, rootView);
        setupViews();
        loadMatches();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host from getActivity() is cast to HomeAct, so any other host activity throws
        // ClassCastException here.
        activity = (HomeAct) getActivity();
        databaseRef = FirebaseDatabase.getInstance().getReference();
        interstitial = new AdManager(getActivity());
    }

    @Override
    public String getScreenName() {
        return "Upcoming";
    }

    /**
     * Mirrors the server's "matches" node onto the loaded list: a child added there marks the
     * match with the same key as ongoing, and a removed child clears it. Only matches already in
     * the list are affected. Each load replaces the listener attached by the load before.
     */
    final void observeMatchStatus() {
        // Without this removal each refresh would add another listener, and every added or removed
        // child would be handled once per refresh.
        if (matchStatusListener != null) {
            databaseRef.child("matches").removeEventListener(matchStatusListener);
        }
        matchStatusListener = databaseRef.child("matches")
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            // The database calls onChildAdded once for each child already present
                            // when the listener attaches, so matches that are already ongoing are
                            // marked right after every load, and again for later additions; every
                            // list entry with that key is marked.
                            for (UpcomingMatch match : matches) {
                                if (dataSnapshot.getKey().equals(match.matchId)) {
                                    match.ongoing = true;
                                }
                            }
                            // Any exception here, such as when no load has succeeded yet and
                            // adapter is still null, is ignored and the list is left as is.
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        try {
                            for (UpcomingMatch match : matches) {
                                if (dataSnapshot.getKey().equals(match.matchId)) {
                                    match.ongoing = false;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                        }
                    }

                    // Changes to an existing child's value leave the ongoing flag alone; only
                    // whether the key is present matters.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Adapter over one loaded matches list; each row shows teams, kickoff, league, the ongoing
     * label and a reminder toggle, and gets click handlers that capture that row's match and
     * holder.
     */
    public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveHolder> {

        ArrayList<UpcomingMatch> items;

        public LiveAdapter(ArrayList<UpcomingMatch> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final LiveHolder holder, int position) {
            bindMatch(holder, position);
        }

        /**
         * Every view state is set again on each bind (visibility, typeface, icon and listeners)
         * because RecyclerView reuses holders for other positions, and state left from a previous
         * match would otherwise show.
         */
        public void bindMatch(final LiveHolder holder, int position) {
            final UpcomingMatch match = items.get(position);
            try {
                Glide.with(getContext())
                        .load(match.homeTeamLogo)
                        .into(holder.imgLiveLogoA);

                Glide.with(getContext())
                        .load(match.awayTeamLogo)
                        .into(holder.imgLiveLogoB);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (match.ongoing) {
                holder.tvLiveOnGoing.setVisibility(View.VISIBLE);
            } else {
                holder.tvLiveOnGoing.setVisibility(View.GONE);
            }
            // In demo mode the ongoing label is always hidden, overriding the visibility set just
            // above.
            if (RestApi.isDemoData(getActivity())) {
                holder.tvLiveOnGoing.setVisibility(View.GONE);
            }
            holder.tvLiveNameA.setText(match.homeTeamName);
            holder.tvLiveNameB.setText(match.awayTeamName);

            // kickoffAt is parsed as yyyy-MM-dd HH:mm:ss; a kickoff at 19:30:00 shows as 19:30.
            holder.tvLiveTime.setText(AppUtils.convertDateFormat(match.kickoffAt, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            holder.tvLiveDate.setText(AppUtils.formatDayLabel(AppUtils.parseDateMillis(match.kickoffAt, "yyyy-MM-dd HH:mm:ss")));
            // Today's and tomorrow's matches get a bold date label; the else branch restores
            // normal weight on a reused holder.
            if (AppUtils.isToday(match.getKickoffDate().getTime()) || AppUtils.isTomorrow(match.getKickoffDate().getTime())) {
                holder.tvLiveDate.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.tvLiveDate.setTypeface(Typeface.DEFAULT);
            }
            holder.tvLiveLeague.setText(match.leagueName);


            // a reminder can only be set until 15 minutes before kickoff
            if (AppUtils.parseDateMillis(match.kickoffAt, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis() - 15 * DateUtils.MINUTE_IN_MILLIS > 0) {
                // For a kickoff at 20:00 seen at 19:30, 30 minutes minus 15 leaves 15 minutes, so
                // the timer shows; at 19:50 the result is negative and it is hidden.
                holder.imgLiveTimer.setVisibility(View.VISIBLE);
            } else {
                holder.imgLiveTimer.setVisibility(View.GONE);
            }

            // The Prefs flag, not AlarmManager, decides the icon; scheduleAlarm sets it and a
            // cancel tap removes it.
            boolean isTrackedAlarm = Prefs.getInstance(getActivity()).getBoolean("alarm_" + match.matchId, false);

            if (isTrackedAlarm) {
                holder.alarmOn = true;
                holder.imgLiveTimer.setImageResource(R.drawable.ico_alarm_live_selected);
            } else {
                holder.alarmOn = false;
                holder.imgLiveTimer.setImageResource(R.drawable.ico_alarm_live_normal);
            }

            holder.imgLiveTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An active reminder is cancelled at once; an inactive one opens the
                    // confirmation dialog, and alarmOn becomes true only after the user confirms
                    // there.
                    if (holder.alarmOn) {
                        holder.alarmOn = false;
                        holder.imgLiveTimer.setImageResource(R.drawable.ico_alarm_live_normal);
                        // cancel alarm
                        Intent notificationIntent = new Intent(activity, LiveAlarmReceiver.class);
                        notificationIntent.setData(Uri.parse("custom://" + match.matchId));
                        notificationIntent.setAction(String.valueOf(match.matchId));
                        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(PendingIntent.getBroadcast(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                        Toast.makeText(getContext(), "You are cancelled notification", Toast.LENGTH_LONG).show();
                        Prefs.getInstance(getActivity()).remove("alarm_" + match.matchId);
                    } else {
                        String matchName = match.homeTeamName + " vs " + match.awayTeamName;
                        String matchDate = AppUtils.convertDateFormat(match.kickoffAt, "yyyy-MM-dd HH:mm:ss", "HH:mm dd/MM");

                        // The delay until the reminder should fire is kickoff minus now minus 15
                        // minutes; it can be zero or negative if the icon is tapped after that
                        // point, and showAlarmDialog handles that case.
                        long timeDispatch = AppUtils.parseDateMillis(match.kickoffAt, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis() - 15 * DateUtils.MINUTE_IN_MILLIS;
                        showAlarmDialog(matchName, matchDate, timeDispatch, holder, match.matchId);
                    }
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RestApi.isDemoData(getActivity())) {
                        return;
                    }
                    boolean logged = User.isLoggedIn(getActivity());
                    // If showInterstitial returns false the match opens directly below; otherwise
                    // it opens when the ad callback reports that the ad closed.
                    boolean noAdShown;
                    if (logged) {
                        noAdShown = !interstitial.showInterstitial(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openMatch(match);
                            }
                        });
                    } else {
                        noAdShown = !interstitial.showInterstitial(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openMatch(match);
                            }
                        });
                    }
                    if (noAdShown) {
                        openMatch(match);
                    }
                }
            });
        }

        /**
         * The match travels as the matchPlay extra, so UpcomingMatch has to be Serializable or
         * Parcelable for putExtra to accept it.
         */
        private void openMatch(UpcomingMatch match) {
            Intent i = new Intent(getActivity(), PlayLiveAct.class);
            i.putExtra("matchPlay", match);
            startActivity(i);
        }


        /**
         * Confirms a reminder. With a delay of zero or less, the remind text and cancel button are
         * hidden and OK only dismisses; otherwise OK builds the notification and schedules it.
         */
        public void showAlarmDialog(String matchName, String matchDate, long timeDispatch, final LiveHolder holder, final String matchId) {
            LayoutInflater li = LayoutInflater.from(getContext());
            final View contentView = li.inflate(R.layout.alert_schedule, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            // The content gets 32 dp of padding on the left and right and a transparent window
            // background, so only the inflated layout is drawn.
            alertDialog.setView(contentView, AppUtils.dpToPixels(getContext(), 32), 0, AppUtils.dpToPixels(getContext(), 32), 0);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvTime = ButterKnife.findById(contentView, R.id.tvTimeProgrammer);
            TextView tvRemind = ButterKnife.findById(contentView, R.id.tvRemind);
            TextView tvCancel = ButterKnife.findById(contentView, R.id.tvCancel);
            TextView tvOk = ButterKnife.findById(contentView, R.id.tvOk);
            if (timeDispatch <= 0) {
                tvTime.setText(FragLiveMatches.this.getString(R.string.live));
                tvRemind.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            } else {
                tvTime.setText(FragLiveMatches.this.getString(R.string.live) + " " + matchDate);
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeDispatch > 0) {
                        Notification notification = buildNotification(matchName, timeDispatch);
                        scheduleAlarm(notification, timeDispatch, holder, matchId);
                    }
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        }

        private void scheduleAlarm(Notification notification, long timeDispatch, LiveHolder holder, String matchId) {
            Intent notificationIntent = new Intent(activity, LiveAlarmReceiver.class);
            // The delay cast to int serves as the notification id, and buildNotification uses the
            // same value as the content intent's request code.
            notificationIntent.putExtra(LiveAlarmReceiver.EXTRA_NOTIFICATION_ID, (int) timeDispatch);
            notificationIntent.putExtra(LiveAlarmReceiver.EXTRA_NOTIFICATION, notification);
            // Data and action identify the alarm by match id. With request code 0 and
            // FLAG_UPDATE_CURRENT, a second reminder for the same match replaces the first, while
            // other matches keep separate alarms.
            notificationIntent.setData(Uri.parse("custom://" + matchId));
            notificationIntent.setAction(String.valueOf(matchId));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The delay is added to elapsed realtime, so a timeDispatch of 15 minutes fires 15
            // minutes from now even if the wall clock changes, and the WAKEUP type wakes a
            // sleeping device.
            long futureInMillis = SystemClock.elapsedRealtime() + timeDispatch;
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

            // The holder flag, the icon and the Prefs flag are switched on only after the alarm is
            // set, which keeps all three in step.
            holder.alarmOn = true;
            holder.imgLiveTimer.setImageResource(R.drawable.ico_alarm_live_selected);
            Prefs.getInstance(activity).put("alarm_" + matchId, true);
        }

        private Notification buildNotification(String matchName, long timeDispatch) {
            Intent resultIntent = new Intent(activity, HomeAct.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            stackBuilder.addNextIntent(resultIntent);
            // Because the request code comes from the delay, reminders with different delays get
            // separate content PendingIntents instead of overwriting one another.
            PendingIntent contentIntent = stackBuilder.getPendingIntent((int) timeDispatch, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);

            // Tapping the notification opens HomeAct and dismisses the notification; it plays the
            // default alarm sound.
            return new Notification.Builder(activity)
                    .setContentTitle(activity.getString(R.string.app_name))
                    .setContentText(matchName)
                    .setSmallIcon(getSmallIconRes())
                    .setAutoCancel(true)
                    .setLargeIcon(bm)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                    .setContentIntent(contentIntent)
                    .build();
        }

        private int getSmallIconRes() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
        }

        /**
         * Uses the demo row layout when RestApi reports demo data and the normal row layout
         * otherwise; both layouts must contain every id that LiveHolder binds, or binding throws.
         */
        public LiveHolder inflateHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater;
            View itemView;
            if (RestApi.isDemoData(getActivity())) {
                inflater = LayoutInflater.from(parent.getContext());
                itemView = inflater.inflate(R.layout.upcoming_item_demo, parent, false);
            } else {
                inflater = LayoutInflater.from(parent.getContext());
                itemView = inflater.inflate(R.layout.upcoming_item, parent, false);
            }
            return new LiveHolder(itemView);
        }

        /**
         * Holds one row's bound views, plus alarmOn (the row's reminder state as last set by bind
         * or a tap) and rootView, which receives the whole-row tap.
         */
        class LiveHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgLiveLogoA)
            ImageView imgLiveLogoA;

            @BindView(R.id.tvLiveNameA)
            TextView tvLiveNameA;

            @BindView(R.id.imgLiveLogoB)
            ImageView imgLiveLogoB;

            @BindView(R.id.tvLiveNameB)
            TextView tvLiveNameB;

            @BindView(R.id.tvLiveTime)
            TextView tvLiveTime;

            @BindView(R.id.tvLiveDate)
            TextView tvLiveDate;

            @BindView(R.id.tvLiveLeague)
            TextView tvLiveLeague;

            @BindView(R.id.imgLiveTimer)
            ImageView imgLiveTimer;

            @BindView(R.id.tvLiveOnGoing)
            TextView tvLiveOnGoing;

            boolean alarmOn;
            View rootView;

            public LiveHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                rootView = itemView;
            }
        }
    }


    /**
     * Shows the spinner and fetches upcoming matches. On success a new list and adapter are
     * swapped in; on failure the previous list stays. Either way, the status listener is
     * reattached outside demo data and the spinner stops.
     */
    private void loadMatches() {
        swipeRefreshLayout.setRefreshing(true);
        final RestApi restApi = new RestApi(getActivity());
        restApi.loadUpcomingMatches(restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object obj) {

                if (success) {
                    // The cast is unchecked, so success must mean obj is an ArrayList of
                    // UpcomingMatch.
                    matches = (ArrayList<UpcomingMatch>) obj;
                    adapter = new LiveAdapter(matches);
                    lvLive.setAdapter(adapter);
                }
                if (!RestApi.isDemoData(getActivity())) {
                    observeMatchStatus();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Pull-to-refresh reruns loadMatches, which replaces the list and the listener rather than
     * adding to them.
     */
    private void setupViews() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        lvLive.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatches();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (matchStatusListener != null) {
            databaseRef.child("matches").removeEventListener(matchStatusListener);
        }
    }
}
