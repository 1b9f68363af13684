package com.melribex.Activities.Invite.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the users-list reply: the status, the message and the users who can be
 * invited.
 */
public class UserData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("users")
    @Expose
    private List<User> users = null;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<User> getUsers() {
        return users;
    }

}
