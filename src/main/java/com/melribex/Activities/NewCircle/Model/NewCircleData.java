package com.melribex.Activities.NewCircle.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of the create-circle and edit-circle replies: the status, the message, the
 * circle's id and its picture URL.
 */
public class NewCircleData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("group_id")
    @Expose
    private String group_id;
    @SerializedName("group_picture")
    @Expose
    private String group_picture;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_picture() {
        return group_picture;
    }

}
