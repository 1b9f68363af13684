package com.melribex.Activities.NewCircle;

import java.util.List;

/**
 * Creates a new circle on the server; the result is reported through the view callbacks.
 */
public interface NewCirclePresenter {

    /**
     * All values are sent as plain-text form parts; an empty imagePath means no picture is
     * uploaded.
     */
    void callAddNewCircleApi(String imagePath, String groupName,
                             String groupAdminUserId,
                             String privateGroupTypeId,
                             String uploadType,
                             String groupStartTime,
                             String groupEndTime,
                             String groupAddress,
                             String groupTaggedName,
                             List<String> manageUser);
}
