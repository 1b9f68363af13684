/*
 * Builds one JSON message for a list of device tokens and posts it through a single shared OkHttp
 * client. The caller gets no result back, because the outcome is only logged.
 */
package com.melribex.Notification;

import android.content.Context;
import android.util.Log;

import com.melribex.Server.WebUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Push notices to a circle's members, posted to the FCM legacy send endpoint off the main thread.
 */
public class NotificationUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every send, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void sendMessage(String groupId, Context context, JSONArray deviceIds, String senderId,
                                   String senderName, String message) {
        // A null or empty token list sends nothing.
        if (deviceIds == null || deviceIds.length() == 0) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("group_id", groupId);
            data.put("user_id", senderId);
            data.put("name", senderName);
            data.put("message", message);
            // The body has the form registration_ids: [tokens], data: {group_id, user_id, name,
            // message}, so receivers read the fields from the data payload.
            body.put("registration_ids", deviceIds);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Request request = new Request.Builder()
                .url(WebUrl.FCM_MESSAGE_URL)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("push", "failed " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("push", "" + response.code());
                // Closing the response releases its connection back to the client's pool.
                response.close();
            }
        });
    }
}
