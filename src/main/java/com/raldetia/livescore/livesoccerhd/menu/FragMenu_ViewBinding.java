/*
 * Connects a FragMenu to the views of its inflated menu layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields and routes btnLogin clicks to
 * loginClick. unbind clears those fields and removes that listener, and may be called only once.
 */
package com.raldetia.livescore.livesoccerhd.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragMenu_ViewBinding implements Unbinder {
    private FragMenu target;
    /**
     * Holds the login button apart from the fragment's field so unbind can remove its listener
     * after that field is nulled.
     */
    private View loginButtonView;

    public FragMenu_ViewBinding(final FragMenu target, View source) {
        this.target = target;

        // Any id missing from source, or of the wrong type, makes the lookup throw with the quoted
        // field named in its message.
        View view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'loginClick'");
        target.btnLogin = view;
        loginButtonView = view;
        // Rapid repeat taps are dropped before reaching loginClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginClick(view);
            }
        });
        target.listMenu = Utils.findRequiredViewAsType(source, R.id.list, "field 'listMenu'", ListView.class);
        // layoutUser is a plain View, so it is looked up without a type check.
        target.layoutUser = Utils.findRequiredView(source, R.id.layoutUserInfo, "field 'layoutUser'");
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoins'", TextView.class);
        target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tvMemberType, "field 'tvMemberType'", TextView.class);
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragMenu target = this.target;
        // A second unbind throws here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.listMenu = null;
        target.layoutUser = null;
        target.tvUserName = null;
        target.tvEmail = null;
        target.tvCoins = null;
        target.tvMemberType = null;
        target.imgUserAvatar = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
