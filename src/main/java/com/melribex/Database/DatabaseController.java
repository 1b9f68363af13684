/*
 * Wraps one default Realm instance behind a static shared controller and offers queries, copies
 * and deletes for stored circles (GroupModel) and attendees (Attendy). The first with(...) call
 * creates the controller, and getInstance returns null until then. Managed objects returned here
 * stay tied to this Realm, while getAllCircles hands out detached copies.
 */
package com.melribex.Database;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.EventDetails.Model.Attendy;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DatabaseController {

    /**
     * Opened once in the constructor on the calling thread and kept for the life of the shared
     * controller.
     */
    private final Realm realm;
    private static DatabaseController dbController;

    public DatabaseController(Application application) {
        realm = Realm.getDefaultInstance();
    }



    public static DatabaseController with(Fragment fragment) {

        // Only the first call builds the instance; later calls ignore their argument and return
        // the same one.
        if (dbController == null) {
            dbController = new DatabaseController(fragment.getActivity().getApplication());
        }
        return dbController;
    }

    public static DatabaseController with(Activity activity) {

        if (dbController == null) {
            dbController = new DatabaseController(activity.getApplication());
        }
        return dbController;
    }

    public static DatabaseController with(Application application) {

        if (dbController == null) {
            dbController = new DatabaseController(application);
        }
        return dbController;
    }

    public static DatabaseController getInstance() {

        return dbController;
    }

    public Realm getRealm() {

        return realm;
    }

    public void refresh() {
        realm.refresh();
    }

    //Clear all objects from GroupModel.class
    public void clearDatabase() {
        // Expects no transaction to be open already, unlike clearGroupDetail, which joins an open
        // one.
        realm.beginTransaction();
        realm.delete(GroupModel.class);
        realm.commitTransaction();
    }
    public void clearGroupDetail(String group_id) {

        GroupModel groupModel = realm.where(GroupModel.class).equalTo("group_id",group_id).findFirst();
        if(groupModel!=null)
        {
            // Joins a transaction the caller already opened instead of starting another, and
            // commits only a transaction it began itself.
            boolean ownTransaction = !realm.isInTransaction();
            if (ownTransaction) {
                realm.beginTransaction();
            }
            groupModel.deleteFromRealm();
            if (ownTransaction) {
                realm.commitTransaction();
            }
        }


    }
    public GroupModel getGroupDetail(String group_id) {
        // Returns the first row with a matching group_id, or null when none exists.
        GroupModel groupModel = realm.where(GroupModel.class).equalTo("group_id",group_id).findFirst();
        if(groupModel!=null)
        {
        return  groupModel;
        }
        return null;

    }
    /**
     * to check whether any circle is stored
     */

    public boolean hasAnyCircleExists() {

        // True when at least one circle row is stored.
        return !(realm.where(GroupModel.class).findAll().size() <= 0);
    }


    /**
     * to get unmanaged copies of all stored circles
     */
    public List<GroupModel> getAllCircles() {

        List<GroupModel> groupModels = new ArrayList<>();
        try {
            RealmResults<GroupModel> results = realm.where(GroupModel.class).findAll();
            // copyFromRealm detaches the rows, so the list stays readable after the Realm changes.
            // The method returns an empty list when nothing is stored or a NullPointerException is
            // caught.
            groupModels.addAll(realm.copyFromRealm(results));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return groupModels;
    }


    public boolean hasUserExists(String userId) {

        return !(realm.where(Attendy.class).equalTo("attUserId", userId).findAll().size() <= 0);
    }

    public GroupModel checkCircleExists(String circleId) {

        return realm.where(GroupModel.class).equalTo("group_id", circleId).findFirst();
    }


    public String findUserLocalProfilePath(String userId) {

        String attUserProfilePicPath = null;
        Attendy attendy;
        // Checks existence with a count first, then fetches with findFirst, so the path stays null
        // for an unknown user.
        if (hasUserExists(userId)) {
            attendy = realm.where(Attendy.class).equalTo("attUserId", userId).findFirst();
            attUserProfilePicPath = attendy.getAttProfilePicture();
        }
        return attUserProfilePicPath;
    }

    public String eventCancelStatus(String group_id) {
        GroupModel groupModel = getGroupDetail(group_id);
        // Returns an empty string, not null, when no circle matches.
        return groupModel != null ? groupModel.getEvent_cancel_status() : "";
    }

    public void deleteEvent(final String group_id) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every row with this group_id inside executeTransaction, which commits on
                // success and cancels if the block throws.
                realm.where(GroupModel.class).equalTo("group_id",group_id).findAll().deleteAllFromRealm();
            }
        });

    }
}
