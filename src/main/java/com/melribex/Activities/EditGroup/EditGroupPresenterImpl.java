/*
 * Sends the circle edit through Retrofit and reports back through EditGroupViews. With a picture
 * path it builds a multipart request of the file plus text parts; otherwise it makes a plain call
 * with the three strings. Either way the view sees showLoading, then hideLoading followed by
 * exactly one onSuccess or onFail.
 */
package com.melribex.Activities.EditGroup;

import com.melribex.Activities.EditGroup.Model.EditGroupResponse;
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

public class EditGroupPresenterImpl implements EditGroupPresenter {
    EditGroupViews views;

    public EditGroupPresenterImpl(EditGroupViews views) {
        this.views = views;
    }

    @Override
    public void callEditGroupApi(String imagePath, String userId, String groupId, String groupName) {
        views.showLoading();
        WebService service = ServiceGenerator.createService(WebService.class);
        Call<EditGroupResponse> call;
        // imagePath must not be null. An empty string selects the call without a picture.
        if (imagePath.length() > 0) {
            File file = new File(imagePath);
            MultipartBody.Part body = MultipartBody.Part.createFormData("group_picture", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            // Each text value is wrapped as its own text/plain part, in the order the service
            // method declares.
            call = service.callEditGroup(body,
                    RequestBody.create(MediaType.parse("text/plain"), userId),
                    RequestBody.create(MediaType.parse("text/plain"), groupId),
                    RequestBody.create(MediaType.parse("text/plain"), groupName));
        } else {
            call = service.callEditGroupWithoutPic(userId, groupId, groupName);
        }
        call.enqueue(new Callback<EditGroupResponse>() {
            @Override
            public void onResponse(Call<EditGroupResponse> call, Response<EditGroupResponse> response) {
                views.hideLoading();
                EditGroupResponse res = response.body();
                // Success needs an HTTP 2xx, a parsed body and a data object. Any other result
                // gives the generic retry message.
                if (response.isSuccessful() && res != null && res.getData() != null) {
                    // The status is compared as text, so "TRUE" also passes.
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
            public void onFailure(Call<EditGroupResponse> call, Throwable t) {
                // Runs on network failure or when the body cannot be parsed, again with the
                // generic message.
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }
}
