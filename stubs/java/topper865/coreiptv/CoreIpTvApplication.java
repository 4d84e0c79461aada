/*
 * Part of the stand-in for the coreiptv library: the application class, named in the manifest,
 * that opens the library's store of favourites and history when the app starts.
 */
package topper865.coreiptv;

import android.app.Application;

import topper865.coreiptv.model.Store;

public class CoreIpTvApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Store.open(this);
    }
}
