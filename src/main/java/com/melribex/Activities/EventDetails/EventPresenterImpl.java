/*
 * Each server method builds a Retrofit call. All but the detail load hand it to send with an
 * OnData callback that picks the matching view method. deleteEvent alone works only on the local
 * database. Both paths check the connection first and show loading before sending. They hide it
 * first on every reply or failure, and a missing body or data gives the retry message.
 */
package com.melribex.Activities.EventDetails;

import android.app.Activity;
import android.util.Log;

import com.melribex.Activities.EventDetails.Model.EventData;
import com.melribex.Activities.EventDetails.Model.EventResponse;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Database.DatabaseController;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes the event screen's calls and reports each outcome to EventViews; nothing is sent without a
 * connection.
 */
public class EventPresenterImpl implements EventPresenter {
    EventViews views;
    /**
     * Used only to reach the local database in deleteEvent.
     */
    Activity activity;

    public EventPresenterImpl(EventViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    /**
     * Receives only the data of a successful reply; send handles every other outcome.
     */
    private interface OnData {
        void onData(Data data);
    }

    @Override
    public void callEventDetailApi(String userId, String groupId) {
        // When offline, the screen gets a message and no loading indicator.
        if (!ConnectivityReceiver.isConnected()) {
            views.onFail("No internet connection");
            return;
        }
        views.showLoading();
        ServiceGenerator.createService(WebService.class).callEventDetailApi(userId, groupId).enqueue(new Callback<EventResponse>() {
            @Override
            public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                views.hideLoading();
                Log.e("response ", "" + response.toString());
                // An unsuccessful code, an empty body or a missing data object all leave data null
                // and fall to the retry message.
                EventData data = response.isSuccessful() && response.body() != null ? response.body().getData() : null;
                if (data == null) {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                } else if (data.getStatus().equalsIgnoreCase("true")) {
                    views.onSuccess(data);
                } else {
                    views.onFail(data.getMsg());
                }
            }

            @Override
            public void onFailure(Call<EventResponse> call, Throwable t) {
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }

    @Override
    public void callAcceptDeclineApi(String userId, String groupId, final String status) {
        send(service().callAcceptDeclineApi(userId, groupId, status), new OnData() {
            @Override
            public void onData(Data data) {
                // Any status other than "1" counts as a decline.
                if (status.equals("1")) {
                    views.onAccept(data);
                } else {
                    views.onDecline(data);
                }
            }
        });
    }

    @Override
    public void callCancelEventApi(String userId, String groupId, String reason) {
        send(service().callCancelEventApi(userId, groupId, reason), new OnData() {
            @Override
            public void onData(Data data) {
                views.onEventCancel(data);
            }
        });
    }

    @Override
    public void callEditCircleDataApi(String userId, String groupId, String location, String locationLat,
                                      String locationLong, String startDate, String endDate, String allowForwarding) {
        send(service().callEditCircleData(userId, groupId, location, locationLat, locationLong, startDate, endDate, allowForwarding), new OnData() {
            @Override
            public void onData(Data data) {
                views.onUpdateCircleData(data);
            }
        });
    }

    @Override
    public void callReInviteApi(String userId, String groupId, String reInviteUserId, final int position) {
        // Re-invite reuses the invite-users call with a list holding only the one user.
        send(service().callInviteUsersApi(userId, groupId, Collections.singletonList(reInviteUserId), "1"), new OnData() {
            @Override
            public void onData(Data data) {
                views.onReInvite(data, position);
            }
        });
    }

    @Override
    public void deleteEvent(String groupId) {
        // There is no server request and no connection check: the event is removed locally and the
        // screen is told at once with an empty Data, which onDeleteEvent does not read.
        DatabaseController.with(activity).deleteEvent(groupId);
        views.onDeleteEvent(new Data());
    }

    private WebService service() {
        // Asks ServiceGenerator for the service on each call.
        return ServiceGenerator.createService(WebService.class);
    }

    /**
     * Sends a call answered by a plain reply; only status "true" reaches onData, anything else
     * shows the server's message or the retry message.
     */
    private void send(Call<com.melribex.Activities.Settings.Model.Response> call, final OnData onData) {
        // The call object already exists but is never enqueued when offline.
        if (!ConnectivityReceiver.isConnected()) {
            views.onFail("No internet connection");
            return;
        }
        views.showLoading();
        call.enqueue(new Callback<com.melribex.Activities.Settings.Model.Response>() {
            @Override
            public void onResponse(Call<com.melribex.Activities.Settings.Model.Response> call, Response<com.melribex.Activities.Settings.Model.Response> response) {
                views.hideLoading();
                Log.e("response ", "" + response.toString());
                Data data = response.isSuccessful() && response.body() != null ? response.body().getData() : null;
                if (data == null) {
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                } else if (data.getStatus().equalsIgnoreCase("true")) {
                    onData.onData(data);
                } else {
                    views.onFail(data.getMsg());
                }
            }

            @Override
            public void onFailure(Call<com.melribex.Activities.Settings.Model.Response> call, Throwable t) {
                views.hideLoading();
                views.onFail(Constants.PLESAE_TRY_AGAIN);
            }
        });
    }
}
