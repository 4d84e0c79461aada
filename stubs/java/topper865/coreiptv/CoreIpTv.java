/*
 * Stand-in for the coreiptv library's sign-in: one Volley request to the IPTV server (the stand-in
 * in stubs/server) for an activation code. The answer carries the account's info and the catalog;
 * an answer without account info means the code was refused.
 */
package topper865.coreiptv;

import android.content.Context;
import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.UserInfo;

public class CoreIpTv {
    private final Context mContext;
    private final String mServerUrl;
    private final OnConnectListener mListener;

    public CoreIpTv(Context context, String serverUrl, OnConnectListener listener) {
        mContext = context;
        mServerUrl = serverUrl;
        mListener = listener;
    }

    public void connect(String code) {
        final RequestQueue queue = Volley.newRequestQueue(mContext);
        String url = Uri.parse(mServerUrl).buildUpon()
                .appendPath("login").appendQueryParameter("code", code).build().toString();
        queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    queue.stop();
                    onResponse(response);
                },
                error -> {
                    queue.stop();
                    mListener.onError(error);
                }));
    }

    private void onResponse(JSONObject response) {
        JSONObject user = response.optJSONObject("user_info");
        if (user == null) {
            mListener.onFailure();
            return;
        }
        try {
            List<Category> catalog = new ArrayList<>();
            JSONArray categories = response.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                JSONArray channels = category.getJSONArray("channels");
                List<Channel> list = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channel = channels.getJSONObject(j);
                    list.add(new Channel(channel.getString("name"), channel.optString("icon", null),
                            channel.getString("url")));
                }
                catalog.add(new Category(category.getLong("id"), category.getString("name"), list));
            }
            UserInfo userInfo = new UserInfo(user.getString("username"), user.getString("password"),
                    user.getLong("exp_date"));
            mListener.onSuccess(userInfo, catalog);
        } catch (JSONException e) {
            mListener.onError(new ParseError(e));
        }
    }

    public interface OnConnectListener {
        void onSuccess(UserInfo userInfo, List<Category> catalog);

        void onFailure();

        void onError(VolleyError e);
    }
}
