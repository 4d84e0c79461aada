/*
 * Part of the stand-in for the coreiptv library: the network check and the stored sign-in, kept
 * in SharedPreferences.
 */
package topper865.coreiptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CoreUtils {
    private final Context mContext;
    private final SharedPreferences mPreferences;

    public CoreUtils(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("coreiptv", Context.MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public String getUsername() {
        return mPreferences.getString("username", null);
    }

    /**
     * Null clears it.
     */
    public void setUsername(String username) {
        mPreferences.edit().putString("username", username).apply();
    }

    public String getPassword() {
        return mPreferences.getString("password", null);
    }

    /**
     * Null clears it.
     */
    public void setPassword(String password) {
        mPreferences.edit().putString("password", password).apply();
    }
}
