/*
 * Holds one event attendee as an object that Gson fills from JSON and Realm can store. Each
 * private String field is bound to an att_-prefixed JSON key and is reached only through its plain
 * getter and setter.
 */
package com.melribex.Activities.EventDetails.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Attendy extends RealmObject {

    @SerializedName("att_user_id")
    @Expose
    private String attUserId;
    @SerializedName("att_profile_picture")
    @Expose
    private String attProfilePicture;
    @SerializedName("att_full_name")
    @Expose
    private String attFullName;
    /**
     * Status is kept as the raw string from the JSON, and no values are checked or mapped here.
     */
    @SerializedName("att_status")
    @Expose
    private String attStatus;

    public String getAttUserId() {
        return attUserId;
    }

    public void setAttUserId(String attUserId) {
        this.attUserId = attUserId;
    }

    public String getAttProfilePicture() {
        return attProfilePicture;
    }

    public void setAttProfilePicture(String attProfilePicture) {
        this.attProfilePicture = attProfilePicture;
    }

    public String getAttFullName() {
        return attFullName;
    }

    public void setAttFullName(String attFullName) {
        this.attFullName = attFullName;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public void setAttStatus(String attStatus) {
        this.attStatus = attStatus;
    }

}
