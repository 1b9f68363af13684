package com.melribex.Activities.EventDetails.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melribex.Activities.Dashboard.Model.GroupModel;

/**
 * The "data" object of the event-detail reply: the status, the message and the circle with the
 * same keys as a listed group (creator block and attendees included).
 */
public class EventData extends GroupModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
