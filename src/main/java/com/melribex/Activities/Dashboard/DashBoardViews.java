/*
 * Callbacks a dashboard screen implements to receive group-list results, errors and list clicks.
 */
package com.melribex.Activities.Dashboard;

import com.melribex.Activities.Dashboard.Model.GroupData;
import com.melribex.Utils.Loading;

public interface DashBoardViews extends Loading {
    void onSuccess(GroupData response);

    void onCircleListClick(int adapterPosition);

    void onFail(String error);
}
