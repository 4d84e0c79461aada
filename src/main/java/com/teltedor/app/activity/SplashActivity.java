/*
 * Entry screen that starts loading the catalog and, with no network, shows a toast and finishes at
 * once. A successful load opens the main screen, and a failed load opens the login screen.
 */
package com.teltedor.app.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.teltedor.app.R;

import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.UserInfo;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        super.initCoreIptv();

        // check Internet connection

        if(!mCoreUtils.isNetworkAvailable()) {
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        startActivity(Main2Activity.class, true);
    }

    @Override
    public void onFailure() {
        startActivity(LoginActivity.class, true);
    }
}
