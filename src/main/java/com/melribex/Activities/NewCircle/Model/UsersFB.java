package com.melribex.Activities.NewCircle.Model;

import java.io.Serializable;

/**
 * A member of a circle as stored in the members list of Circles/groups; the field names are the
 * stored keys. group_status: "1" going, "0" invited, "2" declined ("" right after an invite).
 */
public class UsersFB implements Serializable {

    private String user_id;
    private String device_id;
    private String group_status;
    private boolean delete_status;
    private String total_unread_msgs;

    public UsersFB() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public void setDelete_status(boolean delete_status) {
        this.delete_status = delete_status;
    }

    public void setTotal_unread_msgs(String total_unread_msgs) {
        this.total_unread_msgs = total_unread_msgs;
    }

}
