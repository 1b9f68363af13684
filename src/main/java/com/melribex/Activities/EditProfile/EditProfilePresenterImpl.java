/*
 * Shows loading, then builds one of two calls and sends it asynchronously. With a picture it is a
 * multipart upload: the image plus the id and both names as text parts. Without a picture it is a
 * plain call with the same three values. The callback always hides loading first. It passes the
 * returned profile to onSuccess when its status is "true" and the server's message to onFail
 * otherwise. An unsuccessful reply, a missing body or data, or a failed call all give the retry
 * message.
 */
package com.melribex.Activities.EditProfile;

import com.melribex.Activities.EditProfile.Model.EditProfileResponse;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.Constants;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfilePresenterImpl implements EditProfilePresenter {
    EditProfileViews views;

    public EditProfilePresenterImpl(EditProfileViews views) {
        this.views = views;
    }

    @Override
    public void callEditProfileApi(String imagePath, String userId, String firstName, String lastName) {
        views.showLoading();
        WebService service = ServiceGenerator.createService(WebService.class);
        Call<EditProfileResponse> call;
        // imagePath must not be null; an empty string selects the call without a picture.
        if (imagePath.length() > 0) {
            File file = new File(imagePath);
            // The image goes in the part named "profile_pic" under its own file name, with the
            // wildcard image content type.
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            call = service.callEditProfile(body,
                    RequestBody.create(MediaType.parse("text/plain"), userId),
                    RequestBody.create(MediaType.parse("text/plain"), firstName),
                    RequestBody.create(MediaType.parse("text/plain"), lastName));
        } else {
            call = service.callEditProfileWithoutPic(userId, firstName, lastName);
        }
        call.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                views.hideLoading();
                EditProfileResponse res = response.body();
                if (response.isSuccessful() && res != null && res.getData() != null) {
                    // The comparison ignores case, so "TRUE" also counts as success.
                    if (res.getData().getStatus().equalsIgnoreCase("true")) {
                        views.onSuccess(res.getData());
                    } else {
                        views.onFail(res.getData().getMsg());
                    }
                } else {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }
}
