/*
 * Contract for the invite screen's two server calls: loading the candidate users and sending the
 * invitations.
 */
package com.melribex.Activities.Invite;

import java.util.List;

public interface InvitePresenter {
    void callUserListApi(String userId, String groupId);
    void callInviteUsersApi(String groupId, String userId, List<String> inviteList);

}
