/*
 * Calls the login web service through Retrofit and turns its reply into calls on LoginViews.
 * showLoading runs before the request, hideLoading runs on either outcome, and then onSuccess or
 * onFail follows. Only a reply whose data status reads "true" counts as success.
 */
package com.melribex.Fragments.Login;

import android.app.Activity;
import android.util.Log;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Fragments.SignUp.Model.SignUpResponse;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImpl implements LoginPresenter {

    LoginViews views;
    Activity activity;

    public LoginPresenterImpl(LoginViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }



    @Override
    public void callLoginApi(String device_id, String country_code, String phone) {
        // Offline, no request is made and no loading indicator is shown.
        if (ConnectivityReceiver.isConnected()) {
            views.showLoading();

            // The service takes the arguments in a different order from this method: phone,
            // country code, then device id.
            Call<SignUpResponse> call = ServiceGenerator.createService(WebService.class).callLoginApi(phone, country_code,device_id);
            // enqueue runs the request in the background, and on Android Retrofit delivers these
            // callbacks on the main thread, so views can be updated here.
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    views.hideLoading();
                    Log.e("response ", "" + response.toString());
                    if (response.isSuccessful()) {

                        SignUpResponse signUpResponse = response.body();
                        if (signUpResponse != null) {
                            SignUpData data = signUpResponse.getData();
                            // The status is compared ignoring case, so "TRUE" also succeeds; any
                            // other value shows the server's own message.
                            if (data.getStatus().equalsIgnoreCase("true")) {
                                views.onSuccess(data);
                            } else {
                                views.onFail(data.getMsg());
                            }
                        } else {
                            // A missing body and an unsuccessful HTTP status both fall back to the
                            // same retry message.
                            views.onFail(Constants.PLESAE_TRY_AGAIN);
                        }

                    } else {
                        views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    views.hideLoading();
                    // Network and conversion failures end the same way as a bad reply: the loading
                    // indicator closes and the retry message shows.
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }

            });
        } else {
            views.onFail("No internet connection");
        }

    }


}
