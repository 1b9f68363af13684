/*
 * Sends a new circle to the server as a multipart request and reports the outcome to the view.
 * callAddNewCircleApi wraps each text field as a text/plain part, turns the image path into a
 * group_picture file part and builds one part per invited user. It then chooses the endpoint with
 * or without the picture and enqueues the call. The callback hides loading, then calls onSuccess
 * with the response data when its status is "true", and otherwise onFail.
 */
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

public class NewCirclePresenterImpl implements NewCirclePresenter {
    /**
     * Receives loading and result callbacks; the activity is stored but not otherwise used here.
     */
    NewCircleViews views;
    Activity activity;

    public NewCirclePresenterImpl(NewCircleViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void callAddNewCircleApi(final String imagePath, String userId,
                                    String groupName,
                                    String location,
                                    String locationLat,
                                    String locationLong,
                                    String startDate,
                                    String endDate,
                                    String allowForwarding,
                                    List<String> inviteUserIds) {
        // Loading is shown first; each callback below hides it before reporting a result.
        views.showLoading();
        // create upload service client
        WebService service = ServiceGenerator.createService(WebService.class);

        // The file part is built even when imagePath is empty. In that case it is simply not
        // passed to the call.
        File file = new File(imagePath);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("group_picture", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody user_id =
                RequestBody.create(
                        MediaType.parse("text/plain"), userId);
        RequestBody group_name =
                RequestBody.create(
                        MediaType.parse("text/plain"), groupName);
        RequestBody group_location =
                RequestBody.create(
                        MediaType.parse("text/plain"), location);
        RequestBody location_lat =
                RequestBody.create(
                        MediaType.parse("text/plain"), locationLat);
        RequestBody location_long =
                RequestBody.create(
                        MediaType.parse("text/plain"), locationLong);
        RequestBody start_date =
                RequestBody.create(
                        MediaType.parse("text/plain"), startDate);
        RequestBody end_date =
                RequestBody.create(
                        MediaType.parse("text/plain"), endDate);
        RequestBody allow_forwarding =
                RequestBody.create(
                        MediaType.parse("text/plain"), allowForwarding);

        // The server always receives at least one invite-user part.
        List<RequestBody> inviteUsers = new ArrayList<>();

        // Example: an empty list gives one part that holds an empty string, while ["4","9"] gives
        // two parts in that order.
        if (inviteUserIds.size() == 0) {

            inviteUsers.add(RequestBody.create(MediaType.parse("text/plain"), ""));

        } else {

            for (int i = 0; i < inviteUserIds.size(); i++) {
                inviteUsers.add(RequestBody.create(MediaType.parse("text/plain"), inviteUserIds.get(i)));
            }
        }

        Call<NewCircleResponse> call;

        // The endpoint depends on the path length. An empty path uses callAddNewCircleWithoutPic;
        // any other path sends the group_picture part first.
        if (imagePath.length() > 0)
            call = service.callAddNewCircle(body, user_id, group_name,
                    group_location, location_lat, location_long, start_date,
                    end_date, allow_forwarding, inviteUsers);
        else
            call = service.callAddNewCircleWithoutPic(user_id, group_name,
                    group_location, location_lat, location_long, start_date,
                    end_date, allow_forwarding, inviteUsers);

        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, so the view methods may update the UI.
        call.enqueue(new Callback<NewCircleResponse>() {
            @Override
            public void onResponse(Call<NewCircleResponse> call, Response<NewCircleResponse> response) {
                views.hideLoading();
                Log.e("response ", "" + response.toString());
                // A non-2xx status, a null body, or a status other than "true" (case ignored) each
                // leads to onFail. Only the last of these passes the server's own msg.
                if (response.isSuccessful()) {

                    NewCircleResponse res = response.body();
                    if (res != null) {
                        NewCircleData data = res.getData();

                        if (data.getStatus().equalsIgnoreCase("true")) {

                            views.onSuccess(data);

                        } else {
                            views.onFail(data.getMsg());

                        }

                    } else {

                        // A success code with no parsable body gets the same generic message as an
                        // HTTP error.
                        views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }


                } else {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<NewCircleResponse> call, Throwable t) {
                // Network or conversion errors hide loading first and then report the shared retry
                // text, the same order as in onResponse.
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }
}
