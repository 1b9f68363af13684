package com.melribex.Activities.NewCircle;

import android.app.Activity;
import android.util.Log;

import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Activities.NewCircle.Model.NewCircleResponse;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that builds the multipart request and forwards the outcome to the view on the Retrofit
 * callback.
 */
public class NewCirclePresenterImpl implements NewCirclePresenter {
    NewCircleViews views;
    Activity activity;

    public NewCirclePresenterImpl(NewCircleViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void callAddNewCircleApi(final String imagePath, String groupName,
                                    String groupAdminUserId,
                                    String privateGroupTypeId,
                                    String uploadType,
                                    String groupStartTime,
                                    String groupEndTime,
                                    String groupAddress,
                                    String groupTaggedName,
                                    List<String> manageUser) {
        // Every path through the callbacks below calls hideLoading, so the loading state always
        // ends.
        views.showLoading();
        // create upload service client
        WebService service = ServiceGenerator.createService(WebService.class);

        // Built even when imagePath is empty; the file part is only used when a path is given.
        File file = new File(imagePath);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("group_picture", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody group_name =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupName);
        RequestBody group_admin_user_id =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupAdminUserId);
        RequestBody private_group_type_id =
                RequestBody.create(
                        MediaType.parse("text/plain"), privateGroupTypeId);
        RequestBody upload_type =
                RequestBody.create(
                        MediaType.parse("text/plain"), uploadType);
        RequestBody group_start_time =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupStartTime);
        RequestBody group_end_time =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupEndTime);
        RequestBody group_address =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupAddress);
        RequestBody group_tag_name =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupTaggedName);

        // The server always receives at least one manage-user part.
        List<RequestBody> manageUsers = new ArrayList<>();

        // With no users, a single empty text part is sent in place of the list.
        if (manageUser.size() == 0) {

            manageUsers.add(RequestBody.create(MediaType.parse("text/plain"), ""));

        } else {

            for (int i = 0; i < manageUser.size(); i++) {
                manageUsers.add(RequestBody.create(MediaType.parse("text/plain"), manageUser.get(i)));
            }
        }

        Call<NewCircleResponse> call;

        // A non-empty path picks the upload endpoint; an empty one uses the endpoint without the
        // picture part.
        if (imagePath.length() > 0)
            call = service.callAddNewCircle(body, group_name, group_admin_user_id,
                    private_group_type_id, upload_type, group_start_time, group_end_time,
                    group_address, group_tag_name, manageUsers);
        else
            call = service.callAddNewCircleWithoutPic(group_name, group_admin_user_id,
                    private_group_type_id, upload_type, group_start_time, group_end_time,
                    group_address, group_tag_name, manageUsers);

        // Runs asynchronously; views and activity are held by this callback until it returns.
        call.enqueue(new Callback<NewCircleResponse>() {
            @Override
            public void onResponse(Call<NewCircleResponse> call, Response<NewCircleResponse> response) {
                views.hideLoading();
                Log.e("response ", "" + response.toString());
                // Non-2xx responses, an empty body and network failures all show the same generic
                // retry message.
                if (response.isSuccessful()) {

                    NewCircleResponse res = response.body();
                    if (res != null) {
                        NewCircleData data = res.getData();

                        // Status is compared as a string, ignoring case; any value other than
                        // "true" is a failure carrying the server's message.
                        if (data.getStatus().equalsIgnoreCase("true")) {

                            views.onSuccess(data);

                        } else {
                            views.onFail(data.getMsg());

                        }

                    } else {

                        views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }


                } else {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<NewCircleResponse> call, Throwable t) {
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }
}
