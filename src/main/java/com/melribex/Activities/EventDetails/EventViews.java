/*
 * Callbacks through which event details results reach the view: the loaded EventData or a failure
 * message, circle Data after each delete, cancel, accept, decline or update, and re-invite results
 * by list position.
 */
package com.melribex.Activities.EventDetails;

import com.melribex.Activities.EventDetails.Model.EventData;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Utils.Loading;

public interface EventViews extends Loading {

    void onSuccess(EventData eventData);

    void onFail(String msg);

    void onDeleteEvent(Data circleData);

    void onEventCancel(Data circleData);

    void onAccept(Data circleData);

    void onDecline(Data circleData);

    void onClickReInvite(int position);

    void onUpdateCircleData(Data updateCircleData);

    void onReInvite(Data reInviteRes, int position);
}
