/*
 * Callbacks the settings presenter uses to report progress, through Loading, and the outcome of
 * each request.
 */
package com.melribex.Activities.Settings;

import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Utils.Loading;

public interface SettingsViews extends Loading {

    void onSuccess(Data responseData);
    void onFail(String msg);

    void onSuccessReport(Data responseData);

    void onSuccessSuggestion(Data responseData);

}
