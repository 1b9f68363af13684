/*
 * Holds the server URLs, the request header strings and the endpoint path constants that
 * WebService and ServiceGenerator use.
 */
package com.melribex.Server;

public interface WebUrl {

    //URL
    String BASE_URL = System.getProperty("webservice.url", "https://www.webservice.example/webservices/");
    /**
     * Each URL is read from a JVM system property when the interface is initialized, falling back
     * to the default if the property is unset.
     */
    String FCM_MESSAGE_URL = System.getProperty("fcm.url", "https://fcm.googleapis.com/fcm/send");

    /**
     * Retrofit splits header strings at the first colon, so this sends a header named Content with
     * value json.
     */
    String CONTENT_HEADER = "Content:json";
    String AUTHORIZATION_HEADER = "Authorization:Basic " + "YOUR_BASIC_AUTH_CREDENTIALS" ;

    //Endpoint paths
    String LOGIN = "login";
    String SIGN_UP = "sign_up";
    String LOGOUT = "logout";
    String ADD_GROUP = "add_group";
    String EDIT_PROFILE = "edit_profile";
    String GROUPS_LIST = "groups_list";
    String INVITE_USERS = "invite_users";
    String EDIT_GROUP = "edit_group";
    String USERS_LIST = "users_list";
    String EDIT_GROUP_DATA = "edit_group_data";
    String DEACTIVATE_ACCOUNT = "deactivate_account";
    String SEND_SUGGESTION = "send_suggestion";
    String REPORT_PROBLEM = "report_problem";
    String ACCEPT_DECLINE = "accept_decline";
    String CANCEL_EVENT = "cancel_event";
    String EVENT_DETAIL = "event_detail";
}
