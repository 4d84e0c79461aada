/*
 * Part of the stand-in for the coreiptv library: the account that an activation code signs in to.
 */
package topper865.coreiptv.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private final String mUsername;
    private final String mPassword;
    private final long mDateExpire;

    /**
     * dateExpire is in milliseconds since the epoch, 0 for an account that never expires.
     */
    public UserInfo(String username, String password, long dateExpire) {
        mUsername = username;
        mPassword = password;
        mDateExpire = dateExpire;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public long getDateExpire() {
        return mDateExpire;
    }
}
