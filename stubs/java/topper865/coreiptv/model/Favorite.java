/*
 * Part of the stand-in for the coreiptv library: a favourite channel, kept in the store.
 */
package topper865.coreiptv.model;

import java.util.List;

public class Favorite {
    private static final String TABLE = "favorite";
    private final Channel mChannel;

    public Favorite(Channel channel) {
        mChannel = channel;
    }

    /**
     * In the order they were added.
     */
    public static List<Channel> getAll() {
        return Store.getAll(TABLE, "_id");
    }

    /**
     * Null when the channel is not a favourite.
     */
    public static Favorite getFavoriteIfExist(Channel channel) {
        return Store.contains(TABLE, channel) ? new Favorite(channel) : null;
    }

    public void save() {
        Store.put(TABLE, mChannel);
    }

    public void delete() {
        Store.remove(TABLE, mChannel);
    }
}
