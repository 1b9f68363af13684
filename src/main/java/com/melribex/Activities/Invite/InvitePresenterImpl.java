/*
 * Runs the invite screen's two Retrofit calls and reports their results back to the view. Each
 * call first checks connectivity, then shows the loading indicator and enqueues the request. On
 * any reply or failure it hides the indicator and makes one view callback. That callback is
 * success only when the HTTP call succeeded, the body is present and its data status is "true";
 * otherwise it is onFail with either the server's message or a retry message.
 */
package com.melribex.Activities.Invite;

import android.app.Activity;
import android.util.Log;

import com.melribex.Activities.Invite.Model.UserData;
import com.melribex.Activities.Invite.Model.UserResponse;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitePresenterImpl implements InvitePresenter {
    InviteViews views;
    Activity activity;

    public InvitePresenterImpl(InviteViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void callUserListApi(String userId, String groupId) {
        // When offline there is no request and no loading indicator, only an onFail message.
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            views.showLoading();
            WebService service = ServiceGenerator.createService(WebService.class);
            // On Android, Retrofit delivers these callbacks on the main thread, so the view can
            // update the UI directly.
            service.callUserListApi(userId, groupId).enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    views.hideLoading();
                    Log.e("response ", "" + response.toString());
                    if (response.isSuccessful()) {
                        UserResponse userResponse = response.body();
                        if (userResponse != null) {
                            UserData data = userResponse.getData();
                            // Status is a string compared without regard to case, so "TRUE" also
                            // counts; any other value shows the server's msg.
                            if (data.getStatus().equalsIgnoreCase("true")) {
                                views.onSuccessUserList(data);
                            } else {
                                views.onFail(data.getMsg());
                            }

                        } else {
                            views.onFail(Constants.PLESAE_TRY_AGAIN);
                        }
                    } else {
                        // An unsuccessful HTTP status falls back to the generic retry message.
                        views.onFail(Constants.PLESAE_TRY_AGAIN);
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    // Network or conversion failures also end in the generic message, after the
                    // loader is hidden.
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            });
        } else {
            views.onFail("No internet connection");
        }
    }

    @Override
    public void callInviteUsersApi(String groupId, String userId, List<String> inviteList) {
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            views.showLoading();
            WebService service = ServiceGenerator.createService(WebService.class);
            // The argument order differs from this method's own: userId is passed before groupId,
            // followed by a fixed "0".
            service.callInviteUsersApi(userId, groupId, inviteList, "0").enqueue(new Callback<com.melribex.Activities.Settings.Model.Response>() {
                @Override
                public void onResponse(Call<com.melribex.Activities.Settings.Model.Response> call, Response<com.melribex.Activities.Settings.Model.Response> response) {
                    views.hideLoading();
                    Log.e("response ", "" + response.toString());
                    if (response.isSuccessful()) {
                        com.melribex.Activities.Settings.Model.Response inviteResponse = response.body();
                        if (inviteResponse != null) {
                            Data data = inviteResponse.getData();
                            // Same success rule as the user-list call; only this path leads the
                            // activity to write the Firebase members.
                            if (data.getStatus().equalsIgnoreCase("true")) {
                                views.onSuccessInvite(data);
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
                public void onFailure(Call<com.melribex.Activities.Settings.Model.Response> call, Throwable t) {
                    views.hideLoading();
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            });
        } else {
            views.onFail("No internet connection");
        }
    }
}
