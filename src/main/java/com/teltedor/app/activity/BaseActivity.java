/*
 * A base for the app's screens that builds the CoreUtils and CoreIpTv helpers and receives the
 * outcome of a connection through the CoreIpTv.OnConnectListener callbacks. Subclasses call
 * initCoreIptv first, then read mCategories once onSuccess has run.
 */
package com.teltedor.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.teltedor.app.R;

import java.util.List;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.UserInfo;
import topper865.coreiptv.utils.CoreUtils;

/**
 * Signs in to the server named by R.string.server_url. Every screen but the login screen signs in
 * with the stored password as soon as initCoreIptv runs; the login screen waits for a code.
 */
public class BaseActivity extends Activity implements CoreIpTv.OnConnectListener {

    protected CoreUtils mCoreUtils;
    protected CoreIpTv mCoreIpTv;
    protected List<Category> mCategories;
    /**
     * Fixed at construction, so a screen cannot switch between the login and signed-in behaviour
     * later.
     */
    private final boolean mLoginScreen;

    /**
     * Subclasses that call this constructor connect with the stored password.
     */
    public BaseActivity() {
        this(false);
    }

    public BaseActivity(boolean loginScreen) {
        mLoginScreen = loginScreen;
    }

    /**
     * Must run before mCoreUtils or mCoreIpTv is used, since both stay null until then. A missing
     * password calls onFailure at once, with no request sent.
     */
    protected void initCoreIptv() {
        mCoreUtils = new CoreUtils(this);
        mCoreIpTv = new CoreIpTv(this, getString(R.string.server_url), this);
        if (!mLoginScreen) {
            String password = mCoreUtils.getPassword();
            if (password == null) onFailure();
            else mCoreIpTv.connect(password);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        // Stays null until a connection succeeds.
        mCategories = catalog;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(VolleyError e) {
    }

    /**
     * The new screen is started before finish, so the current one closes only after it has handed
     * over.
     */
    protected void startActivity(Class<?> activity, boolean finish) {
        startActivity(new Intent(this, activity));
        if (finish) finish();
    }
}
