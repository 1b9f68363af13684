/*
 * View callbacks for circle creation: loading control from Loading, plus success data or a failure
 * message.
 */
package com.melribex.Activities.NewCircle;

import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Utils.Loading;

public interface NewCircleViews extends Loading {

    void onSuccess(NewCircleData data);

    void onFail(String message);
}
