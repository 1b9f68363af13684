/*
 * Binds a list of chat messages to one shared cell layout that holds three frames: text with an
 * optional image or video, audio, and location. For each row, onBindViewHolder shows only the
 * frame that matches the message type and hands the holder to one setup method. That method then
 * shows either the outgoing or the incoming half of the frame by comparing the sender id with the
 * current user's id, which is read once at construction. Avatars come from the network URL when
 * ConnectivityReceiver reports a connection and from a locally stored file otherwise. Each setup
 * method stores the row position as a view tag, and the click handlers read that tag back to index
 * the shared message list when they open media, play audio or launch a maps directions view.
 */
package com.melribex.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melribex.Activities.CircleChat.ChatMedia;
import com.melribex.Activities.CircleChat.Model.Message;
import com.melribex.Activities.FullVideoPlayer.FullVideoActivity;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the caller's list object rather than a copy, so the adapter and its owner share one list.
 * A change made to that list elsewhere must be followed by a notify call before the rows are
 * redrawn.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder>{

    private ArrayList<Message> messageArray;
    /**
     * Used as the Picasso context, as the source of the display metrics, and to start the video
     * player and maps activities.
     */
    Activity activity;
    /**
     * Id of the signed-in user from shared preferences. Each setup method compares it, ignoring
     * case, with the message's sender id to choose the outgoing or the incoming layout.
     */
    String my_id;
    /**
     * Not used for layout here; it is only passed on to ChatMedia when an audio play button is
     * tapped.
     */
    RecyclerView recyclerView;
    /**
     * Screen metrics captured once; widthPixels bounds the width of message text and map images.
     */
    DisplayMetrics displayMetrics;


    /**
     * Reads the screen metrics and the user id eagerly, so an existing adapter does not see a
     * later change of signed-in user. The activity must already have a window, because the metrics
     * come from its window manager's default display.
     */
    public MessageAdapter(Activity activity, ArrayList<Message> messageArray,RecyclerView recyclerView) {
        this.messageArray = messageArray;
        this.activity = activity;
        this.recyclerView  = recyclerView;

        displayMetrics   = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        my_id = SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_USER_ID,"");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_message, parent, false);
        return new ViewHolder(itemView);
    }
    /**
     * Looks up every view of all three frames once per holder, so a later bind only changes
     * visibility and content and never searches the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        ProgressBar progress_in, progress_out;
        RelativeLayout out_message_view, in_message_view;
        RelativeLayout out_message_view_audio, in_message_view_audio, out_message_view_location, in_message_view_location;
        ImageView iv_photo, iv_photo_my, img_in, img_out, seen_unseen_img, play_img_out, play_img_in;
        ImageView out_play_audio, in_play_audio, in_pause_audio, out_pause_audio, out_mic_audio, in_mic_audio;
        TextView tvSenderName, tvMeName, tvInMessage, tvInMessageTime, tvOutMessage, tvOutMessageTime;
        SeekBar out_seek_audio, in_seek_audio;
        FrameLayout frame_audio, frame_text_image, frame_location;
        TextView tvSenderName_audio, tvMeName_audio, tvOutMessageTime_audio, tvInMessageTime_audio;
        ImageView iv_photo_audio, iv_photo_my_audio;

        TextView tvSenderName_location, tvMeName_location, txt_address_in, tvInDate_location;
        TextView txt_address_out, tvOutDate_location;
        ImageView iv_photo_location, iv_photo_my_location, location_img_in, location_img_out;


        public ViewHolder(View v) {
            super(v);

            progress_in           = v.findViewById(R.id.progress_in);
            progress_out          = v.findViewById(R.id.progress_out);
            out_message_view      = v.findViewById(R.id.out_message_view);
            in_message_view       = v.findViewById(R.id.in_message_view);

            //audio
            out_message_view_audio = v.findViewById(R.id.out_message_view_audio);
            in_message_view_audio = v.findViewById(R.id.in_message_view_audio);

            out_message_view_location = v.findViewById(R.id.out_message_view_location);
            in_message_view_location = v.findViewById(R.id.in_message_view_location);

            iv_photo              = v.findViewById(R.id.iv_photo);
            iv_photo_my           = v.findViewById(R.id.iv_photo_my);
            img_in                = v.findViewById(R.id.img_in);
            img_out               = v.findViewById(R.id.img_out);
            seen_unseen_img       = v.findViewById(R.id.seen_unseen_img);
            play_img_out          = v.findViewById(R.id.play_img_out);
            play_img_in           = v.findViewById(R.id.play_img_in);

            in_play_audio = v.findViewById(R.id.in_play_audio);
            in_mic_audio = v.findViewById(R.id.in_mic_audio);
            in_pause_audio = v.findViewById(R.id.in_pause_audio);

            out_mic_audio = v.findViewById(R.id.out_mic_audio);
            out_play_audio = v.findViewById(R.id.out_play_audio);
            out_pause_audio = v.findViewById(R.id.out_pause_audio);
            tvSenderName          = v.findViewById(R.id.tvSenderName);
            tvMeName              = v.findViewById(R.id.tvMeName);
            tvInMessage           = v.findViewById(R.id.tvInMessage);
            tvInMessageTime       = v.findViewById(R.id.tvInDate);
            tvOutMessage          = v.findViewById(R.id.tvOutMessage);
            tvOutMessageTime      = v.findViewById(R.id.tvOutDate);

            in_seek_audio = v.findViewById(R.id.in_seek_audio);
            out_seek_audio = v.findViewById(R.id.out_seek_audio);

            frame_audio   = v.findViewById(R.id.frame_audio);
            frame_text_image   = v.findViewById(R.id.frame_text_image);
            frame_location   = v.findViewById(R.id.frame_location);

            tvSenderName_audio = v.findViewById(R.id.tvSenderName_audio);
            tvMeName_audio = v.findViewById(R.id.tvMeName_audio);
            tvOutMessageTime_audio       = v.findViewById(R.id.tvOutDate_audio);
            tvInMessageTime_audio       = v.findViewById(R.id.tvInDate_audio);
            iv_photo_audio            = v.findViewById(R.id.iv_photo_audio);
            iv_photo_my_audio         = v.findViewById(R.id.iv_photo_my_audio);


            tvSenderName_location = v.findViewById(R.id.tvSenderName_location);
            tvMeName_location = v.findViewById(R.id.tvMeName_location);
            txt_address_in            = v.findViewById(R.id.txt_address_in);
            tvInDate_location         = v.findViewById(R.id.tvInDate_location);

            txt_address_out = v.findViewById(R.id.txt_address_out);
            tvOutDate_location = v.findViewById(R.id.tvOutDate_location);
            iv_photo_location = v.findViewById(R.id.iv_photo_location);
            iv_photo_my_location = v.findViewById(R.id.iv_photo_my_location);

            location_img_in = v.findViewById(R.id.location_img_in);
            location_img_out = v.findViewById(R.id.location_img_out);

        }
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The type is matched ignoring case and must not be null. Only "audio" and "location" get
        // their own frames; every other value, including "image", "video" and plain text, falls
        // through to the text and image frame.
        Message model = messageArray.get(position);
        if(model.getType().equalsIgnoreCase("audio"))
        {
            // All three frames get an explicit visibility on every bind, because a recycled cell
            // may still show the frame of its previous message.
            viewHolder.frame_text_image.setVisibility(View.GONE);
            viewHolder.frame_location.setVisibility(View.GONE);
            viewHolder.frame_audio.setVisibility(View.VISIBLE);
            audioSetup(position,viewHolder);
        }
        else if(model.getType().equalsIgnoreCase("location"))
        {
            viewHolder.frame_location.setVisibility(View.VISIBLE);
            viewHolder.frame_text_image.setVisibility(View.GONE);
            viewHolder.frame_audio.setVisibility(View.GONE);
            locationSetup(position,viewHolder);
        }
        else
        {
            viewHolder.frame_location.setVisibility(View.GONE);
            viewHolder.frame_text_image.setVisibility(View.VISIBLE);
            viewHolder.frame_audio.setVisibility(View.GONE);
            textImageSetup(position,viewHolder);
        }
    }

    /**
     * Inserts at index 0, so the newest message sits at adapter position 0 and every older message
     * moves up by one index. notifyDataSetChanged then rebinds the visible rows, which also
     * rewrites the position tags that the click handlers read.
     */
    public void addNewMsg(Message message)
    {
        messageArray.add(0,message);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messageArray.size();
    }

    /**
     * Handles text, image and video messages on both sides. Images and videos are always read from
     * the message's local media path, never from the network.
     */
    private void textImageSetup(int position, final ViewHolder holder) {

        final Message model = messageArray.get(position);

        // The click listeners set at the end of this method read the tag of the tapped image view
        // to find its message in the list.
        holder.out_message_view.setTag(position);
        holder.in_message_view.setTag(position);
        holder.img_out .setTag(position);
        holder.img_in  .setTag(position);

        holder.play_img_out.setColorFilter(Color.WHITE);

        // Caps the text width at the screen width minus 250 pixels; on a 1080-pixel-wide screen
        // that gives 830 pixels. setMaxWidth takes raw pixels, so the same subtraction covers a
        // different share of the screen at each density.
        holder.tvInMessage.setMaxWidth( displayMetrics.widthPixels - 250 );
        holder.tvOutMessage.setMaxWidth( displayMetrics.widthPixels - 250 );

        if(model.getSender_id().equalsIgnoreCase(my_id))
        {
            holder.out_message_view.setVisibility(View.VISIBLE);
            holder.in_message_view.setVisibility(View.GONE);

            // Own avatar: the network URL when connected, otherwise the picture path kept in
            // shared preferences. Picasso shows default_user if either load fails.
            if (ConnectivityReceiver.isConnected())
            {
                Picasso.with(activity).load(model.getSend_img_url())
                        .fit().error(R.drawable.default_user).into(holder.iv_photo_my);
            }
            else
            {
                Picasso.with(activity).load(new File( SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_LOCAL_PIC,""))).fit().error(R.drawable.default_user).into(holder.iv_photo_my);
            }

            holder.tvOutMessage.setText(model.getMessage());
            // The dates are compared as text. When getOnlyDateCurrent returns the same string as
            // the message's date string, only the time is shown; for any other date only the date
            // is shown, so both strings must share one format.
            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(model.getStrDate()) )
            {
                holder.tvOutMessageTime.setText(model.getStrTime());
            }
            else
            {
                holder.tvOutMessageTime.setText(model.getStrDate());
            }

            holder.tvMeName.setText(model.getSender_name()+": ");

            // These resets come before the type branch, so a cell last bound to a video does not
            // keep a hidden caption or a play icon when it is reused for text or an image.
            holder.tvOutMessage.setVisibility(View.VISIBLE);
            holder.play_img_out.setVisibility(View.GONE);
            if(model.getType().equalsIgnoreCase("image"))
            {
                holder.play_img_out.setVisibility(View.GONE);
                holder.img_out.setVisibility(View.VISIBLE);
                holder.img_out.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // An image with empty message text hides the caption view, so an image-only
                // message shows no empty line under the picture.
                if( model.getMessage().length()==0  )
                {
                    holder.tvOutMessage.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvOutMessage.setVisibility(View.VISIBLE);
                }

                // The image loads from the local file; placeholder_img is shown if that file
                // cannot be loaded.
                Picasso.with(activity).load(new File(
                        model.getLocal_path_media())).error(R.drawable.placeholder_img).fit().into(holder.img_out);
            }
            else if(model.getType().equalsIgnoreCase("video"))
            {
                holder.tvOutMessage.setVisibility(View.GONE);
                holder.play_img_out.setVisibility(View.VISIBLE);
                holder.img_out.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Extracting a video frame can throw, including OutOfMemoryError, so Throwable is
                // caught. When that happens, the placeholder is shown as for a missing frame, so a
                // recycled cell does not keep the previous message's image. A pending image load
                // of that message is cancelled, so it cannot replace the thumbnail later.
                Picasso.with(activity).cancelRequest(holder.img_out);
                try
                {
                    // The frame is extracted synchronously while the row is being bound, each time
                    // this row is bound.
                    Bitmap bitmap = Constants.retriveVideoFrameFromVideo(activity, model.getLocal_path_media());
                    // A null frame means nothing could be extracted. In that case the play icon is
                    // hidden and the placeholder is drawn with FIT_CENTER instead of being
                    // cropped.
                    if(bitmap!=null)
                    {
                        holder.img_out.setImageBitmap(bitmap);
                    }
                    else
                    {
                        holder.play_img_out.setVisibility(View.GONE);
                        holder.img_out.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.img_out.setImageResource(R.drawable.video_placeholder);
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    holder.play_img_out.setVisibility(View.GONE);
                    holder.img_out.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.img_out.setImageResource(R.drawable.video_placeholder);
                }
                holder.img_out.setVisibility(View.VISIBLE);
            }
            else
            {
                // Plain text: both media views are hidden, leaving only the message text.
                holder.play_img_out.setVisibility(View.GONE);
                holder.img_out.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.out_message_view.setVisibility(View.GONE);
            holder.in_message_view.setVisibility(View.VISIBLE);

            if (ConnectivityReceiver.isConnected())
            {
                Picasso.with(activity).load(model.getSend_img_url()).fit().error(R.drawable.default_user).into(holder.iv_photo);
            }
            else
            {
                // Offline, other users' pictures come from a local path that the database stores
                // for each sender id.
                String path_local = DatabaseController.with(activity).findUserLocalProfilePath(model.getSender_id());

                // new File(null) would throw a NullPointerException, so a fixed placeholder path
                // is used instead. When no file is found at that path, Picasso falls back to the
                // default_user error image.
                if(path_local==null)
                {
                    path_local = "dummy_text_to_load_default";
                }
                Picasso.with(activity).load(new File(path_local)).fit().error(R.drawable.default_user).into(holder.iv_photo);
            }

            holder.tvInMessage.setText(model.getMessage());
            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(model.getStrDate()) )
            {
                holder.tvInMessageTime.setText(model.getStrTime());
            }
            else
            {
                holder.tvInMessageTime.setText(model.getStrDate());
            }

            holder.tvSenderName.setText(model.getSender_name()+": ");
            holder.tvInMessage.setVisibility(View.VISIBLE);
            holder.play_img_in.setVisibility(View.GONE);
            // Same image, video and text handling as the outgoing side, applied to the incoming
            // views, including the reset of the caption and the play icon just above.
            if(model.getType().equalsIgnoreCase("image"))
            {
                holder.play_img_in.setVisibility(View.GONE);
                holder.img_in.setVisibility(View.VISIBLE);
                holder.img_in.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if( model.getMessage().length()==0  )
                {
                    holder.tvInMessage.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvInMessage.setVisibility(View.VISIBLE);
                }

                Picasso.with(activity).load(new File(
                        model.getLocal_path_media())).error(R.drawable.placeholder_img).fit().into(holder.img_in);
            }
            else if(model.getType().equalsIgnoreCase("video"))
            {
                holder.tvInMessage.setVisibility(View.GONE);
                holder.play_img_in.setVisibility(View.VISIBLE);
                holder.img_in.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Cancelled before the frame is set, for the same reason as on the outgoing side.
                Picasso.with(activity).cancelRequest(holder.img_in);
                try
                {
                    Bitmap bitmap = Constants.retriveVideoFrameFromVideo(activity, model.getLocal_path_media());
                    if(bitmap!=null)
                    {
                        holder.img_in.setImageBitmap(bitmap);
                    }
                    else
                    {
                        holder.play_img_in.setVisibility(View.GONE);
                        holder.img_in.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.img_in.setImageResource(R.drawable.video_placeholder);
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    holder.play_img_in.setVisibility(View.GONE);
                    holder.img_in.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.img_in.setImageResource(R.drawable.video_placeholder);
                }
                holder.img_in.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.play_img_in.setVisibility(View.GONE);
                holder.img_in.setVisibility(View.GONE);
            }
        }

        // The media path is looked up through the tapped view's tag, while the image-or-video
        // choice uses model, the message captured when this listener was set; both come from the
        // same bind. Any type other than "image" opens FullVideoActivity with the path in the
        // "path" extra. If the file is missing on disk, an Image or Video not-available alert is
        // shown and nothing is opened.
        holder.img_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (Integer)view.getTag();
                File file = new File(messageArray.get(pos).getLocal_path_media());
                if(file.exists())
                {
                    if(model.getType().equalsIgnoreCase("image"))
                    {
                        Constants.showFullImage(messageArray.get(pos).getLocal_path_media(),activity);
                    }
                    else
                    {
                        Intent intent = new Intent(activity, FullVideoActivity.class);
                        intent.putExtra("path", messageArray.get(pos).getLocal_path_media());
                        activity.startActivity(intent);
                    }
                }
                else
                {
                    if(model.getType().equalsIgnoreCase("image"))
                    {
                        ChatMedia.NotAvailableMediaAlert(activity,"Image");
                    }
                    else
                    {
                        ChatMedia.NotAvailableMediaAlert(activity,"Video");
                    }
                }
            }
        });

        // Same behaviour as the outgoing image handler, attached to the incoming image view.
        holder.img_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (Integer)view.getTag();
                File file = new File(messageArray.get(pos).getLocal_path_media());
                if(file.exists())
                {
                    if(model.getType().equalsIgnoreCase("image"))
                    {
                        Constants.showFullImage(messageArray.get(pos).getLocal_path_media(),activity);
                    }
                    else
                    {
                        Intent intent = new Intent(activity, FullVideoActivity.class);
                        intent.putExtra("path", messageArray.get(pos).getLocal_path_media());
                        activity.startActivity(intent);
                    }
                }
                else
                {
                    if(model.getType().equalsIgnoreCase("image"))
                    {
                        ChatMedia.NotAvailableMediaAlert(activity,"Image");
                    }
                    else
                    {
                        ChatMedia.NotAvailableMediaAlert(activity,"Video");
                    }
                } 
            }
        });
    }

    /**
     * Fills the audio frame for either side. In this method only the two play buttons get click
     * listeners; the mic and pause views only receive tags or a tint.
     */
    private void audioSetup(int position, final ViewHolder holder)
    {
        Message message = messageArray.get(position);

        holder.in_play_audio.setTag(position);
        holder.in_mic_audio.setTag(position);

        holder.out_play_audio.setTag(position);
        holder.out_mic_audio.setTag(position);
        // Tints the outgoing controls light grey on every bind; the incoming controls are not
        // tinted here.
        holder.out_play_audio.setColorFilter(Color.parseColor("#eaeaea"));
        holder.out_mic_audio.setColorFilter(Color.parseColor("#eaeaea"));
        holder.out_pause_audio.setColorFilter(Color.parseColor("#eaeaea"));

        // Outgoing audio shows the user's own avatar and follows the same today-time or older-date
        // rule as text messages; no message text is set for audio.
        if(message.getSender_id().equalsIgnoreCase(my_id))
        {
            holder.out_message_view_audio.setVisibility(View.VISIBLE);
            holder.in_message_view_audio.setVisibility(View.GONE);

            if (ConnectivityReceiver.isConnected()) {

                Picasso.with(activity).load(message.getSend_img_url())
                        .fit().error(R.drawable.default_user).into(holder.iv_photo_my_audio);
            } else {

                Picasso.with(activity).load(new File( SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_LOCAL_PIC,""))).fit().error(R.drawable.default_user).into(holder.iv_photo_my_audio);
            }

            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(message.getStrDate()) )
            {
                holder.tvOutMessageTime_audio.setText(message.getStrTime());
            }
            else
            {
                holder.tvOutMessageTime_audio.setText(message.getStrDate());
            }

            holder.tvMeName_audio.setText(message.getSender_name() + ": ");
        }
        else
        {
            holder.out_message_view_audio.setVisibility(View.GONE);
            holder.in_message_view_audio.setVisibility(View.VISIBLE);


            // Same avatar source rule as for incoming text: the network URL when connected,
            // otherwise the path stored for the sender, with the placeholder path standing in for
            // null.
            if (ConnectivityReceiver.isConnected())
            {
                Picasso.with(activity).load(message.getSend_img_url()).fit().error(R.drawable.default_user).into(holder.iv_photo_audio);
            }
            else
            {
                String path = DatabaseController.with(activity).findUserLocalProfilePath(message.getSender_id());
                if (path == null) {
                    path = "dummy_text_to_load_default";
                }
                Picasso.with(activity).load(new File(path)).fit().error(R.drawable.default_user).into(holder.iv_photo_audio);
            }

            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(message.getStrDate()) )
            {
                holder.tvInMessageTime_audio.setText(message.getStrTime());
            }
            else
            {
                holder.tvInMessageTime_audio.setText(message.getStrDate());
            }

            holder.tvSenderName_audio.setText(message.getSender_name() + ": ");

        }

        // Incoming and outgoing audio go through different ChatMedia calls. Each call receives the
        // tagged position, the local file path, the list view and the activity, and is made only
        // if the file exists; otherwise an Audio not-available alert appears.
        holder.in_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (Integer)view.getTag();
                File file = new File(messageArray.get(pos).getLocal_path_media());
                if(file.exists())
                {
                    ChatMedia.playAudioForIn(pos,messageArray.get(pos).getLocal_path_media(),recyclerView,activity);
                }
                else
                {
                    ChatMedia.NotAvailableMediaAlert(activity,"Audio");
                }
            }
        });

        holder.out_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (Integer)view.getTag();

                File file = new File(messageArray.get(pos).getLocal_path_media());
                if(file.exists())
                {
                    ChatMedia.playAudio(pos,messageArray.get(pos).getLocal_path_media(),recyclerView,activity);
                }
                else
                {
                    ChatMedia.NotAvailableMediaAlert(activity,"Audio");
                }
            }
        });

    }

    /**
     * Fills the location frame: the sender's avatar, the address text, the time or date, and a map
     * image loaded from the message's sent media value.
     */
    private void locationSetup(int position, final ViewHolder holder)
    {
        Message message = messageArray.get(position);
        // The map click listeners at the end of this method read these tags to find the tapped
        // message.
        holder.out_message_view_location .setTag(position);
        holder.in_message_view_location  .setTag(position);

        // Same width cap as the text bubbles; for example, a 720-pixel-wide screen allows 470
        // pixels.
        holder.location_img_in.setMaxWidth( displayMetrics.widthPixels - 250 );
        holder.location_img_out.setMaxWidth( displayMetrics.widthPixels - 250 );

        if(message.getSender_id().equalsIgnoreCase(my_id))
        {
            holder.out_message_view_location.setVisibility(View.VISIBLE);
            holder.in_message_view_location.setVisibility(View.GONE);

            if (ConnectivityReceiver.isConnected())
            {
                Picasso.with(activity).load(message.getSend_img_url()).fit().error(R.drawable.default_user).into(holder.iv_photo_my_location);
            }
            else
            {
                Picasso.with(activity).load(new File( SharedPreferenceUtils.getInstance(activity).getValue(Constants.KEY_LOCAL_PIC,""))).fit().error(R.drawable.default_user).into(holder.iv_photo_my_location);
            }

            holder.txt_address_out.setText(message.getLocation_address());

            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(message.getStrDate()) )
            {
                holder.tvOutDate_location.setText(message.getStrTime());
            }
            else
            {
                holder.tvOutDate_location.setText(message.getStrDate());
            }
            holder.tvMeName_location.setText(message.getSender_name()+": ");
            // The map image is loaded without fit(), unlike the avatars, so it is not resized to
            // the view's bounds before display; defaul_map is shown if the load fails.
            Picasso.with(activity).load(message.getSent_media()).error(R.drawable.defaul_map).into(holder.location_img_out);

        }
        else
        {
            holder.out_message_view_location.setVisibility(View.GONE);
            holder.in_message_view_location.setVisibility(View.VISIBLE);

            if (ConnectivityReceiver.isConnected())
            {
                Picasso.with(activity).load(message.getSend_img_url()).fit().error(R.drawable.default_user).into(holder.iv_photo_location);
            }
            else
            {
                String path_local = DatabaseController.with(activity).findUserLocalProfilePath(message.getSender_id());

                if(path_local==null)
                {
                    path_local = "dummy_text_to_load_default";
                }
                Picasso.with(activity).load(new File(path_local)).fit().error(R.drawable.default_user).into(holder.iv_photo_location);
            }

            holder.txt_address_in.setText(message.getLocation_address());

            if( Constants.getOnlyDateCurrent().equalsIgnoreCase(message.getStrDate()) )
            {
                holder.tvInDate_location.setText(message.getStrTime());
            }
            else
            {
                holder.tvInDate_location.setText(message.getStrDate());
            }
            holder.tvSenderName_location.setText(message.getSender_name()+": ");
            // Incoming map image, loaded the same way as the outgoing one.
            Picasso.with(activity).load(message.getSent_media()).error(R.drawable.defaul_map).into(holder.location_img_in);
        }

        // Opens a maps directions URL. The start point is the stored latitude and longitude, and
        // the destination is the address text, URL-encoded so that spaces, '&' or '#' in it stay
        // part of daddr. The intent is started without a check that any app can handle
        // ACTION_VIEW for it.
        holder.out_message_view_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                int pos = (Integer)view.getTag();
                String uri = "http://maps.google.com/maps?saddr=" + messageArray.get(pos).getLocation_lat() +","+
                        messageArray.get(pos).getLocation_long() +
                        "&daddr=" + Uri.encode(messageArray.get(pos).getLocation_address());

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                activity.startActivity(intent);

            }


        });
        // Builds the same directions URL as the outgoing handler from the message at the tagged
        // position. For example, latitude 12.5, longitude 77.1 and the address "Main St & 5th"
        // give saddr=12.5,77.1&daddr=Main%20St%20%26%205th.
        holder.in_message_view_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                int pos = (Integer)view.getTag();

                    String uri = "http://maps.google.com/maps?saddr=" + messageArray.get(pos).getLocation_lat() +","+
                            messageArray.get(pos).getLocation_long() +
                            "&daddr=" + Uri.encode(messageArray.get(pos).getLocation_address());

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    activity.startActivity(intent);
                }


        });


    }

}
