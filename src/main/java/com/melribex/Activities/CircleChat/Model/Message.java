/*
 * Plain data holder for one chat message: a public no-argument constructor plus a get/set pair for
 * each field, with no logic, so the object is filled and read entirely through those accessors.
 */
package com.melribex.Activities.CircleChat.Model;

import java.util.List;

/**
 * A chat entry as stored under Circles/group_chat/<group_fb_id>; the field names are the stored
 * keys. type is "text", "image", "video", "audio" or "location"; sent_media is the uploaded
 * media's URL (for a location, the map picture); membersLocalData records which member holds a
 * local copy of the media and where.
 */
public class Message {

    private String sender_id;
    private String sender_name;
    private String send_img_url;
    /**
     * The text of the entry; the class puts no limit on its content for any type.
     */
    private String message;
    /**
     * An unchecked string; a value outside the listed ones is stored just as given.
     */
    private String type;
    /**
     * Date and time are kept as separate preformatted strings; nothing here parses or orders them.
     */
    private String strDate;
    private String strTime;
    private String sent_media;
    /**
     * A single path, while membersLocalData holds one path per member.
     */
    private String local_path_media;
    private String location_address;
    /**
     * Coordinates are strings, not numbers, so any parsing happens where they are used.
     */
    private String location_lat;
    private String location_long;
    private String video_total_time;
    /**
     * Null until it is set, so callers reading it through getMembersLocalData must handle a
     * missing list.
     */
    private List<UsersSavePath> membersLocalData;

    /**
     * The empty constructor leaves every field null.
     */
    public Message() {
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSend_img_url() {
        return send_img_url;
    }

    public void setSend_img_url(String send_img_url) {
        this.send_img_url = send_img_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getSent_media() {
        return sent_media;
    }

    public void setSent_media(String sent_media) {
        this.sent_media = sent_media;
    }

    public String getLocal_path_media() {
        return local_path_media;
    }

    public void setLocal_path_media(String local_path_media) {
        this.local_path_media = local_path_media;
    }

    public String getLocation_address() {
        return location_address;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_long() {
        return location_long;
    }

    public void setLocation_long(String location_long) {
        this.location_long = location_long;
    }

    public void setVideo_total_time(String video_total_time) {
        this.video_total_time = video_total_time;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this message.
     */
    public List<UsersSavePath> getMembersLocalData() {
        return membersLocalData;
    }

    public void setMembersLocalData(List<UsersSavePath> membersLocalData) {
        this.membersLocalData = membersLocalData;
    }

}
