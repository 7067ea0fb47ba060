/*
 * Hosts the app's home screen: a left drawer holding the menu fragment, a tab pager of content
 * fragments, a notification badge, and the dialogs for login, upgrade, rating, feedback and a
 * Facebook group invite. onCreate sets up Firebase, Facebook and Google sign-in first, then may
 * show the upgrade and login dialogs, then builds the tabs. Facebook and Google login both send
 * the provider's identity to RestApi.socialLogin and then call syncUserInfo, which refreshes the
 * menu and turns ads on or off by VIP status. Pressing back chooses between exiting, the Facebook
 * group dialog and the rating dialog, which can lead on to the feedback dialog.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.AnalyticsFragmentActivity;
import com.raldetia.livescore.livesoccerhd.activities.NotiListAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.menu.FragMenu;
import com.raldetia.livescore.livesoccerhd.model.User;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lib.AppUtils;
import com.lib.Keys;
import com.lib.Prefs;
import com.lib.ads.AdManager;
import com.lib.slidingtab.SlidingTabLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class HomeAct extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.btnMenu)
    ImageView btnMenu;

    @BindView(R.id.btnNoti)
    View btnNoti;
    @BindView(R.id.tvNotificationNo)
    TextView tvNotiNo;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Set in initFirebase; the feedback dialog writes through dataRef, which is a child of this
     * root.
     */
    public FirebaseDatabase database;
    public DatabaseReference rootRef;
    private DatabaseReference dataRef;
    /**
     * Time initFirebase ran in onCreate; onBackPressed uses it to skip the rating prompt during
     * the first five minutes.
     */
    protected long startTime;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.layoutActionBar)
    public RelativeLayout actionBar;
    @BindView(R.id.tvActionBarTitle)
    public TextView tvActionBarTitle;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Added to the drawer container on a fresh start, or looked up again after a restore; used to
     * refresh the shown user after login, sync and logout.
     */
    public FragMenu menuFragment;
    private FragLiveMatches liveMatchesFragment;
    private FragHighlightMatches highlightMatchesFragment;
    private FragScheduledMatches scheduledMatchesFragment;
    private FragVideoList videoListFragment;
    private FragNews newsFragment;

    /**
     * Built in initGoogleClient and auto-managed by this activity; needed for both the sign-in
     * intent and the sign-out done in logout.
     */
    GoogleApiClient googleApiClient;
    private final int requestCode300 = 300,
            requestCodeGoogleSignIn = 301,
            requestCodeNotifications = 302;
    /**
     * Receives Facebook login results through onActivityResult, so it must exist before the login
     * dialog's Facebook button is used.
     */
    private CallbackManager callbackManager;
    /**
     * When true, onBackPressed never shows the rating dialog and goes straight to the exit path.
     */
    public boolean forceExitPrompt = false;
    /**
     * Kept so handleGoogleSignIn, which runs later from onActivityResult, can dismiss the login
     * dialog that started the sign-in.
     */
    Dialog loginDialog;
    @OnClick(R.id.btnMenu)
    public void onClick(View v) {
        if (v.getId() == R.id.btnMenu) {
            toggleDrawer();
        }
    }

    /**
     * Must run before onBackPressed or the feedback dialog, since it sets both startTime and
     * dataRef.
     */
    private void initFirebase() {
        startTime = System.currentTimeMillis();
        database = FirebaseDatabase.getInstance();
        rootRef = database.getReference();
        dataRef = rootRef.child(Keys.FEEDBACK_NODE);
    }
    /**
     * Tabs depend on demo mode: with demo data the pager holds scheduled, videos and news (3
     * tabs); otherwise live, highlights, videos and news (4 tabs). The fragments must already be
     * created, which onCreate does just before calling this.
     */
    private void setupViewPager() {
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (!RestApi.isDemoData(this)) {
            adapter.addFragment(liveMatchesFragment);
            adapter.addFragment(highlightMatchesFragment);
        }
        if (RestApi.isDemoData(this)) {
            adapter.addFragment(scheduledMatchesFragment);
        }
        adapter.addFragment(videoListFragment);
        adapter.addFragment(newsFragment);
        mViewPager.setAdapter(adapter);
        mSlidingTabs.setCustomTabView(R.layout.tabstrip_tab, R.id.tvTabTitle);
        mSlidingTabs.setBackground(getResources().getDrawable(R.drawable.bg_header));
        mSlidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
        mSlidingTabs.setDividerColors(Color.parseColor("#30ffffff"));
        mSlidingTabs.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only fragments that are AnalyticsFragmentActivity instances change the title;
                // other tabs leave the previous title in place.
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof AnalyticsFragmentActivity) {
                    tvActionBarTitle.setText(((AnalyticsFragmentActivity) fragment).getScreenName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
    }

    public void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnNoti)
    void notiClick(View v) {
        startActivityForResult(new Intent(this, NotiListAct.class), requestCodeNotifications);
    }

    /**
     * Returns true only when it has shown the dialog, and onBackPressed then stays on screen
     * instead of exiting. It returns false in demo mode, after the user has joined, on a losing
     * random draw, or within 30 minutes of the last close.
     */
    private boolean showFacebookGroupDialog() {
        if (RestApi.isDemoData(this)) {
            return false;
        }
        boolean dontShow = Prefs.getInstance(this).getBoolean(Keys.FB_GROUP_JOINED, false);
        if (dontShow) {
            return false;
        }

        // r is 1 to 9; it passes for 3, 6, 9 and 5, so the dialog is offered in 4 of 9 cases.
        int r = new Random().nextInt(9) + 1;
        boolean show = r % 3 == 0 || r == 5;
        if (!show) {
            return false;
        }

        long latestShowed = Prefs.getInstance(this).getLong(Keys.FB_GROUP_LAST_PROMPT, 0L);
        // 30 * 60 * 1000 = 1,800,000 ms, so a dialog closed at 10:00 can't appear again before
        // 10:30.
        if (System.currentTimeMillis() - latestShowed < 30 * 60 * 1000) {
            return false;
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_facebook_group);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] deviceSize = AppUtils.getScreenSize(this);
        // The width is four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        dialog.getWindow().setLayout(deviceSize[0] * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String fanpageId = FirebaseRemoteConfig.getInstance().getString("fanpageId");
                AppUtils.openFacebookPage(fanpageId, HomeAct.this);
                // Setting this flag makes every later call return false at the dontShow check.
                Prefs.getInstance(HomeAct.this).put(Keys.FB_GROUP_JOINED, true);
                dialog.dismiss();
            }

        });
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing records the time for the 30-minute throttle and then exits the activity,
                // since this dialog was reached from a back press.
                Prefs.getInstance(HomeAct.this).put(Keys.FB_GROUP_LAST_PROMPT, System.currentTimeMillis());
                dialog.dismiss();
                HomeAct.this.finish();
            }
        });

        dialog.show();
        return true;
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Asks for email, an ID token and a server auth code for the same server client ID. The ID
     * token is what handleGoogleSignIn sends to the backend as auth_token.
     */
    private void initGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .requestScopes(new Scope("profile"))
                .requestServerAuthCode(getString(R.string.server_client_id), false)
                .build();

// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The result comes back in onActivityResult under requestCodeGoogleSignIn and is passed to
        // handleGoogleSignIn.
        startActivityForResult(signInIntent, requestCodeGoogleSignIn);
    }

    /**
     * Called for every return from the Google sign-in screen, including a cancel, which gives an
     * unsuccessful result and so shows the cannot-login message.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        if (result.isSuccess()) {
            showProgress();
            final GoogleSignInAccount acct = result.getSignInAccount();
            RequestParams params = new RequestParams();
            params.put("email", acct.getEmail());
            params.put("gg_id", acct.getId());
            params.put("auth_token", acct.getIdToken());
            // Avatar is sent only when the account has a photo; the other three fields are always
            // put.
            if (acct.getPhotoUrl() != null) {
                params.put("avatar", acct.getPhotoUrl().toString());
            }

            final RestApi restApi = new RestApi(this);
            restApi.socialLogin(params, restApi.new JsonResponseHandler() {
                @Override
                public void onResult(boolean success, Object response) {
                    HomeAct.this.hideProgress();
                    if (success) {
                        Log.d(HomeAct.this.getLocalClassName(), "Succeeded.");
                        // loginDialog is the dialog most recently opened by showLoginDialog, which
                        // is where the Google button starts this flow.
                        loginDialog.dismiss();
                        HomeAct.this.syncUserInfo();
                    }
                }
            });
        } else {
            AppUtils.showMessage(this, null, getString(R.string.cant_login_google), null);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * A null title keeps the layout's own title text. The dialog stays open until a login
     * succeeds; dismissing it for any reason refreshes the menu's user info.
     */
    public void showLoginDialog(String loginTitle) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_login);
        TextView tvLoginTitle = dialog.findViewById(R.id.loginTitle);
        if (loginTitle != null) {
            tvLoginTitle.setText(loginTitle);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.btnLoginFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out of the Facebook SDK first makes each button press start a fresh
                // login rather than reuse an earlier session.
                LoginManager.getInstance().logOut();
                // The callback is registered again on each press; results reach it only because
                // onActivityResult forwards them to callbackManager.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        AppUtils.showMessage(HomeAct.this, null, getString(R.string.you_must_login_to_continue_use_app), null);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AppUtils.showMessage(HomeAct.this, null, error.getMessage(), null);
                    }

                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        showProgress();
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        RequestParams params = new RequestParams();
                                        try {
                                            // getString throws if a field is absent, e.g. when the
                                            // user withheld email, so the catch below hides the
                                            // progress bar and shows the exception message.
                                            params.put("fb_id", object.getString("id"));
                                            params.put("email", object.getString("email"));
                                            params.put("name", object.getString("name"));
                                            params.put("access_token", loginResult.getAccessToken().getToken());
                                            RestApi restApi = new RestApi(HomeAct.this);
                                            restApi.socialLogin(params, restApi.new JsonResponseHandler() {
                                                @Override
                                                public void onResult(boolean success, Object response) {
                                                    hideProgress();
                                                    if (success) {
                                                        dialog.dismiss();
                                                        Toast.makeText(HomeAct.this, HomeAct.this.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                                                        syncUserInfo();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            hideProgress();
                                            e.printStackTrace();
                                            AppUtils.showMessage(HomeAct.this, null, e.getMessage(), null);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Asks the Graph API for these profile fields; only id, email and name are
                        // then sent to the backend.
                        parameters.putString("fields",
                                "id,first_name,last_name,name,email,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                });
                LoginManager.getInstance().logInWithReadPermissions(HomeAct.this, Arrays.asList(
                        "email", "public_profile", "user_friends"));
            }
        });
        dialog.findViewById(R.id.btnLoginGmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
        dialog.show();

        // Stored in the field so handleGoogleSignIn can dismiss it after a Google login.
        loginDialog = dialog;
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (menuFragment != null) {
                    menuFragment.refreshUserInfo();
                }
            }
        });
    }

    /**
     * Does nothing when no user is logged in. Otherwise it fetches the user from the server and
     * then sets ads from the locally loaded user: ads off only for an active VIP, on when no user
     * can be loaded.
     */
    final void syncUserInfo() {
        if (!User.isLoggedIn(this)) {
            return;
        }
        final RestApi api = new RestApi(this);
        api.fetchUserInfo(api.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object response) {
                if (success) {
                    menuFragment.refreshUserInfo();
                }
                // This runs whether or not the fetch succeeded, so ad state always follows the
                // user stored on the device.
                User user = User.load(HomeAct.this);
                if (user != null) {
                    AdManager.setAdsEnabled(!user.hasActiveVip());
                }else{
                    AdManager.setAdsEnabled(true);
                }
            }
        });
    }

    /**
     * Requests the unread count for this device and treats the whole response as an integer. Any
     * count above zero shows the badge with that number; zero or below hides it; a failed call or
     * a non-numeric body leaves the badge as it was.
     */
    private void fetchUnreadCount() {
        RestApi restApi = new RestApi(this);
        restApi.reset();
        restApi.get("https://api.example/api/notification/get-unread-count?device_id=" + AppUtils.getDeviceId(this),
                restApi.new JsonResponseHandler() {
                    @Override
                    public void onResult(boolean success, Object response) {

                        if (success) {
                            try {
                                int count = Integer.parseInt(response.toString());
                                if (count > 0) {
                                    tvNotiNo.setVisibility(View.VISIBLE);
                                    tvNotiNo.setText("" + count);
                                } else {
                                    tvNotiNo.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {

                            }
                        }


                    }
                });
    }

    @Override
    public void finish() {
        User.clearCache();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Forwarded for every request code, because the Facebook login screen returns through
            // this method with its own code.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from the notification list refreshes the unread badge.
        if (requestCode == requestCodeGoogleSignIn) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }
        if (requestCode == requestCodeNotifications) {
            fetchUnreadCount();
        }
    }

    @Override
    public void onBackPressed() {
        long ratedTime = Prefs.getInstance(this).getLong(Keys.RATE_LATER_TIME, 0L);
        // && binds tighter than ||, so the activity exits (or shows the group dialog) if a
        // rate-later choice is under a week old, or the session is under five minutes old, or
        // forceExitPrompt is set. For example, with no rate-later time stored (0) and 6 minutes
        // since startup, all three fail and the rating dialog shows.
        if ((ratedTime != 0) && (ratedTime <= 0 || (System.currentTimeMillis() - ratedTime) < DateUtils.WEEK_IN_MILLIS)
                || System.currentTimeMillis() - startTime < 5 * 60 * 1000 || forceExitPrompt) {
            // The group dialog, when shown, handles closing itself, so the normal back action runs
            // only when it was not shown.
            if (!showFacebookGroupDialog()) {
                super.onBackPressed();
            }
        } else {
            showRateDialog();
        }
    }
    /**
     * Feedback made only of whitespace is ignored and the dialog stays open. Sending or cancelling
     * always ends by finishing the activity, since this dialog is reached from the back-press
     * rating flow.
     */
    protected void showFeedbackDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_feedback);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] deviceSize = AppUtils.getScreenSize(this);
        dialog.getWindow().setLayout(deviceSize[0] * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText editText = dialog.findViewById(R.id.edtFeedbackContent);

        Button btnSend = dialog.findViewById(R.id.btnFeedbackSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    Toast.makeText(HomeAct.this, "Thank you for feedback", Toast.LENGTH_LONG).show();
                    try {

                        Map<String, Object> postValues = new HashMap<>();
                        // Each entry is pushed under the feedback node with a formatted timestamp,
                        // the device ID and the raw text, which still includes any leading or
                        // trailing spaces.
                        postValues.put(Keys.TIME, AppUtils.formatTime(System.currentTimeMillis(), "dd/MM/yyyy'T'HH:mm:ssZ"));

                        postValues.put(Keys.DEVICE_ID, AppUtils.getDeviceId(HomeAct.this));

                        postValues.put(Keys.CONTENT, editText.getText().toString());

                        dataRef.push().setValue(postValues, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError error, DatabaseReference ref) {


                                // The activity closes one second after the write completes,
                                // whether or not Firebase reported an error.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                       finish();
                                    }
                                }, 1000);

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Reached from onBackPressed when no skip condition holds. Each button dismisses the dialog,
     * and only "no" keeps the activity open, by moving on to the feedback dialog.
     */
    protected void showRateDialog() {

        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_rate_app);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] deviceSize = AppUtils.getScreenSize(this);
        dialog.getWindow().setLayout(deviceSize[0] * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);


        dialog.findViewById(R.id.tvDialogRateNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing this time makes onBackPressed skip the rating dialog for the next week.
                Prefs.getInstance(HomeAct.this).put(Keys.RATE_LATER_TIME, System.currentTimeMillis());
                showFeedbackDialog();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvDialogRateYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(HomeAct.this, getPackageName());
                // The SHOW_RATE flag is written here; this activity does not read it.
                Prefs.getInstance(HomeAct.this).put(Keys.SHOW_RATE, false);
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.tvDialogRateNotNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment manager recreates the drawer fragment itself, so a new one
        // is added only on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            menuFragment = new FragMenu();
            ft.add(R.id.left_drawer, menuFragment);
            // commit schedules the transaction rather than running it at once, which is why the
            // left_drawer container can come from setContentView afterwards.
            ft.commit();
        } else {
            menuFragment = (FragMenu) getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        }
        setContentView(R.layout.ahome_v2);

        ButterKnife.bind(this);
        // The init calls come before checkUpgrade and requireLoginCheck because the login dialog
        // needs callbackManager and googleApiClient to be ready.
        initFirebase();
        initFacebook();
        initGoogleClient();
        checkUpgrade();
        requireLoginCheck();
        liveMatchesFragment = new FragLiveMatches();
        highlightMatchesFragment = new FragHighlightMatches();
        videoListFragment = new FragVideoList();
        newsFragment = new FragNews();
        scheduledMatchesFragment = new FragScheduledMatches();
        // The scheduled tab sits inside this activity's pager, which has its own action bar, so
        // the fragment is told to hide its own.
        scheduledMatchesFragment.hideActionBar = true;
        // In demo mode the notification button and badge are hidden and no unread count is
        // requested.
        if (!RestApi.isDemoData(this)) {
            fetchUnreadCount();
        } else {
            tvNotiNo.setVisibility(View.GONE);
            btnNoti.setVisibility(View.GONE);
        }
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (User.isLoggedIn(this)) {
            syncUserInfo();
        }
    }

    /**
     * Shows the upgrade dialog only when the remote version code is above the installed one and
     * the installed code is known (not -1); e.g. remote 42 and installed 40 shows it. With
     * require_upgrade set, the cancel button is hidden and the dialog cannot be cancelled, so it
     * can't be closed.
     */
    public void checkUpgrade() {
        long newVersionCode = FirebaseRemoteConfig.getInstance().getLong("prod_version_code");
        long currentVersionCode = AppUtils.getVersionCode(this);

        if (currentVersionCode != -1 && newVersionCode > currentVersionCode) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_upgrade_new_version);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final String versionLink = FirebaseRemoteConfig.getInstance().getString("prod_version_link");
            dialog.findViewById(R.id.btnUpgradeNow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remote links starting with "http" open directly; anything else, including an
                    // empty value, opens the store page instead. The dialog stays open after this
                    // button.
                    if (versionLink != null && versionLink.startsWith("http")) {
                        AppUtils.openUrl(HomeAct.this, versionLink);
                    } else {
                        AppUtils.openStorePage(HomeAct.this);
                    }
                }
            });

            boolean require_upgrade = FirebaseRemoteConfig.getInstance().getBoolean("require_upgrade");
            View btnCancel = dialog.findViewById(R.id.btnUpgradeCancel);
            if (require_upgrade) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            // The title string is formatted with an empty string, so no version number appears in
            // it.
            tvTitle.setText(String.format(HomeAct.this.getString(R.string.upgrade_new_version), ""));


            dialog.show();
        }
    }

    /**
     * Runs from onCreate; the login dialog shows with its default title only when remote config
     * requires login and nobody is logged in.
     */
    public void requireLoginCheck() {
        boolean require_login = FirebaseRemoteConfig.getInstance().getBoolean("require_login");
        if (!User.isLoggedIn(this) && require_login) {
            showLoginDialog(null);
        }
    }

    /**
     * Assumes a stored user, since its authToken is read directly. The local sign-out below runs
     * whether or not the server call succeeded, so the device always ends logged out of Google,
     * Facebook and the app, with ads turned back on.
     */
    public void logout() {
        final KProgressHUD progress = KProgressHUD.create(HomeAct.this).show();
        RequestParams requestParams = new RequestParams();
        User user = User.load(this);
        requestParams.put("auth_token", user.authToken);
        RestApi restApi = new RestApi(this);
        restApi.post("https://api.example/api/v2/logout", requestParams, restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object response) {
                if (googleApiClient != null) {
                    Auth.GoogleSignInApi.signOut(HomeAct.this.googleApiClient);
                }
                LoginManager.getInstance().logOut();
                User.logout(HomeAct.this);
                menuFragment.refreshUserInfo();
                progress.dismiss();

                AdManager.setAdsEnabled(true);
            }
        });

        restApi.reset();
    }
}
