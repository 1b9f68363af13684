/*
 * Wraps a reply whose top-level data object is the only field Gson maps, into an EventData.
 */
package com.melribex.Activities.EventDetails.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventResponse {

    @SerializedName("data")
    @Expose
    private EventData data;

    public EventData getData() {
        return data;
    }

    public void setData(EventData data) {
        this.data = data;
    }

}
