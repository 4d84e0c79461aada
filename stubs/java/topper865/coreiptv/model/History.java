/*
 * Part of the stand-in for the coreiptv library: the channels played, kept in the store.
 */
package topper865.coreiptv.model;

import java.util.List;

public class History {
    private static final String TABLE = "history";

    /**
     * Newest first, each channel once.
     */
    public static List<Channel> getAll() {
        return Store.getAll(TABLE, "_id DESC");
    }

    public static void add(Channel channel) {
        Store.put(TABLE, channel);
    }
}
