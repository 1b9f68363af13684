/*
 * Contract for submitting a new circle. Its implementation uploads the circle and reports the
 * result through NewCircleViews.
 */
package com.melribex.Activities.NewCircle;

import java.util.List;

public interface NewCirclePresenter {

    /**
     * Every value is sent as text. An empty imagePath sends no picture, and an empty invite list
     * still sends one blank invite.
     */
    void callAddNewCircleApi(String imagePath, String userId,
                             String groupName,
                             String location,
                             String locationLat,
                             String locationLong,
                             String startDate,
                             String endDate,
                             String allowForwarding,
                             List<String> inviteUserIds);
}
