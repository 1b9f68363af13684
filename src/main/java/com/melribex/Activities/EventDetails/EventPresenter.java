/*
 * Each call reports back through EventViews. The status argument of callAcceptDeclineApi is "1" to
 * accept and "2" to decline. The position given to callReInviteApi comes back unchanged in
 * onReInvite.
 */
package com.melribex.Activities.EventDetails;

/**
 * Loads a circle's event details and sends the changes made on that screen.
 */
public interface EventPresenter {
    void callEventDetailApi(String userId, String groupId);

    void callAcceptDeclineApi(String userId, String groupId, String status);

    void callCancelEventApi(String userId, String groupId, String reason);

    void callEditCircleDataApi(String userId, String groupId, String location, String locationLat,
                               String locationLong, String startDate, String endDate, String allowForwarding);

    void callReInviteApi(String userId, String groupId, String reInviteUserId, int position);

    void deleteEvent(String groupId);
}
