/*
 * Callbacks the edit-circle presenter uses, plus the loading show and hide from Loading.
 */
package com.melribex.Activities.EditGroup;

import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Utils.Loading;

public interface EditGroupViews extends Loading {

    void onSuccess(NewCircleData data);

    void onFail(String message);
}
