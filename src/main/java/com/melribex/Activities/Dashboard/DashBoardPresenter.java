package com.melribex.Activities.Dashboard;

/**
 * Loads the circle list for the dashboard.
 */
public interface DashBoardPresenter {
    void callGroupList(String currentUserId);
}
