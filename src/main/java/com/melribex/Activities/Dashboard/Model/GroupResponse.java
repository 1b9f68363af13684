package com.melribex.Activities.Dashboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the top-level "data" object of the groups-list reply.
 */
public class GroupResponse {

    @SerializedName("data")
    @Expose
    private GroupData data;

    public GroupData getData() {
        return data;
    }

}
