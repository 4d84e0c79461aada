/*
 * Part of the stand-in for the coreiptv library: a channel of the catalog.
 */
package topper865.coreiptv.model;

import java.io.Serializable;

public class Channel implements Serializable {
    private final String mChannelName;
    private final String mChannelIcon;
    private final String mStreamUrl;

    /**
     * icon is null when the channel has none.
     */
    public Channel(String name, String icon, String streamUrl) {
        mChannelName = name;
        mChannelIcon = icon;
        mStreamUrl = streamUrl;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getChannelIcon() {
        return mChannelIcon;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }
}
