/*
 * Part of the stand-in for the coreiptv library: a category of the catalog with its channels.
 */
package topper865.coreiptv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
    private final long mId;
    private final String mName;
    private final ArrayList<Channel> mChannels;

    public Category(long id, String name, List<Channel> channels) {
        mId = id;
        mName = name;
        mChannels = new ArrayList<>(channels);
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<Channel> getChannels() {
        return mChannels;
    }
}
