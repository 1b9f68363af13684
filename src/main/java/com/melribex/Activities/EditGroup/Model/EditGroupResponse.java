package com.melribex.Activities.EditGroup.Model;

import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the top-level "data" object of the edit-circle reply, which has the create-circle
 * reply's shape (status, msg, group_id, group_picture).
 */
public class EditGroupResponse {

    @SerializedName("data")
    @Expose
    private NewCircleData data;

    public NewCircleData getData() {
        return data;
    }

}
