package com.melribex.Activities.NewCircle.Model;

import java.io.Serializable;
import java.util.List;

/**
 * A circle as stored under Circles/groups in the realtime database, with its members; the field
 * names are the stored keys. Serializable so it can travel as the chat screen's "tokens" extra.
 */
public class GroupFB implements Serializable {

    private String group_id;
    private String group_name;
    private String group_admin_id;
    private String group_picture;
    private List<UsersFB> members;

    public GroupFB() {
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_admin_id(String group_admin_id) {
        this.group_admin_id = group_admin_id;
    }

    public void setGroup_picture(String group_picture) {
        this.group_picture = group_picture;
    }

    public List<UsersFB> getMembers() {
        return members;
    }

    public void setMembers(List<UsersFB> members) {
        this.members = members;
    }

}
