/*
 * Shows a list of invite entries as rows, each with a photo and a check or uncheck icon. Tapping
 * the icon does not change the entry itself. Instead it asks the hosting ShareActivity to set the
 * flipped selection for that position, so the context passed in must be that activity. The list is
 * kept by reference, so the caller's later changes to it appear when rows are bound again.
 */
package com.melribex.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melribex.Activities.Share.PojoInviteData;
import com.melribex.Activities.Share.ShareActivity;
import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Viewholder>{
   ArrayList<PojoInviteData> list = new ArrayList<>();
    Context context;
    private String user_id;
    public ShareAdapter(Context context, ArrayList<PojoInviteData> list) {
        super();
        this.list = list;
        this.context = context;
    }
    
    @Override
    public ShareAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new Viewholder(view);
    }
    
    @Override
    public void onBindViewHolder(ShareAdapter.Viewholder holder, int position) {
        bindView(holder, position);
    }
    
    private void bindView(ShareAdapter.Viewholder holder, int position) {
        holder.bind(position);
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    public class Viewholder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_user)
        CircleImageView iv_user;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        public Viewholder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void bind(final int position) {
            // A null entry leaves the row's icons and click listener as they were from any earlier
            // binding of this recycled holder.
            final PojoInviteData inviteData = list.get(position);
            if (inviteData != null) {
              iv_user.setImageBitmap(list.get(position).getImageBitmap());
                if (inviteData.isSelected())
                    iv_select.setImageResource(R.drawable.check);
                else {
                    iv_select.setImageResource(R.drawable.uncheck);
                }
                // The listener captures the position and entry from this bind, so it reports the
                // position as of the last binding.
                iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Flips the current flag, so a selected entry yields false, and leaves the
                       // actual update to the activity.
                       boolean isSelected = !inviteData.isSelected();
                        ((ShareActivity) context).setSelection(position, isSelected);
                    }
                });
            }
        }
    }
}
