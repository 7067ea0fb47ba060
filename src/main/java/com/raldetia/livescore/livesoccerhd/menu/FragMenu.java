/*
 * Builds the slide-out navigation menu of the home screen. It shows a list of MenuEntry rows under
 * a header with the logged-in user's name, email, VIP days, tier and avatar, or a login button
 * when nobody is logged in. onActivityCreated fills the list and header. refreshUserInfo updates
 * the header and then rebuilds the list, so it can be called again after login or logout. Row
 * clicks are matched by title text: they open screens, rate or share the app, or call back into
 * the HomeAct host, whose drawer is then toggled. MenuAdapter draws each row and highlights the
 * last one clicked.
 */
package com.raldetia.livescore.livesoccerhd.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.models.MenuEntry;
import com.raldetia.livescore.livesoccerhd.model.User;
import com.raldetia.livescore.livesoccerhd.activities.MoreAppsAct;
import com.raldetia.livescore.livesoccerhd.activities.SchedulesActivity;
import com.raldetia.livescore.livesoccerhd.activities.StandingsActivity;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;
import com.raldetia.livescore.livesoccerhd.payment.PaymentActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.AppUtils;

import android.support.v4.content.ContextCompat;

public class FragMenu extends Fragment {
    /**
     * Created on the first populateMenu call and reused afterwards; later calls only clear and
     * refill it.
     */
    public MenuAdapter menuAdapter;

    @BindView(R.id.list)
    ListView listMenu;
    @BindView(R.id.layoutUserInfo)
    View layoutUser;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvCoin)
    TextView tvCoins;
    @BindView(R.id.tvMemberType)
    TextView tvMemberType;
    @BindView(R.id.imgUserAvatar)
    ImageView imgUserAvatar;
    @BindView(R.id.btnLogin)
    public View btnLogin;

    /**
     * Set in onCreate from the host activity and used for the login dialog, logout and drawer
     * toggling.
     */
    private HomeAct home;

    /**
     * The entries depend on two values read on each call: demo mode, which drops two separators,
     * and login state, which adds logout. A logged-in user outside demo mode gets nine rows:
     * schedules, standings, separator, rate, share, separator, terms, separator, logout. A
     * logged-out user in demo mode gets six.
     */
    private void populateMenu() {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(getActivity());
            listMenu.setAdapter(menuAdapter);
        } else {
            menuAdapter.clear();
        }

        boolean isDemo = RestApi.isDemoData(getActivity());

        menuAdapter.add(new MenuEntry(getString(R.string.schedules), R.drawable.ico_m_schedule, R.drawable.ico_m_schedule));
        menuAdapter.add(new MenuEntry(getString(R.string.standings), R.drawable.icon_standings, R.drawable.icon_standings));
        if (!isDemo) {
            menuAdapter.add(new MenuEntry("separator", 0, 0));
        }
        menuAdapter.add(new MenuEntry(getString(R.string.rate_us), R.drawable.ico_m_rate, R.drawable.ico_m_rate));
        menuAdapter.add(new MenuEntry(getString(R.string.share_app), R.drawable.ico_share, R.drawable.ico_share));
        menuAdapter.add(new MenuEntry("separator", 0, 0));

        menuAdapter.add(new MenuEntry(getString(R.string.terms_and_policy), R.drawable.ic_policy, R.drawable.ic_policy));
        if (!isDemo) {
            menuAdapter.add(new MenuEntry("separator", 0, 0));
        }

        if (User.isLoggedIn(getContext())) {
            menuAdapter.add(new MenuEntry(getString(R.string.logout), R.drawable.icon_logout, R.drawable.icon_logout));

        }
        // The listener is replaced on every call and reads menuAdapter at click time. Rows are
        // told apart by comparing titles with the localized strings, not by position, so the order
        // above can change without editing this code.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A separator's title "separator" is compared like any other title; with no
                // matching branch, the click still reaches the highlight and drawer toggle below.
                MenuEntry me = menuAdapter.getItem(position);
                if (me.title.equals(getString(R.string.schedules))) {
                    Intent intent = new Intent(getActivity(), SchedulesActivity.class);
                    startActivity(intent);
                } else if (me.title.equals(getString(R.string.rate_us))) {
                    AppUtils.rateApp(getActivity());
                } else if (me.title.equals(getString(R.string.share_app)))
                    AppUtils.shareApp(getActivity());
                else if (me.title.equals(getString(R.string.chat_with_us))
                        || me.title.equals(getString(R.string.join_facebook_group_menu))) {
                    AppUtils.openFacebookPage(FirebaseRemoteConfig.getInstance().getString("fanpageId"), getActivity());
                } else if (me.title.equals(getString(R.string.more_apps))) {
                    Intent intent = new Intent(getActivity(), MoreAppsAct.class);
                    startActivity(intent);
                } else if (me.title.equals(getString(R.string.standings))) {
                    Intent intent = new Intent(getActivity(), StandingsActivity.class);
                    startActivity(intent);
                } else if (me.title.equalsIgnoreCase(getString(R.string.buy_vip))) {
                    if (User.isLoggedIn(getActivity())) {
                        PaymentActivity.start(getActivity());
                    } else {
                        home.showLoginDialog(getString(R.string.login_to_continue));
                    }
                    // Returning here skips the highlight update and the drawer toggle below.
                    return;
                } else if (me.title.equalsIgnoreCase(getString(R.string.logout))) {
                    home.logout();
                } else if (me.title.equalsIgnoreCase(getString(R.string.terms_and_policy))) {
                    AppUtils.openUrl(getActivity(), "http://apps.example/policy?app=" + getActivity().getPackageName() + "&type=android");
                }

                // set select
                menuAdapter.setSelectedPosition(position);
                // Redraws the rows so getView applies the new highlight colour.
                menuAdapter.notifyDataSetChanged();

                // Every click that gets this far toggles the host's drawer.
                home.toggleDrawer();
            }
        });

        // Redraws the list with the entries just added.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container plays no part in sizing the root.
        View view = inflater.inflate(R.layout.list_menu, null);
        // Fills the @BindView fields and hooks loginClick to btnLogin; every method that uses
        // these fields must run after this.
        ButterKnife.bind(this, view);
        return view;
    }

    // Keeps a reference to the hosting home screen
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by anything other than
        // HomeAct.
        home = (HomeAct) getActivity();
    }

    @OnClick(R.id.btnLogin)
    void loginClick(View view) {
        // Passes the plain login string as the dialog text, where the VIP branch passes
        // login_to_continue.
        home.showLoginDialog(getString(R.string.login));
    }

    /**
     * Reads the stored User on each call rather than caching it. It ends with populateMenu so the
     * logout entry follows the login state.
     */
    public void refreshUserInfo() {
        if (User.isLoggedIn(getActivity())) {
            User user = User.load(getActivity());
            layoutUser.setVisibility(View.VISIBLE);
            tvUserName.setText(user.name);
            tvEmail.setText(user.email);
            if (user.vip != null) {
                // With user.vip.days of 30 the label reads "VIP 30 " followed by the
                // remaining_days string.
                tvMemberType.setText("VIP " + user.vip.days + " " + getString(R.string.remaining_days));
                tvMemberType.setVisibility(View.VISIBLE);
            } else {
                tvMemberType.setText(null);
                tvMemberType.setVisibility(View.GONE);
            }
            // The label is the coins string, a colon and user.tier.
            tvCoins.setText(getString(R.string.coins) + ": " + user.tier);

            // Glide loads user.avatar asynchronously, tied to the activity's lifecycle.
            Glide.with(getActivity())
                    .load(user.avatar)
                    .into(imgUserAvatar);

            btnLogin.setVisibility(View.GONE);
        } else {
            // Logged out: the header is hidden and the login button shown.
            layoutUser.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        }
        populateMenu();
    }

    // Fills the menu and user info once the views exist
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // populateMenu runs first to create the adapter and attach it to the list; refreshUserInfo
        // then fills the header and rebuilds the entries.
        populateMenu();
        refreshUserInfo();
    }

    /**
     * Inner class that reads colours through the fragment's getActivity, so it should only draw
     * while the fragment is attached.
     */
    public class MenuAdapter
            extends ArrayAdapter<MenuEntry> {
        /**
         * -1 means no row is highlighted until the first click.
         */
        private int selectedPosition = -1;

        public MenuAdapter(Context context) {
            super(context, 0);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        /**
         * convertView is not reused; each call inflates a fresh row. A row is either the separator
         * layout or an item with title and icon, and its background depends on whether position
         * equals selectedPosition.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuEntry me = getItem(position);
            View itemView;
            if (me.title.equals("separator")) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.menu_separator_item, null);
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, null);
                ImageView iconView = itemView.findViewById(R.id.row_icon);
                ((TextView) itemView.findViewById(R.id.row_title)).setText(me.title);
                iconView.setImageResource(me.icon);

                // - check select -> background color is changed
                if (position == selectedPosition)
                    itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.pressed_color));
                else
                    itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.default_color));
            }
            return itemView;
        }
    }
}
