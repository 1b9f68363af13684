/*
 * Lists User entries as invite rows with name, avatar and a check icon that mirrors each user's
 * selected flag. Butter Knife binds the row views, and each Viewholder fills itself in bind.
 * Tapping the icon does not change the flag here: it passes the position and the opposite of the
 * current flag to InviteActivity.setSelection.
 */
package com.melribex.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melribex.Activities.Invite.InviteActivity;
import com.melribex.Activities.Invite.Model.User;
import com.melribex.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.Viewholder> {

    /**
     * The empty list is replaced by the constructor's argument, so the caller's list is the one
     * read on every bind.
     */
    List<User> list = new ArrayList<>();
    Context context;
    private String user_id;

    public InviteAdapter(Context context, List<User> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public InviteAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(InviteAdapter.Viewholder holder, int position) {

        bindView(holder, position);
    }

    private void bindView(Viewholder holder, int position) {
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Viewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        CircleImageView iv_user;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.tv_name)
        TextView tv_name;


        public Viewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(final int position) {
            final User inviteData = list.get(position);
            // A null entry skips binding, so its row keeps whatever the recycled views last
            // showed.
            if (inviteData != null) {
                tv_name.setText(list.get(position).getUserFullName());
                Picasso.with(context).load(list.get(position).getUserProfilePic()).fit().centerCrop().into(iv_user);

                if (inviteData.isSelected()) {
                    iv_select.setImageResource(R.drawable.check);
                } else {
                    iv_select.setImageResource(R.drawable.uncheck);
                }
                iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires context to be an InviteActivity, otherwise a
                        // ClassCastException is thrown on tap; the captured position is the one
                        // bound, not re-read at tap time.
                        boolean isSelected = !inviteData.isSelected();
                        ((InviteActivity) context).setSelection(position, isSelected);
                    }
                });
            }
        }
    }

}
