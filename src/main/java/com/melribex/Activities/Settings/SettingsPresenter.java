/*
 * Requests the settings screen sends, each keyed by the stored user id.
 */
package com.melribex.Activities.Settings;

public interface SettingsPresenter {

    void callLogOutApi(String userId);

    void callDeactivateApi(String userId);
    void callReportProblemApi( String userId,String message);
    void callSuggestionApi( String userId,String message);

}
