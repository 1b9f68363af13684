package com.melribex.Activities.EditGroup;

/**
 * Sends a circle's new name, and its new picture when imagePath is not empty, to the server.
 */
public interface EditGroupPresenter {

    void callEditGroupApi(String imagePath, String userId, String groupId, String groupName);
}
