package com.melribex.Activities.EventDetails.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the event-detail reply: the status, the message and the circle with the
 * same keys as a listed group (creator block and attendees included).
 */
public class EventData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("created_user_id")
    @Expose
    private String createdUserId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_picture")
    @Expose
    private String groupPicture;
    @SerializedName("current_user_status")
    @Expose
    private String currentUserStatus;
    @SerializedName("creator")
    @Expose
    private Creator creator;
    @SerializedName("location")
    @Expose
    private String location;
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
    @SerializedName("event_cancel_status")
    @Expose
    private String eventCancelStatus;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("attendies")
    @Expose
    private List<Attendy> attendies;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public String getCurrentUserStatus() {
        return currentUserStatus;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAllowForwarding() {
        return allowForwarding;
    }

    public String getEventCancelStatus() {
        return eventCancelStatus;
    }

    public String getReason() {
        return reason;
    }

    public List<Attendy> getAttendies() {
        return attendies;
    }

}
