/*
 * Binds each GroupModel of the dashboard's circle list into a row showing picture, name, a border
 * colour from the user's status, a last-message preview with date or time, and an unread count.
 * Every row is fully reset on bind because RecyclerView reuses rows, so leftover icons, colours
 * and visibility from another group must not survive. The row's position is stored as a tag on
 * lay_main, and a tap reads it back and hands it to DashBoardViews.onCircleListClick.
 */
package com.melribex.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melribex.Activities.Dashboard.DashBoardViews;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class CirclesAdapter extends RecyclerView.Adapter<CirclesAdapter.ViewHolder> {
    private View itemView;

    /**
     * Held by reference from the caller, so its size drives getItemCount; the picture, status,
     * creator and cancel fields are dereferenced on bind and must be non-null.
     */
    List<GroupModel> groupList;
    private Context context;
    DashBoardViews views;

    public CirclesAdapter(Context context, List<GroupModel> groupList, DashBoardViews views) {
        this.context = context;
        this.views = views;
        this.groupList = groupList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dash_circle_list_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.e("path------------", groupList.get(position).getGroupPicture() + "");

        // A value starting with "http" is loaded as a URL, anything else as a local file path;
        // either way a failed load shows logo_gr.
        if (groupList.get(position).getGroupPicture().startsWith("http")) {
            Picasso.with(context).load(groupList.get(position).getGroupPicture()).error(R.drawable.logo_gr).fit().into(viewHolder.ivProfile);
        } else {
            Picasso.with(context).load(new File(groupList.get(position).getGroupPicture())).error(R.drawable.logo_gr).fit().into(viewHolder.ivProfile);
        }

        viewHolder.tv_Name.setText(groupList.get(position).getGroupName());

        // The listener below reads the position from this tag at tap time, so one listener shape
        // serves every recycled row.
        viewHolder.lay_main.setTag(position);
        // Recycled rows may still show an audio or location icon, so the drawable, date and
        // sender visibility are reset before each bind.
        viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.tv_date.setText("");
        viewHolder.sender_name.setVisibility(View.VISIBLE);

        // Priority order: status "1" wins; otherwise a group created by the stored user id gets
        // #ffffff; otherwise the eight-digit form gives a colour with an alpha part.
        if( groupList.get(position).getCurrent_user_status().equalsIgnoreCase("1")){
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#96ff89"));
        } else if (groupList.get(position).getCreatedUserId().equalsIgnoreCase(SharedPreferenceUtils.getInstance(context).getValue(Constants.KEY_USER_ID, ""))) {
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.ivProfile.setBorderColor(Color.parseColor("#99909191"));
        }

        viewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();

                views.onCircleListClick(pos);

            }
        });
        // A cancel status of "1" replaces the whole preview, and since tv_date was cleared above,
        // no date shows for cancelled events.
        if (groupList.get(position).getEvent_cancel_status().equalsIgnoreCase("1")) {
            viewHolder.tv_status_update.setText("Event cancelled");
            viewHolder.tv_status_update.setTextColor(Color.RED);
            viewHolder.sender_name.setVisibility(View.GONE);
            viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {

            // The colour is set back here because a recycled row may still carry the red of a
            // cancelled event.
            viewHolder.tv_status_update.setTextColor(context.getResources().getColor(R.color.dash_text_color));
            // A null last message shows the placeholder and no date.
            if (groupList.get(position).getGroup_last_msg() != null) {
                // Messages sent by the stored user id get "You:", others the sender's name plus a
                // colon; both branches then fill the preview the same way.
                if (groupList.get(position).getGroup_msg_sender_id().equalsIgnoreCase(SharedPreferenceUtils.getInstance(context).getValue(Constants.KEY_USER_ID, ""))) {

                    viewHolder.sender_name.setText("You:");

                    // An empty text means a non-text message: "audio" and "location" types get an
                    // icon and label, any other type shows "Attachment".
                    if (groupList.get(position).getGroup_last_msg().length() == 0) {
                        if (groupList.get(position).getGroup_msg_type().equalsIgnoreCase("audio")) {
                            viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mic_trxt, 0, 0, 0);
                            viewHolder.tv_status_update.setCompoundDrawablePadding(5);
                            viewHolder.tv_status_update.setText("Audio");
                        } else if (groupList.get(position).getGroup_msg_type().equalsIgnoreCase("location")) {
                            viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loca_text, 0, 0, 0);
                            viewHolder.tv_status_update.setCompoundDrawablePadding(5);
                            viewHolder.tv_status_update.setText("Location");
                        } else {
                            viewHolder.tv_status_update.setText("Attachment");
                        }
                    } else {
                        viewHolder.tv_status_update.setText(groupList.get(position).getGroup_last_msg());
                    }
                } else {
                    viewHolder.sender_name.setText(groupList.get(position).getGroup_msg_sender_name() + ":");
                    if (groupList.get(position).getGroup_last_msg().length() == 0) {
                        if (groupList.get(position).getGroup_msg_type().equalsIgnoreCase("audio")) {
                            viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mic_trxt, 0, 0, 0);
                            viewHolder.tv_status_update.setCompoundDrawablePadding(5);
                            viewHolder.tv_status_update.setText("Audio");
                        } else if (groupList.get(position).getGroup_msg_type().equalsIgnoreCase("location")) {
                            viewHolder.tv_status_update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loca_text, 0, 0, 0);
                            viewHolder.tv_status_update.setCompoundDrawablePadding(5);
                            viewHolder.tv_status_update.setText("Location");
                        } else {
                            viewHolder.tv_status_update.setText("Attachment");
                        }
                    } else {
                        viewHolder.tv_status_update.setText(groupList.get(position).getGroup_last_msg());
                    }
                }

                // The date string is compared with today's from Constants.getOnlyDateCurrent: a
                // match shows only the time, anything else shows the date.
                if (Constants.getOnlyDateCurrent().equalsIgnoreCase(groupList.get(position).getGroup_date())) {
                    viewHolder.tv_date.setText(groupList.get(position).getGroup_time());
                } else {
                    viewHolder.tv_date.setText(groupList.get(position).getGroup_date());
                }

            } else {
                viewHolder.sender_name.setVisibility(View.GONE);
                viewHolder.tv_status_update.setText("Start Conversation...");
            }
        }

        // A null count or "0" hides tv_count.
        if (groupList.get(position).getGroup_new_msg_count() != null) {
            if (!groupList.get(position).getGroup_new_msg_count().equalsIgnoreCase("0")) {
                viewHolder.tv_count.setText(groupList.get(position).getGroup_new_msg_count());
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_count.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivProfile;

        TextView tv_Name;
        TextView sender_name;
        TextView tv_date;
        TextView tv_status_update;
        TextView tv_count;
        RelativeLayout lay_main;

        /**
         * Looks up each child view once per inflated row so binding does not search the tree
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            ivProfile = view.findViewById(R.id.iv_user);
            tv_Name = view.findViewById(R.id.tv_Name);
            sender_name = view.findViewById(R.id.tv_sender_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_status_update = view.findViewById(R.id.tv_status_update);
            tv_count = view.findViewById(R.id.tv_count);
            lay_main = view.findViewById(R.id.lay_main);
        }
    }
}
