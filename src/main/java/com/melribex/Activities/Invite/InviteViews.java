/*
 * Callbacks the presenter uses to hand results to the screen, plus loading show and hide inherited
 * from Loading.
 */
package com.melribex.Activities.Invite;

import com.melribex.Activities.Invite.Model.UserData;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Utils.Loading;

public interface InviteViews extends Loading {
    void onSuccessUserList(UserData response);
    void onSuccessInvite(Data response);
    void onFail(String message);

}
