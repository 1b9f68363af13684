/*
 * Sends the settings screen's four requests (log-out, deactivation, problem report, suggestion) to
 * the web service and turns each reply into a call on the SettingsViews given at construction.
 * Each method checks connectivity, shows loading, builds a WebService through ServiceGenerator and
 * enqueues the request. The callback hides loading and then picks one result method. A reply
 * counts as success only when the HTTP status is successful, the body is present and its data
 * status equals "true" ignoring case. Anything else becomes onFail.
 */
package com.melribex.Activities.Settings;

import android.app.Activity;
import android.util.Log;

import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Activities.Settings.Model.Response;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;

public class SettingsPresenterImpl  implements SettingsPresenter {

    /**
     * Receives every loading and result callback; the constructor sets it and nothing here
     * replaces it, so it must not be null.
     */
    SettingsViews views;
    Activity activity;


    public SettingsPresenterImpl(SettingsViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    /**
     * Log-out request for userId; success is reported through onSuccess, the same view method
     * callDeactivateApi uses.
     */
    @Override
    public void callLogOutApi(String userId) {
        // When offline nothing is sent and loading is never shown, so the else branch reports
        // failure without needing a hideLoading.
        if (ConnectivityReceiver.isConnected()) {
            views.showLoading();
            // A fresh service proxy is built on every call, and no request state is kept between
            // calls.
            WebService web = ServiceGenerator.createService(WebService.class);
            Call<Response> call = web.callLogOut(userId);
            // enqueue returns at once; the result arrives later in one of the two callback methods
            // below.
            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                    // Loading is hidden before any branching, so each of the three outcomes below
                    // leaves the indicator cleared.
                    views.hideLoading();
                    Log.e("response ",""+response.toString());
                    // Example: HTTP 200 with data status "TRUE" calls onSuccess; HTTP 200 with
                    // status "false" passes the server's message to onFail; HTTP 500 or an empty
                    // body gives the generic Constants.PLESAE_TRY_AGAIN message.
                    if(response.isSuccessful()){
                        Response body = response.body();
                        if(body!=null){
                            Data responseData = body.getData();
                            if(responseData.getStatus().equalsIgnoreCase("true")){
                                views.onSuccess(responseData);

                            }else  views.onFail(responseData.getMsg());
                        }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    // Network errors end here; the Throwable is dropped and the view gets only the
                    // generic message.
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);

                }
            });

        } else {
            views.onFail("No internet connection");
        }
    }

    /**
     * Same flow as log-out but against the deactivation endpoint, also reporting success through
     * onSuccess.
     */
    @Override
    public void callDeactivateApi(String userId) {
        if (ConnectivityReceiver.isConnected()) {
            views.showLoading();
            WebService web = ServiceGenerator.createService(WebService.class);
            Call<Response> call = web.callDeactivateApi(userId);
            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                    views.hideLoading();
                    Log.e("response ",""+response.toString());
                    if(response.isSuccessful()){
                        Response body = response.body();
                        if(body!=null){
                            Data responseData = body.getData();
                            if(responseData.getStatus().equalsIgnoreCase("true")){
                                views.onSuccess(responseData);

                            }else  views.onFail(responseData.getMsg());
                        }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);

                }
            });

        } else {
            views.onFail("No internet connection");
        }
    }



    /**
     * Sends userId with the problem text; unlike the two account calls, success goes to
     * onSuccessReport so the view can react separately.
     */
    @Override
    public void callReportProblemApi(String userId, String problem) {
        if (ConnectivityReceiver.isConnected()) {
            views.showLoading();
            WebService web = ServiceGenerator.createService(WebService.class);
            Call<Response> call = web.callReportProblem(userId, problem);
            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                    views.hideLoading();
                    Log.e("response ",""+response.toString());
                    if(response.isSuccessful()){
                        Response body = response.body();
                        if(body!=null){
                            Data responseData = body.getData();
                            if(responseData.getStatus().equalsIgnoreCase("true")){
                                views.onSuccessReport(responseData);

                            }else  views.onFail(responseData.getMsg());
                        }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);

                }
            });

        } else {
            views.onFail("No internet connection");
        }
    }

    /**
     * Sends userId with the suggestion text; success goes to onSuccessSuggestion, failures to the
     * shared onFail.
     */
    @Override
    public void callSuggestionApi(String userId, String suggestion) {
        if (ConnectivityReceiver.isConnected()) {
            views.showLoading();
            WebService web = ServiceGenerator.createService(WebService.class);
            Call<Response> call = web.callSuggestionApi(userId, suggestion);
            call.enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                    views.hideLoading();
                    Log.e("response ",""+response.toString());
                    if(response.isSuccessful()){
                        Response body = response.body();
                        if(body!=null){
                            Data responseData = body.getData();
                            if(responseData.getStatus().equalsIgnoreCase("true")){
                                views.onSuccessSuggestion(responseData);

                            }else  views.onFail(responseData.getMsg());
                        }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }else   views.onFail(Constants.PLESAE_TRY_AGAIN);
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);

                }
            });

        } else {
            views.onFail("No internet connection");
        }
    }
}
