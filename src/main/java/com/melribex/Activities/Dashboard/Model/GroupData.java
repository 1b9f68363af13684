/*
 * Gson fills status, msg and list from the reply keys of the same names.
 */
package com.melribex.Activities.Dashboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the groups-list reply: the status, the message and the user's groups.
 */
public class GroupData {

    /**
     * The status is a string, which callers compare as text.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("list")
    @Expose
    private List<GroupModel> list = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GroupModel> getList() {
        return list;
    }

    public void setList(List<GroupModel> list) {
        this.list = list;
    }

}
