/*
 * Sends the sign-up request and turns its reply into calls on SignUpViews. It checks connectivity
 * first, then shows loading and uses the multipart request when a picture path is given. It hides
 * loading before reporting success, the server's message or a generic retry message.
 */
package com.melribex.Fragments.SignUp;

import android.app.Activity;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Fragments.SignUp.Model.SignUpResponse;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPresenterImpl implements SignUpPresenter {

    SignUpViews views;
    Activity activity;

    public SignUpPresenterImpl(SignUpViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void callSignUpApi(String imagePath, String first_name, String last_name, String phone, String country_code, String device_id) {
        // With no connection it reports failure before loading is shown, so no dialog is left
        // open.
        if (!ConnectivityReceiver.isConnected()) {
            views.onFail("No internet connection");
            return;
        }
        views.showLoading();
        WebService service = ServiceGenerator.createService(WebService.class);
        Call<SignUpResponse> call;
        // An empty path, the fragment's default, sends the fields without a picture.
        if (imagePath.length() > 0) {
            File file = new File(imagePath);
            // The picture goes as the profile_pic part under its file name, and each other field
            // goes as a plain-text part.
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            call = service.callSignUp(body, text(first_name), text(last_name), text(phone), text(country_code), text(device_id));
        } else {
            call = service.callSignUpWithoutPic(first_name, last_name, phone, country_code, device_id);
        }
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                views.hideLoading();
                SignUpResponse signUpResponse = response.body();
                // An HTTP error and an empty body both end in the generic retry message.
                if (response.isSuccessful() && signUpResponse != null) {
                    SignUpData data = signUpResponse.getData();
                    // Status is matched ignoring case, so TRUE counts as success; any other value
                    // shows the server's msg.
                    if (data.getStatus().equalsIgnoreCase("true")) {
                        views.onSuccess(data);
                    } else {
                        views.onFail(data.getMsg());
                    }
                } else {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // Network and parse failures also hide loading first, then show the retry message.
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
