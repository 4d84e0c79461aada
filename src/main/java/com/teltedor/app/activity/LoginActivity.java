/*
 * Login screen that sends the entered password to the core IPTV client and reacts to its
 * callbacks. If the network is down it shows a message and closes. A second button opens a
 * subscription page in the browser. connect is asynchronous: the spinner stays up until onSuccess,
 * onFailure or onError dismisses it. On success the returned username and password are saved and
 * the main screen opens.
 */
package com.teltedor.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teltedor.app.R;

import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.UserInfo;

public class LoginActivity extends BaseActivity {

    private Button btnLogin, btnGetCode;
    private EditText etPassword;
    private ProgressDialog progressDialog;

    public LoginActivity() {
        super(true);
    }

    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    init();
}

    private void init() {
        super.initCoreIptv();
        // finish only schedules the close, so the view setup below still runs after it.
        if (!mCoreUtils.isNetworkAvailable()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until one of the result callbacks below dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to Server");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an inline error and sends no request.
                if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError("Please enter password");
                } else {
                    mCoreIpTv.connect(etPassword.getText().toString());
                    progressDialog.show();
                }
            }
        });
        btnGetCode = findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openLink = new Intent(Intent.ACTION_VIEW);
                openLink.setData(Uri.parse("http://www.streambox.example/subscription.html"));
                startActivity(openLink);
            }
        });
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        progressDialog.dismiss();
        // The credentials come from the server's UserInfo, not from the text field.
        mCoreUtils.setUsername(userInfo.getUsername());
        mCoreUtils.setPassword(userInfo.getPassword());
        Toast.makeText(this, "Login Successful", Toast.LENGTH_SHORT).show();
        startActivity(Main2Activity.class, true);
    }

    @Override
    public void onFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, "Please recheck your  Activation Code", Toast.LENGTH_SHORT).show();
    }

    /**
     * A server error closes the screen, while onFailure leaves the user on it to try again.
     */
    @Override
    public void onError(VolleyError e) {
        Toast.makeText(this, "Server Error. Please try again", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        finish();
    }

}
