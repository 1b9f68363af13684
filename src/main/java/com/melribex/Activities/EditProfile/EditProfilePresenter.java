package com.melribex.Activities.EditProfile;

/**
 * Sends the user's new names, and the new picture when imagePath is not empty, to the server.
 */
public interface EditProfilePresenter {

    void callEditProfileApi(String imagePath, String userId, String firstName, String lastName);
}
