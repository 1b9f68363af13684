/*
 * Binds each Attendy of an event into a row with avatar, name, a border colour from the attendee's
 * status, an admin badge for the creator and a re-invite link. The link shows for status "2" when
 * the stored user created the event or allow_for is "1", and is hidden whenever the database
 * reports the group's event as cancelled. Positions are stored as view tags; tapping the link
 * calls EventViews.onClickReInvite, tapping the avatar opens the full picture.
 */
package com.melribex.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melribex.Activities.EventDetails.EventViews;
import com.melribex.Activities.EventDetails.Model.Attendy;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class EventAttendeesAdapter extends RecyclerView.Adapter<EventAttendeesAdapter.ViewHolder> {

    private Activity context;
    private List<Attendy> list;
    private View itemView;
    String creater_id;
    EventViews views;
    String allow_for = "0";
    String group_id = "";

    public EventAttendeesAdapter(Activity context, List<Attendy> attendeesList, String creater_id, String group_id, String allow_for, EventViews views) {
        this.context = context;
        this.list = attendeesList;
        this.creater_id = creater_id;
        this.views = views;
        this.group_id = group_id;
        this.allow_for = allow_for;
    }

    @Override
    public EventAttendeesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_detail_attendee_list_item, viewGroup, false);

        return new EventAttendeesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventAttendeesAdapter.ViewHolder viewHolder, final int position) {

        // Both click listeners read the position back from these tags when tapped.
        viewHolder.tv_reinvite.setTag(position);
        viewHolder.ivProfile.setTag(position);

        if (list.get(position).getAttProfilePicture().startsWith("http")) {
            Picasso.with(context).load(list.get(position).getAttProfilePicture()).error(R.drawable.default_user).fit().into(viewHolder.ivProfile);
        } else {
            Picasso.with(context).load(new File(list.get(position).getAttProfilePicture())).error(R.drawable.default_user).fit().into(viewHolder.ivProfile);
        }

        viewHolder.tv_Name.setText(list.get(position).getAttFullName());

        // Status "1" and "2" each get their own colour, any other status the eight-digit form with
        // an alpha part.
        if (list.get(position).getAttStatus().equalsIgnoreCase("1")) {
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#96ff89"));
        } else if (list.get(position).getAttStatus().equalsIgnoreCase("2")) {
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#dc0808"));
        } else {
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#99909191"));
        }

        // Runs after the status colours, so the creator's row always ends with #96ff89 whatever
        // its status.
        if (list.get(position).getAttUserId().equalsIgnoreCase(creater_id)) {
            viewHolder.tv_admin.setVisibility(View.VISIBLE);
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#96ff89"));
        } else {
            viewHolder.tv_admin.setVisibility(View.GONE);
        }

        // Both visible cases need status "2"; the first also needs the stored user id to equal
        // creater_id, the second only needs allow_for "1".
        if (list.get(position).getAttStatus().equalsIgnoreCase("2") && creater_id.equalsIgnoreCase(SharedPreferenceUtils.getInstance(context).getValue(Constants.KEY_USER_ID, ""))) {
            viewHolder.tv_reinvite.setVisibility(View.VISIBLE);
        } else if (list.get(position).getAttStatus().equalsIgnoreCase("2") && allow_for.equalsIgnoreCase("1")) {
            viewHolder.tv_reinvite.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_reinvite.setVisibility(View.GONE);
        }

        // Checked last so it overrides both branches above; it queries DatabaseController for
        // group_id on every bind.
        if (DatabaseController.with(context).eventCancelStatus(group_id).equalsIgnoreCase("1")) {
            viewHolder.tv_reinvite.setVisibility(View.GONE);
        }

        viewHolder.tv_reinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();

                views.onClickReInvite(pos);
            }
        });

        viewHolder.ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();

                // Uses the picture string as stored, URL or local path, and lets
                // Constants.showFullImage display it.
                Constants.showFullImage(list.get(pos).getAttProfilePicture(), context);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivProfile;

        TextView tv_Name;
        TextView tv_admin;
        TextView tv_reinvite;

        public ViewHolder(View view) {
            super(view);
            ivProfile = view.findViewById(R.id.iv_user);
            tv_Name = view.findViewById(R.id.tv_Name);
            tv_admin = view.findViewById(R.id.tv_admin);
            tv_reinvite = view.findViewById(R.id.tv_reinvite);

        }
    }
}
