/*
 * Loads the dashboard's group list for a user and hands it to a DashBoardViews callback, choosing
 * between the server and the local database by connectivity. When online, callGroupList queues an
 * asynchronous Retrofit call. On the first successful response it also caches the user's profile
 * picture locally, then it filters the returned groups and passes them to views.onSuccess, while
 * every other outcome goes to views.onFail with a message. When offline it answers at once with
 * groups read from the database. Both fields are set once in the constructor, and the activity
 * serves as context for preferences and database access.
 */
package com.melribex.Activities.Dashboard;

import android.app.Activity;
import android.util.Log;

import com.melribex.Activities.Dashboard.Model.GroupData;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.Dashboard.Model.GroupResponse;
import com.melribex.Database.DatabaseController;
import com.melribex.Server.ServiceGenerator;
import com.melribex.Server.WebService;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardPresenterImpl implements DashBoardPresenter {
    /**
     * Receiver of every result; each branch of callGroupList ends in exactly one onSuccess or
     * onFail call.
     */
    DashBoardViews views;
    Activity activity;

    public DashBoardPresenterImpl(DashBoardViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void callGroupList(String currentUserId) {

        if (ConnectivityReceiver.isConnected()) {
            WebService webService = ServiceGenerator.createService(WebService.class);
            // enqueue returns at once and the result arrives later through this callback, so
            // callers must not expect the view to be updated when callGroupList returns.
            webService.callGroupListApi(currentUserId).enqueue(new Callback<GroupResponse>() {
                @Override
                public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                    Log.e("response ", "" + response.toString());

                    if (response.isSuccessful()) {
                        GroupResponse groupResponse = response.body();
                        if (groupResponse != null) {
                            GroupData data = groupResponse.getData();
                            // The status is compared as text, so both data and its status must be
                            // non-null; any value other than "true" (case ignored) is treated as a
                            // refusal and its msg is shown.
                            if (data.getStatus().equalsIgnoreCase("true")) {
                                String currentUser = SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_USER_ID, "");
                                String profile_pic = SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_USER_PROFILE_PIC, "");
                                String pic = SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_LOCAL_PIC, "");
                                // An empty stored path means no local copy yet; the path returned
                                // by the save call is recorded so later responses skip this step.
                                if (pic.length() == 0) {
                                    String fnamePath = Constants.saveToInternalStorage(profile_pic, "Profile_pic.jpg",
                                            activity);
                                    SharedPreferenceUtils.getInstance(activity).setValue(Constants.KEY_LOCAL_PIC, fnamePath);
                                }
                                // Keeps every group except those that are both cancelled
                                // (event_cancel_status "1") and created by the current user: a
                                // cancelled group from another creator is kept, an active own
                                // group is kept, and a cancelled own group is dropped. Both fields
                                // must be non-null on each item, since equalsIgnoreCase is called
                                // on them.
                                List<GroupModel> list = new ArrayList<GroupModel>();
                                for (int i = 0; i < data.getList().size(); i++) {
                                    if (!data.getList().get(i).getEvent_cancel_status().equalsIgnoreCase("1") && !data.getList().get(i).getCreatedUserId().equalsIgnoreCase(currentUser)) {
                                        list.add(data.getList().get(i));
                                    } else {
                                        if (data.getList().get(i).getEvent_cancel_status().equalsIgnoreCase("1") && !data.getList().get(i).getCreatedUserId().equalsIgnoreCase(currentUser)) {
                                            list.add(data.getList().get(i));
                                        } else {
                                            if (!data.getList().get(i).getEvent_cancel_status().equalsIgnoreCase("1") && data.getList().get(i).getCreatedUserId().equalsIgnoreCase(currentUser)) {
                                                list.add(data.getList().get(i));
                                            }
                                        }
                                    }
                                }

                                // The filtered list replaces the server list on the same GroupData
                                // object before it is passed on.
                                data.setList(list);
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
                public void onFailure(Call<GroupResponse> call, Throwable t) {
                    // Reached on network errors or when the body cannot be converted; the
                    // Throwable itself is not passed to the view.
                    views.onFail(Constants.PLESAE_TRY_AGAIN);
                }
            });
        } else {
            // The offline answer is built to look like a successful server response; the database
            // list is passed as is, without the filter applied to server results.
            GroupData data = new GroupData();
            data.setMsg("Group list");
            data.setStatus("true");
            data.setList(DatabaseController.with(activity).getAllCircles());
            views.onSuccess(data);
        }

    }
}
