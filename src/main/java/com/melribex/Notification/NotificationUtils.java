package com.melribex.Notification;

import android.content.Context;

import org.json.JSONArray;

/**
 * Push notices to a circle's members (skeleton; its own issue completes it).
 */
public class NotificationUtils {

    public static void sendMessage(String groupId, Context context, JSONArray deviceIds, String senderId,
                                   String senderName, String message) {
    }
}
