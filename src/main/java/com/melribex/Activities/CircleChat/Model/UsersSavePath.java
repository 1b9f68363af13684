package com.melribex.Activities.CircleChat.Model;

/**
 * One member's local copy of a chat message's media, as stored in the message's membersLocalData
 * list; the field names are the stored keys.
 */
public class UsersSavePath {

    private String user_id;
    private String local_path;

    public UsersSavePath() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

}
