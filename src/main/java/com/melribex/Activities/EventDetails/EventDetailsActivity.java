/*
 * onCreate reads the stored user id and the intent's ids, then asks the presenter for the event.
 * onSuccess fills the views, keeps the location and dates, and sets which controls show through
 * showCancelState. Clicks go through onViewClicked to the presenter. The presenter's callbacks
 * then update the attendee list, the local Realm copy of the group or the user's entry in the
 * Firebase circle, or they return to the dashboard. The location, date and reason fields hold what
 * Save and Cancel send, and cancelled gates editing.
 */
package com.melribex.Activities.EventDetails;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.EventDetails.Model.Attendy;
import com.melribex.Activities.EventDetails.Model.EventData;
import com.melribex.Activities.NewCircle.LocationActivity;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.Activities.Settings.Model.Data;
import com.melribex.Adapters.EventAttendeesAdapter;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A circle's event: details and attendees from event_detail, accept/decline for an invited member,
 * cancel and edit for the creator, delete once cancelled. Opened with "group_id" and "creater_id".
 */
public class EventDetailsActivity extends AppCompatActivity implements EventViews {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_group)
    CircleImageView ivGroup;
    @BindView(R.id.tv_creator)
    TextView tvCreator;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.sw_forward)
    Switch swForward;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_accept)
    LinearLayout layoutAccept;
    @BindView(R.id.tv_cancel_event)
    TextView tvCancelEvent;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    EventPresenter presenter;
    EventAttendeesAdapter adapter;
    /**
     * The list given to the adapter; onMyStatus and onReInvite change its items in place and then
     * notify the adapter for that position.
     */
    List<Attendy> attendees;
    String user_id, group_id, creater_id;
    /**
     * Loaded in onSuccess and replaced by the location and date pickers; Save sends them as they
     * stand. reason starts empty and keeps the last text submitted in the cancel dialog, which
     * onEventCancel stores and shows.
     */
    String location_lat, location_long, start_date, end_date, reason = "";
    /**
     * Set only by showCancelState; while true, editable() refuses location and date changes.
     */
    boolean cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        ButterKnife.bind(this);
        // Defaults to an empty string, so the later equals calls on user_id never meet null.
        user_id = SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, "");
        group_id = getIntent().getStringExtra("group_id");
        creater_id = getIntent().getStringExtra("creater_id");
        // The activity serves both as the views and as the Activity the presenter needs for local
        // deletes.
        presenter = new EventPresenterImpl(this, this);
        // Without a group_id (opened from a new circle's title) the server answers with its refusal.
        presenter.callEventDetailApi(user_id, group_id);
    }

    /**
     * Called by the generated binding. Location and date taps are ignored unless editable().
     * Accept sends status "1" and decline "2". Save sends the current location text, the
     * coordinates, both dates and "1" or "0" for the forwarding switch.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_location:
                if (editable()) {
                    Intent intent = new Intent(this, LocationActivity.class);
                    intent.putExtra(Constants.FROM, Constants.TAG_NEW_CIRCLE);
                    // Request code 299 is the one onActivityResult checks for a picked place.
                    startActivityForResult(intent, 299);
                }
                break;
            case R.id.tv_start_date:
            case R.id.tv_end_date:
                if (editable()) {
                    pickDateTime(view.getId() == R.id.tv_start_date);
                }
                break;
            case R.id.tv_accept:
                presenter.callAcceptDeclineApi(user_id, group_id, "1");
                break;
            case R.id.tv_decline:
                presenter.callAcceptDeclineApi(user_id, group_id, "2");
                break;
            case R.id.tv_save:
                presenter.callEditCircleDataApi(user_id, group_id, tvLocation.getText().toString(), location_lat,
                        location_long, start_date, end_date, swForward.isChecked() ? "1" : "0");
                break;
            case R.id.tv_cancel_event:
                askReason();
                break;
            case R.id.tv_delete:
                // The presenter removes the event from the local database without a server call.
                presenter.deleteEvent(group_id);
                break;
        }
    }

    /**
     * True only for the event's creator while the event is not cancelled.
     */
    private boolean editable() {
        return user_id.equals(creater_id) && !cancelled;
    }

    /**
     * Reads a cancel reason in a dialog. A blank or whitespace-only entry shows a message instead
     * of calling the server. The trimmed text stays in reason so onEventCancel can store and show
     * it once the server agrees.
     */
    private void askReason() {
        final EditText edReason = new EditText(this);
        edReason.setId(android.R.id.edit);
        edReason.setHint("Reason");
        new AlertDialog.Builder(this)
                .setTitle("Cancel Event")
                .setView(edReason)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reason = edReason.getText().toString().trim();
                        if (reason.length() == 0) {
                            onFail("Please enter reason");
                        } else {
                            presenter.callCancelEventApi(user_id, group_id, reason);
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Date, then time; the value kept is "yyyy-MM-dd HH:mm:ss" as add_group takes it.
     */
    private void pickDateTime(final boolean start) {
        // Gives the pickers their starting values and sets the earliest day that can be chosen.
        final Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStylePick, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                // The time dialog opens only after a date is chosen; its false argument selects
                // the 12-hour display.
                new TimePickerDialog(EventDetailsActivity.this, R.style.MyAlertDialogStylePick, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // The picker's month is zero-based, so the fourth month arrives as 3 and
                        // is written as 04; seconds are always 00.
                        String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute);
                        if (start) {
                            start_date = date;
                        } else {
                            end_date = date;
                        }
                        showDates();
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        // Only the day is limited; the time picker accepts any hour and minute.
        datePickerDialog.getDatePicker().setMinDate(now.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data replaces the place; going back keeps the old
        // text, lat and long.
        if (requestCode == 299 && resultCode == RESULT_OK && data != null) {
            // The view holds the address text, and Save reads it back as the location.
            tvLocation.setText(data.getStringExtra("address"));
            location_lat = data.getStringExtra("lat");
            location_long = data.getStringExtra("long");
        }
    }

    /**
     * Fills the screen from the loaded event. The accept/decline bar shows only when the user's
     * status is "0", and forwarding is on only for "1". The adapter gets creater_id, the
     * forwarding flag and this activity for re-invite clicks. showCancelState runs last, so a
     * cancelled event hides the bar again and turns off editing.
     */
    @Override
    public void onSuccess(EventData eventData) {
        tvTitle.setText(eventData.getGroupName());
        Picasso.with(this).load(eventData.getGroupPicture()).error(R.drawable.placeholder_img).fit().into(ivGroup);
        tvCreator.setText("Created by " + eventData.getCreator().getFullName());
        tvLocation.setText(eventData.getLocation());
        location_lat = eventData.getLocationLat();
        location_long = eventData.getLocationLong();
        start_date = eventData.getStartDate();
        end_date = eventData.getEndDate();
        showDates();
        swForward.setChecked("1".equals(eventData.getAllowForwarding()));
        layoutAccept.setVisibility("0".equals(eventData.getCurrent_user_status()) ? View.VISIBLE : View.GONE);
        attendees = eventData.getAttendies();
        adapter = new EventAttendeesAdapter(this, attendees, creater_id, group_id, eventData.getAllowForwarding(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showCancelState("1".equals(eventData.getEvent_cancel_status()), eventData.getReason());
    }

    private void showDates() {
        tvStartDate.setText("Starts: " + Constants.changeDateTimeFormat(start_date));
        tvEndDate.setText("Ends: " + Constants.changeDateTimeFormat(end_date));
    }

    /**
     * Save, Cancel Event and the forwarding switch are open only to the creator of an event that
     * is not cancelled. Delete and the reason line show to every user once the event is cancelled.
     * The reason text is set even while hidden.
     */
    private void showCancelState(boolean isCancelled, String cancelReason) {
        cancelled = isCancelled;
        boolean creator = user_id.equals(creater_id);
        tvSave.setVisibility(creator && !cancelled ? View.VISIBLE : View.GONE);
        tvCancelEvent.setVisibility(creator && !cancelled ? View.VISIBLE : View.GONE);
        swForward.setEnabled(creator && !cancelled);
        tvDelete.setVisibility(cancelled ? View.VISIBLE : View.GONE);
        tvReason.setVisibility(cancelled ? View.VISIBLE : View.GONE);
        tvReason.setText("Event cancelled: " + cancelReason);
        if (cancelled) {
            layoutAccept.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the user's own answer, "1" for accepted or "2" for declined. It hides the bar and
     * updates every attendee row holding this user id. It then writes the status into the local
     * Realm group and mirrors it to Firebase before showing the server message.
     */
    private void onMyStatus(final String status, String msg) {
        layoutAccept.setVisibility(View.GONE);
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getAttUserId().equals(user_id)) {
                attendees.get(i).setAttStatus(status);
                adapter.notifyItemChanged(i);
            }
        }
        // The group is read first and changed only inside executeTransaction, since Realm objects
        // may be modified only in a write transaction.
        final GroupModel groupModel = DatabaseController.with(this).getGroupDetail(group_id);
        DatabaseController.with(this).getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                groupModel.setCurrent_user_status(status);
            }
        });
        storeMyGroupStatus(status);
        onFail(msg);
    }

    /**
     * Writes the status into this user's members entry of the circle's Circles/groups node, which
     * the chat reads to pick the members it notifies.
     */
    private void storeMyGroupStatus(final String status) {
        final DatabaseReference groups = FirebaseDatabase.getInstance().getReference().child("Circles").child("groups");
        // Looks the circle up once by its group_id child and scans every matching node. Each
        // member whose user_id matches, ignoring case, gets group_status written by list index,
        // such as members/2/group_status.
        groups.orderByChild("group_id").equalTo(group_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot group : dataSnapshot.getChildren()) {
                    List<UsersFB> members = group.getValue(GroupFB.class).getMembers();
                    // A circle without a members list is skipped.
                    for (int i = 0; members != null && i < members.size(); i++) {
                        if (members.get(i).getUser_id().equalsIgnoreCase(user_id)) {
                            groups.child(group.getKey()).child("members").child("" + i).child("group_status").setValue(status);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onAccept(Data circleData) {
        onMyStatus("1", circleData.getMsg());
    }

    @Override
    public void onDecline(Data circleData) {
        onMyStatus("2", circleData.getMsg());
    }

    /**
     * Runs after the server accepts the cancel. It stores the cancel flag and the reason from
     * askReason in the local group and sends the local broadcast "eventCanceledChat". It then
     * switches the screen to its cancelled state and redraws every attendee row.
     */
    @Override
    public void onEventCancel(Data circleData) {
        final GroupModel groupModel = DatabaseController.with(this).getGroupDetail(group_id);
        DatabaseController.with(this).getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                groupModel.setEvent_cancel_status("1");
                groupModel.setReason(reason);
            }
        });
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("eventCanceledChat"));
        showCancelState(true, reason);
        adapter.notifyDataSetChanged();
        onFail(circleData.getMsg());
    }

    @Override
    public void onDeleteEvent(Data circleData) {
        // Raises the shared Constants.mRefresh flag. The intent flags bring an existing dashboard
        // to the front and drop the screens above it, instead of stacking a new copy.
        Constants.mRefresh = true;
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUpdateCircleData(Data updateCircleData) {
        // Success only shows the server message; the screen keeps the values already entered.
        onFail(updateCircleData.getMsg());
    }

    /**
     * Called by the adapter with the row's position, which travels through the request so
     * onReInvite updates the same row.
     */
    @Override
    public void onClickReInvite(int position) {
        presenter.callReInviteApi(user_id, group_id, attendees.get(position).getAttUserId(), position);
    }

    @Override
    public void onReInvite(Data reInviteRes, int position) {
        // Puts the attendee back to "0", the same unanswered value that shows the accept bar to an
        // invitee.
        attendees.get(position).setAttStatus("0");
        adapter.notifyItemChanged(position);
        onFail(reInviteRes.getMsg());
    }

    /**
     * Used for errors and for success messages alike.
     */
    @Override
    public void onFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Constants.showPorgess(this);
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }
}
