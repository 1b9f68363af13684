/*
 * Holds one dashboard group or event entry, used both as a Gson target for the server's JSON and
 * as a Realm-stored object keyed by group_id. Fields marked with @SerializedName take their JSON
 * keys from those annotations. The group_msg_* fields, group_last_msg and the group date and time
 * fields carry no Gson annotations. Getters and setters only read and write their field. The
 * dashboard presenter reads event_cancel_status and createdUserId to decide which entries to show.
 */
package com.melribex.Activities.Dashboard.Model;

import com.melribex.Activities.EventDetails.Model.Attendy;
import com.melribex.Activities.EventDetails.Model.Creator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm needs the implicit no-argument constructor; on a managed instance, data must be read and
 * written through these accessors, because Realm's generated proxy overrides them rather than
 * filling the fields.
 */
public class GroupModel extends RealmObject {
    public String getGroup_msg_sender_name() {
        return group_msg_sender_name;
    }

    public void setGroup_msg_sender_name(String group_msg_sender_name) {
        this.group_msg_sender_name = group_msg_sender_name;
    }

    /**
     * If the Gson instance is built with excludeFieldsWithoutExposeAnnotation, this field and the
     * other unannotated ones stay unset after parsing and must be filled by code.
     */
    private String group_msg_sender_name;


    /**
     * Realm primary key: at most one stored GroupModel may exist per group_id value, so it must be
     * set before storing and stay unique across groups.
     */
    @SerializedName("group_id")
    @Expose
    @PrimaryKey
    private String group_id;
    /**
     * Compared case-insensitively with the signed-in user's id from shared preferences to tell the
     * user's own entries apart.
     */
    @SerializedName("created_user_id")
    @Expose
    private String createdUserId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_picture")
    @Expose
    private String groupPicture;

    public String getCurrent_user_status() {
        return current_user_status;
    }

    public void setCurrent_user_status(String current_user_status) {
        this.current_user_status = current_user_status;
    }

    @SerializedName("current_user_status")
    @Expose
    private String current_user_status;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_last_msg() {
        return group_last_msg;
    }

    public void setGroup_last_msg(String group_last_msg) {
        this.group_last_msg = group_last_msg;
    }

    public String getGroup_date() {
        return group_date;
    }

    public void setGroup_date(String group_date) {
        this.group_date = group_date;
    }

    public String getGroup_time() {
        return group_time;
    }

    public void setGroup_time(String group_time) {
        this.group_time = group_time;
    }

    public String getGroup_new_msg_count() {
        return group_new_msg_count;
    }

    public void setGroup_new_msg_count(String group_new_msg_count) {
        this.group_new_msg_count = group_new_msg_count;
    }

    public String getGroup_msg_type() {
        return group_msg_type;
    }

    public void setGroup_msg_type(String group_msg_type) {
        this.group_msg_type = group_msg_type;
    }

    public String getGroup_msg_sender_id() {
        return group_msg_sender_id;
    }

    public void setGroup_msg_sender_id(String group_msg_sender_id) {
        this.group_msg_sender_id = group_msg_sender_id;
    }

    private String group_last_msg;
    private String group_date;

    public String getGroup_full_date() {
        return group_full_date;
    }

    public void setGroup_full_date(String group_full_date) {
        this.group_full_date = group_full_date;
    }

    private String group_full_date;
    private String group_time;
    private String group_new_msg_count;
    private String group_msg_type;
    private String group_msg_sender_id;

    @SerializedName("creator")
    @Expose
    private Creator creator;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Coordinates arrive and are stored as text; numeric use needs parsing, which fails on empty
     * or missing text.
     */
    @SerializedName("location_lat")
    @Expose
    private String locationLat;

    @SerializedName("location_long")
    @Expose
    private String locationLong;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("allow_forwarding")
    @Expose
    private String allowForwarding;
    /**
     * The presenter treats "1", ignoring case, as cancelled, and its equalsIgnoreCase call means
     * this must be non-null on every entry it filters.
     */
    @SerializedName("event_cancel_status")
    @Expose
    private String event_cancel_status;

    @SerializedName("reason")
    @Expose
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public RealmList<Attendy> getAttendies() {
        return attendies;
    }

    public void setAttendies(RealmList<Attendy> attendies) {
        this.attendies = attendies;
    }

    @SerializedName("attendies")
    @Expose
    private RealmList<Attendy> attendies = null;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAllowForwarding() {
        return allowForwarding;
    }

    public void setAllowForwarding(String allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    public String getEvent_cancel_status() {
        return event_cancel_status;
    }

    public void setEvent_cancel_status(String event_cancel_status) {
        this.event_cancel_status = event_cancel_status;
    }


}
