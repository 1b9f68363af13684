/*
 * Declares the app's server API as a Retrofit interface. ServiceGenerator.createService turns it
 * into an object whose methods each return an unsent Call, which the caller executes or enqueues.
 * Each endpoint path comes from WebUrl and is resolved against the base URL the service was
 * created with. Every request carries the content and authorization headers from WebUrl. Form
 * methods send plain string fields and multipart ones add an image part, and several endpoints
 * exist in both forms, for requests with and without a picture.
 */
package com.melribex.Server;

import com.melribex.Activities.Dashboard.Model.GroupResponse;
import com.melribex.Activities.EditGroup.Model.EditGroupResponse;
import com.melribex.Activities.EditProfile.Model.EditProfileResponse;
import com.melribex.Activities.EventDetails.Model.EventResponse;
import com.melribex.Activities.Invite.Model.UserResponse;
import com.melribex.Activities.NewCircle.Model.NewCircleResponse;
import com.melribex.Activities.Settings.Model.Response;
import com.melribex.Fragments.SignUp.Model.SignUpResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import static com.melribex.Server.WebUrl.ACCEPT_DECLINE;
import static com.melribex.Server.WebUrl.ADD_GROUP;
import static com.melribex.Server.WebUrl.AUTHORIZATION_HEADER;
import static com.melribex.Server.WebUrl.CANCEL_EVENT;
import static com.melribex.Server.WebUrl.CONTENT_HEADER;
import static com.melribex.Server.WebUrl.DEACTIVATE_ACCOUNT;
import static com.melribex.Server.WebUrl.EDIT_GROUP;
import static com.melribex.Server.WebUrl.EDIT_GROUP_DATA;
import static com.melribex.Server.WebUrl.EDIT_PROFILE;
import static com.melribex.Server.WebUrl.EVENT_DETAIL;
import static com.melribex.Server.WebUrl.GROUPS_LIST;
import static com.melribex.Server.WebUrl.INVITE_USERS;
import static com.melribex.Server.WebUrl.LOGIN;
import static com.melribex.Server.WebUrl.LOGOUT;
import static com.melribex.Server.WebUrl.REPORT_PROBLEM;
import static com.melribex.Server.WebUrl.SEND_SUGGESTION;
import static com.melribex.Server.WebUrl.SIGN_UP;
import static com.melribex.Server.WebUrl.USERS_LIST;

public interface WebService {

    /**
     * Fetches event details for a group; user_id and group_id go as form fields, and Retrofit
     * leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EVENT_DETAIL)
    Call<EventResponse> callEventDetailApi(@Field("user_id") String id,
                                           @Field("group_id") String group_id);



    /**
     * Posts only the user id to the logout endpoint and parses the reply into the shared settings
     * Response model.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(LOGOUT)
    Call<Response> callLogOut(@Field("user_id") String id);



    /**
     * Cancels a group's event, sending the reason as free text alongside the user and group ids.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(CANCEL_EVENT)
    Call<Response> callCancelEventApi(@Field("user_id") String userId,
                                      @Field("group_id") String groupId,
                                      @Field("reason") String reason);


    /**
     * status is sent verbatim as a string; no value is checked on this side.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(ACCEPT_DECLINE)
    Call<Response> callAcceptDeclineApi(@Field("user_id") String userId,
                                        @Field("group_id") String groupId,
                                        @Field("status") String status);


    /**
     * Sends the report text under report_message; this call and the suggestion call differ only in
     * endpoint and field name.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(REPORT_PROBLEM)
    Call<Response> callReportProblem(@Field("user_id") String userId,
                                     @Field("report_message") String reportMessage);


    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(SEND_SUGGESTION)
    Call<Response> callSuggestionApi(@Field("user_id") String userId,
                                     @Field("suggestion_message") String suggestionMessage);

    /**
     * Deactivates the account identified by user_id alone.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(DEACTIVATE_ACCOUNT)
    Call<Response> callDeactivateApi(@Field("user_id") String userId);


    /**
     * Updates a group's location, coordinates, dates and forwarding flag without its name or
     * image, which go through callEditGroup; coordinates and dates are strings, so the caller
     * chooses their format.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EDIT_GROUP_DATA)
    Call<Response> callEditCircleData(@Field("user_id") String userId,
                                      @Field("group_id") String groupId,
                                      @Field("location") String location,
                                      @Field("location_lat") String locationLat,
                                      @Field("location_long") String locationLong,
                                      @Field("start_date") String startDate,
                                      @Field("end_date") String endDate,
                                      @Field("allow_forwarding") String allowForwarding);


    /**
     * The [] suffix plus a List makes Retrofit repeat the field once per id, so ids ["4","9"]
     * become invite_users_IDs[]=4&invite_users_IDs[]=9; re_invite is sent as given.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(INVITE_USERS)
    Call<Response> callInviteUsersApi(@Field("user_id") String userId,
                                      @Field("group_id") String groupId,
                                      @Field("invite_users_IDs[]") List<String> inviteUsersIds,
                                      @Field("re_invite") String reInvite);


    /**
     * Returns a UserResponse for the given user and group.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(USERS_LIST)
    Call<UserResponse> callUserListApi(@Field("user_id") String id,
                                       @Field("group_id") String groupId);


    /**
     * Lists the groups of the given user as a GroupResponse.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(GROUPS_LIST)
    Call<GroupResponse> callGroupListApi(@Field("user_id") String id);


    /**
     * imageFile is an unnamed MultipartBody.Part, so the caller builds it with its own form name
     * and file name; the text values must be wrapped as RequestBody parts to share the multipart
     * body.
     */
    @Multipart
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EDIT_PROFILE)
    Call<EditProfileResponse> callEditProfile(
            @Part MultipartBody.Part imageFile,
            @Part("user_id") RequestBody userId,
            @Part("first_name") RequestBody first_name,
            @Part("last_name") RequestBody last_name);


    /**
     * Same endpoint as callEditProfile but form-encoded, for an edit that carries no picture.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EDIT_PROFILE)
    Call<EditProfileResponse> callEditProfileWithoutPic(@Field("user_id") String userId,
                                                        @Field("first_name") String first_name,
                                                        @Field("last_name") String last_name);


    /**
     * Multipart group edit carrying a new image; callEditGroupWithoutPic hits the same path with
     * plain form fields.
     */
    @Multipart
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EDIT_GROUP)
    Call<EditGroupResponse> callEditGroup(
            @Part MultipartBody.Part imageFile,
            @Part("user_id") RequestBody userId,
            @Part("group_id") RequestBody groupId,
            @Part("group_name") RequestBody groupName
    );


    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(EDIT_GROUP)
    Call<EditGroupResponse> callEditGroupWithoutPic(@Field("user_id") String userId,
                                                    @Field("group_id") String groupId,
                                                    @Field("group_name") String groupName
    );


    /**
     * Sign-up with a profile image; each text value has to be wrapped in a RequestBody before the
     * call.
     */
    @Multipart
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(SIGN_UP)
    Call<SignUpResponse> callSignUp(
            @Part MultipartBody.Part imageFile,
            @Part("first_name") RequestBody first_name,
            @Part("last_name") RequestBody last_name,
            @Part("phone_number") RequestBody phone_number,
            @Part("country_code") RequestBody country_code,
            @Part("device_id") RequestBody device_id
    );

    /**
     * Form-encoded sign-up without an image, parsed into the same SignUpResponse as the multipart
     * version.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(SIGN_UP)
    Call<SignUpResponse> callSignUpWithoutPic(
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("phone_number") String phone_number,
            @Field("country_code") String country_code,
            @Field("device_id") String device_id
    );


    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @Multipart
    @POST(ADD_GROUP)
    Call<NewCircleResponse> callAddNewCircle(
            @Part MultipartBody.Part fileImage,
            @Part("user_id") RequestBody user_id,
            @Part("group_name") RequestBody group_name,
            @Part("location") RequestBody location,
            @Part("location_lat") RequestBody location_lat,
            @Part("location_long") RequestBody location_long,
            @Part("start_date") RequestBody start_date,
            @Part("end_date") RequestBody end_date,
            @Part("allow_forwarding") RequestBody allow_forwarding,
            @Part("invite_users_IDs") List<RequestBody> invite_users_IDs
    );


    /**
     * Unlike the other without-picture variants this one stays multipart, sending the same body
     * layout as callAddNewCircle minus the image part.
     */
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @Multipart
    @POST(ADD_GROUP)
    Call<NewCircleResponse> callAddNewCircleWithoutPic(
            @Part("user_id") RequestBody user_id,
            @Part("group_name") RequestBody group_name,
            @Part("location") RequestBody location,
            @Part("location_lat") RequestBody location_lat,
            @Part("location_long") RequestBody location_long,
            @Part("start_date") RequestBody start_date,
            @Part("end_date") RequestBody end_date,
            @Part("allow_forwarding") RequestBody allow_forwarding,
            @Part("invite_users_IDs") List<RequestBody> invite_users_IDs
    );


    /**
     * Login reuses SignUpResponse as its result model, so both flows parse their replies with the
     * same type.
     */
    @FormUrlEncoded
    @Headers(value = {CONTENT_HEADER, AUTHORIZATION_HEADER})
    @POST(LOGIN)
    Call<SignUpResponse> callLoginApi(@Field("phone_number") String phoneNumber,
                                      @Field("country_code") String countryCode,
                                      @Field("device_id") String deviceId);

}
