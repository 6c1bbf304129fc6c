/*
 * Shows a group chat in a RecyclerView: each row clears its container and inflates a bubble chosen
 * by sender and by the first attachment's file type. ViewHolder.onBind compares the message's
 * sender id with the client user id to pick a right-side (own) or left-side layout, and an add*
 * builder then fills in the name, time, avatar, text and media. Tapping an image, video or file
 * leads to checkForDownload, which builds a local name. It either opens an existing copy in the
 * public Downloads folder, or gets S3 settings from the backend and downloads behind a progress
 * dialog before opening the file. Audio builders share the adapter's playback fields and handler.
 */
package com.gardanex.ingenium.tca333.Chat.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.tca333.Helper.BaseViewHolder;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.tca333.R;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two row types share one backing list: real messages, and a single trailing placeholder item that
 * stands for the paging spinner while isLoaderVisible is true.
 */
public class GroupChatListAdapterNew extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder; they only need to
     * differ from each other.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    /**
     * The list object the caller passed in, not a copy, so addItems, addItem, addLoading and clear
     * change the caller's list as well.
     */
    private List<MessageArray> mPostItems;
    private Context mContext;
    /**
     * Set by addLoading and cleared by removeLoading. While true, getItemViewType treats the last
     * list position as the spinner row.
     */
    private boolean isLoaderVisible = false;
    /**
     * The id of the user viewing the chat. onBind parses it as a double, so it must be numeric by
     * the time the first row binds.
     */
    private String clientUserId = "";
    /**
     * sTime holds the last playback position in milliseconds and eTime the last duration. oTime is
     * 0 until the first play sets a seek bar maximum, then 1. All three are adapter fields, shared
     * by every audio bubble.
     */
    private int sTime = 0, oTime = 0, eTime = 0, fTime = 5000, bTime = 5000;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * adapter. The progress runnables of the audio bubbles run through it.
     */
    private Handler hdlr = new Handler();

    /**
     * Stores the list by reference; a null list gives a count of 0, but the add and clear methods
     * below would then throw.
     */
    public GroupChatListAdapterNew(Context context, List<MessageArray> postItems, String client_user_id) {
        mContext = context;
        mPostItems = postItems;
        clientUserId = client_user_id;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only VIEW_TYPE_NORMAL or VIEW_TYPE_LOADING, so one of the two
        // cases below is always taken.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                // Normal rows inflate only an outer wrapper; the actual bubble is inflated into
                // its llMain on every bind.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_main_layout,parent,false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads the item itself by position from
        // mPostItems.
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: loader visible with 11 items, so position 10 gets VIEW_TYPE_LOADING and
        // positions 0 to 9 get VIEW_TYPE_NORMAL. With the loader hidden, every position is normal.
        return isLoaderVisible ? position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL : VIEW_TYPE_NORMAL;

    }


    @Override
    public int getItemCount() {
        return mPostItems == null ? 0 : mPostItems.size();
    }

    public void addItems(List<MessageArray> postItems) {
        // Appends after any existing items, including a spinner placeholder if one is still
        // present, so removeLoading should run first.
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addItem(MessageArray postItem) {
        // at 0th position
        mPostItems.add(0, postItem);
        // Inserting at index 0 shifts every position, which is why the whole data set is refreshed
        // rather than a single insert.
        notifyDataSetChanged();
    }

    public void addLoading() {
        // The flag is set before the placeholder is added so that the new last position already
        // reports VIEW_TYPE_LOADING when the insert is laid out.
        isLoaderVisible = true;
        // An empty MessageArray only occupies the last slot; ProgressHolder never reads its
        // fields.
        mPostItems.add(new MessageArray());
        notifyItemInserted(mPostItems.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Removes whatever item is last, so call it only after addLoading and before new items are
        // appended. On an empty list the index is -1 and get throws.
        int position = mPostItems.size() - 1;
        MessageArray item = getItem(position);
        // The placeholder added by addLoading is a non-null object, so this check passes for it
        // and the row is removed.
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Empties the shared list and also the caller's list, since both are the same object.
        mPostItems.clear();
        notifyDataSetChanged();
    }

    MessageArray getItem(int position) {
        // Package-private accessor used by removeLoading; throws for an index outside the list.
        return mPostItems.get(position);
    }

    /**
     * A recycled shell: each bind clears llMain and inflates a fresh bubble, so no child view or
     * listener survives from a previous message.
     */
    public class ViewHolder extends BaseViewHolder {

        LinearLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // Only reached for VIEW_TYPE_NORMAL rows, so position never points at the spinner
            // placeholder here.
            MessageArray data = mPostItems.get(position);
            // Sender ids are compared as doubles, so both strings must be numeric. "42" and "42.0"
            // count as the same user, and a non-numeric id throws NumberFormatException.
            if(Double.parseDouble(data.getClientUserClientUserId()) == Double.parseDouble(clientUserId)){
                // Own messages with at least one attachment are drawn by the first attachment's
                // type. Own messages of any other type, or without attachments, use the plain
                // right-side layout.
                if (data.getType().equalsIgnoreCase("message") && data.getAttachmentsArray() != null && data.getAttachmentsArray().size() > 0) {
                    // Only element 0 is inspected; a message whose first attachment is an image is
                    // drawn as an image bubble whatever the later attachments are. A null file
                    // type throws here.
                    if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                        addRightAttachmentImage(data, llMain, mContext);
                    } else {
                        if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                            addRightAttachmentVideo(data, llMain, mContext);
                        } else {
                            if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file")) {
                                addRightAttachmentFile(data, llMain, mContext);
                            }else{
                                if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                                    // Audio goes to the file bubble, which offers a
                                    // tap-to-download entry rather than an inline player.
                                    addRightAttachmentFile(data, llMain, mContext);
                                }
                            }
                        }
                    }
                } else {
                    // Reached for any type other than message, and for messages with no
                    // attachments.
                    addRightLayout(data,llMain,mContext);
                }
            }else{

                // Other users' plain text messages: type message with a null or empty attachment
                // list.
                if (data.getType().equalsIgnoreCase("message") && (data.getAttachmentsArray() == null || data.getAttachmentsArray().size() == 0)) {
                    addLeftLayout(data,llMain,mContext);
                }else{
                    if (data.getType().equalsIgnoreCase("message") && data.getAttachmentsArray() != null && data.getAttachmentsArray().size() > 0) {
                        if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                            // Same choice by first attachment type as on the own side. A type
                            // outside image, gallery, video, file and audio adds no view, so
                            // llMain keeps what the recycled holder last showed.
                            addLeftAttachmentImage(data,llMain,mContext);
                        }else{
                            if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                                addLeftAttachmentVideo(data,llMain,mContext);
                            } else {
                                if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file")) {
                                    addLeftAttachmentFile(data,llMain,mContext);
                                }else{
                                    if (data.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                                        addLeftAttachmentFile(data,llMain,mContext);
                                    }
                                }
                            }
                        }
                    }else{
                        // Any non-message type from another user is drawn as a post card, whether
                        // or not it has attachments.
                        addPostLeftLayout(data,llMain,mContext);
                    }
                }
            }
        }
    }

    /**
     * Row for the paging spinner; its layout needs no data, so clear and bind do nothing specific
     * here.
     */
    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }


    /**
     * Builds an own-side audio bubble with an inline MediaPlayer, play and pause icons and a seek
     * bar that follows playback.
     */
    public void addRightAttachmentAudio(MessageArray model, LinearLayout llMain, Context context) {
        // A one-element array lets the anonymous listeners below reach the player, since captured
        // locals must be effectively final.
        final android.media.MediaPlayer[] mPlayer = new android.media.MediaPlayer[1];
        // Clears the bubble left by the previous bind before the new layout is added at the end of
        // the method.
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout_ attributes of the XML root; addView below
        // then gives it default LinearLayout parameters.
        View addView = inflater.inflate(R.layout.item_group_chat_audio_attachment_right, null);
        LinearLayout msgLayout = addView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = addView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = addView.findViewById(R.id.tvRightName);
        AppCompatTextView tvRightMsgText = addView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = addView.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = addView.findViewById(R.id.tvFileName);
        AppCompatImageView ivPlay = addView.findViewById(R.id.ivPlay);
        AppCompatImageView ivPause = addView.findViewById(R.id.ivPause);
        SeekBar seekBar = addView.findViewById(R.id.seekBar);
        try {
            // Example: first name Ana, last name Ruiz gives "Ana Ruiz"; a null last name shows
            // only the first name. A null sender fails inside the else branch, and the catch
            // leaves the name as inflated.
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvRightName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvRightName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the bubble toggles the timestamp between shown and gone.
        msgLayout.setOnClickListener(v -> {
            if(tvRightDateTime.getVisibility()==View.VISIBLE){
                tvRightDateTime.setVisibility(View.GONE);
            }else{
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            // sentTime must be a numeric string; a non-numeric value makes parseLong throw out of
            // the bind, since this call is not inside a try.
            tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }

        try {
            // A null sender makes this throw; the catch leaves the avatar as inflated. An empty
            // URL is skipped so Picasso is not asked to load it.
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null or empty attachment list throws at get(0) and is caught, leaving the file
            // name as inflated.
            if (model.getAttachmentsArray().get(0).getFileName() != null && !model.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(model.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getText() != null) {
            tvRightMsgText.setText(model.getText());
        } else {
            tvRightMsgText.setText("");
        }


        // prepare() is synchronous, so the bind waits until the stream at the URL is ready. Any
        // failure is only printed, and the listeners still act on this player.
        mPlayer[0] = new MediaPlayer();
        try {
            mPlayer[0].setDataSource(model.getAttachmentsArray().get(0).getFileUrl());
            mPlayer[0].prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPlayer[0] is assigned before any listener is attached and never reset, so it is
                // non-null whenever these listeners run.
                if (mPlayer[0] != null)
                    mPlayer[0].pause();
                // Saves the paused position into the shared sTime and pins the bar there, then
                // swaps the icons so play is offered again.
                sTime = mPlayer[0].getCurrentPosition();
                seekBar.setProgress(sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer[0] != null) {
                    mPlayer[0].start();

                    // eTime is the duration in milliseconds. setMax runs only while oTime is 0;
                    // after the first play in any audio bubble of this adapter, oTime stays 1 and
                    // later plays skip it.
                    eTime = mPlayer[0].getDuration();
                    sTime = mPlayer[0].getCurrentPosition();
                    if (oTime == 0) {
                        seekBar.setMax(eTime);
                        oTime = 1;
                    }
                    seekBar.setProgress(sTime);
                    // The runnable reschedules itself every 100 ms, so the bar follows the player.
                    // Each tap on play posts another such loop on the shared handler.
                    Runnable r = new Runnable() {
                        public void run() {
                            sTime = mPlayer[0].getCurrentPosition();
                            seekBar.setProgress(sTime);
                            hdlr.postDelayed(this, 100);
                        }
                    };
                    hdlr.postDelayed(r, 100);
                    ivPlay.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar also calls this for programmatic setProgress calls, and fromUser is not
                // checked, so every 100 ms tick seeks the player to the position just read from
                // it.
                if (mPlayer[0] != null) {
                    mPlayer[0].seekTo(progress);
                    seekBar.setProgress(progress);
                    int duration = mPlayer[0].getDuration();
                    // Example: a 30000 ms clip whose bar reaches 30000 swaps the icons back to
                    // play. This needs the bar maximum to equal the duration for the values to
                    // meet.
                    if (progress == duration) {
                        ivPause.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The bubble becomes the only child of llMain, replacing what removeAllViews cleared.
        llMain.addView(addView);

    }
    /**
     * Builds an own-side file bubble. It shows the file type and name, and a tap on the name
     * downloads the file or opens the local copy.
     */
    public void addRightAttachmentFile(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_file_attachment_right, null);
        LinearLayout msgLayout = addView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = addView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = addView.findViewById(R.id.tvRightName);
        AppCompatTextView tvRightMsgText = addView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = addView.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = addView.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = addView.findViewById(R.id.tvType);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvRightName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvRightName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgLayout.setOnClickListener(v -> {
            if(tvRightDateTime.getVisibility()==View.VISIBLE){
                tvRightDateTime.setVisibility(View.GONE);
            }else{
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileName() != null && !model.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                // The type label is set only when the file name is non-empty; otherwise both views
                // keep their inflated text.
                tvType.setText(model.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(model.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getText() != null) {
            tvRightMsgText.setText(model.getText());
        } else {
            tvRightMsgText.setText("");
        }
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Write access to shared storage is checked on each tap. Without it the tap only
                // asks for permission, and a later tap after the grant starts the download.
                if ((ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    // mContext must be an ActivityGroupChat here, or the cast throws
                    // ClassCastException; request code 123 identifies this request in the
                    // activity's result callback.
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                } else {
                    // Passes the sent time so checkForDownload can build a unique-looking local
                    // name; see the naming examples there.
                    checkForDownload(model.getAttachmentsArray().get(0).getFileUrl(), model.getAttachmentsArray().get(0).getFileName(), "file",model.getSentTime());
                }
            }
        });

        llMain.addView(addView);

    }
    /**
     * Builds an own-side video bubble with an inline AndExoPlayerView preview, and a tap area that
     * opens the full-screen video dialog.
     */
    public void addRightAttachmentVideo(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_video_attachment_right, null);
        LinearLayout msgLayout = addView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = addView.findViewById(R.id.civRightProfile);
        CardView cvRight = addView.findViewById(R.id.cvRight);
        AppCompatTextView tvRightName = addView.findViewById(R.id.tvRightName);
        AppCompatTextView tvRightMsgText = addView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = addView.findViewById(R.id.tvRightDateTime);
        AndExoPlayerView andExoPlayerView = addView.findViewById(R.id.andExoPlayerView);
        RelativeLayout rlExoPlay = addView.findViewById(R.id.rlExoPlay);
        // The tap reads the attachment at click time, so an empty attachment list throws only when
        // the user taps.
        rlExoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDialog(model.getAttachmentsArray().get(0).getFileUrl(),model.getAttachmentsArray().get(0).getFileName(),model.getSentTime());

            }
        });
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvRightName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvRightName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgLayout.setOnClickListener(v -> {
            if(tvRightDateTime.getVisibility()==View.VISIBLE){
                tvRightDateTime.setVisibility(View.GONE);
            }else{
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileUrl() != null && !model.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                // The inline player gets the remote URL directly; an empty or missing URL leaves
                // it without a source.
                andExoPlayerView.setSource(model.getAttachmentsArray().get(0).getFileUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty or null captions hide the text view entirely, so the bubble shrinks to the video
        // alone.
        if (model.getText() != null && !model.getText().equalsIgnoreCase("")) {
            tvRightMsgText.setText(model.getText());
            tvRightMsgText.setVisibility(View.VISIBLE);
        } else {
            tvRightMsgText.setText("");
            tvRightMsgText.setVisibility(View.GONE);
        }
        llMain.addView(addView);

    }
    /**
     * Builds an own-side image bubble; Picasso loads the attachment URL into it, and a tap opens
     * the full-screen preview dialog.
     */
    public void addRightAttachmentImage(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_img_attachment_right, null);
        LinearLayout msgLayout = addView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = addView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = addView.findViewById(R.id.tvRightName);
        AppCompatTextView tvRightMsgText = addView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = addView.findViewById(R.id.tvRightDateTime);
        AppCompatImageView ivRightImg = addView.findViewById(R.id.ivRightImg);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvRightName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvRightName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgLayout.setOnClickListener(v -> {
            if(tvRightDateTime.getVisibility()==View.VISIBLE){
                tvRightDateTime.setVisibility(View.GONE);
            }else{
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileUrl() != null && !model.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                // The same placeholder serves while loading and on error, so a broken URL looks
                // like an image that never arrived.
                PicassoProvider.get().load(model.getAttachmentsArray().get(0).getFileUrl()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(ivRightImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getText() != null && !model.getText().equalsIgnoreCase("")) {
            tvRightMsgText.setText(model.getText());
            tvRightMsgText.setVisibility(View.VISIBLE);
        } else {
            tvRightMsgText.setText("");
            tvRightMsgText.setVisibility(View.GONE);
        }
        ivRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File name and sent time are passed on for the download button in the dialog,
                // where the image name is rebuilt from the time.
                openDialog(model.getAttachmentsArray().get(0).getFileUrl(),model.getAttachmentsArray().get(0).getFileName(),model.getSentTime());

            }
        });
        llMain.addView(addView);

    }

    /**
     * Opens a full-screen translucent preview of one image with close and download buttons; the
     * dialog can also be dismissed with back.
     */
    private void openDialog(String imgUrl, String fileName, String time) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreviewImage = dialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image downloads are saved as IMG plus the sent time plus .jpg, so fileName is
                // replaced in checkForDownload. Example: time 123 gives IMG123.jpg.
                checkForDownload(imgUrl,fileName,"image",time);
            }
        });
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            // Loaded without a placeholder; an empty URL leaves the preview blank.
            PicassoProvider.get().load(imgUrl).into(ivPreviewImage);
        }


        btnIvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    /**
     * Opens a full-screen video player for the URL. The delete button of the shared preview layout
     * is hidden because this screen only views and downloads.
     */
    private void openVideoDialog(String url,String name, String time) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_video);
        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = dialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);
        AndExoPlayerView andExoPlayerView = dialog.findViewById(R.id.andExoPlayerView);
        if (url != null && !url.equalsIgnoreCase("")) {
            andExoPlayerView.setSource(url);
        }


        btnIvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        ivDownload.setOnClickListener(v->{
            // The player dialog is closed first, so the progress dialog or file viewer that
            // follows is not stacked on top of the video.
            dialog.dismiss();
            checkForDownload(url,name,"video",time);
        });
        dialog.show();
    }
    /**
     * Builds the left-side image bubble for other users; it mirrors addRightAttachmentImage but
     * toggles the time from the card instead of a message layout.
     */
    public void addLeftAttachmentImage(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_img_attachment, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftMsgText = addView.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        AppCompatImageView ivLeftImg = addView.findViewById(R.id.ivLeftImg);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On left-side bubbles the whole card toggles the timestamp.
        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileUrl() != null && !model.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getAttachmentsArray().get(0).getFileUrl()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(ivLeftImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getText() != null && !model.getText().equalsIgnoreCase("")) {
            tvLeftMsgText.setText(model.getText());
            tvLeftMsgText.setVisibility(View.VISIBLE);
        } else {
            tvLeftMsgText.setText("");
            tvLeftMsgText.setVisibility(View.GONE);
        }
        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(model.getAttachmentsArray().get(0).getFileUrl(),model.getAttachmentsArray().get(0).getFileName(),model.getSentTime());

            }
        });
        llMain.addView(addView);

    }
    /**
     * Builds the left-side audio bubble; the player, icon swap, 100 ms progress loop and seek
     * handling match addRightAttachmentAudio and share the same adapter fields.
     */
    public void addLeftAttachmentAudio(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        android.media.MediaPlayer[] mPlayer = new android.media.MediaPlayer[1];
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_audio_attachment, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvFileName = addView.findViewById(R.id.tvFileName);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        AppCompatImageView ivPlay = addView.findViewById(R.id.ivPlay);
        AppCompatImageView ivPause = addView.findViewById(R.id.ivPause);
        SeekBar seekBar = addView.findViewById(R.id.seekBar);
        // Clickability is turned off, but a SeekBar still takes drag input, and any change goes
        // through onProgressChanged below to seekTo.
        seekBar.setClickable(false);
        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileName() != null && !model.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(model.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prepared synchronously during bind, as on the right side; a failed setDataSource or
        // prepare is only printed.
        mPlayer[0] = new MediaPlayer();
        try {
            mPlayer[0].setDataSource(model.getAttachmentsArray().get(0).getFileUrl());
            mPlayer[0].prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer[0] != null)
                    mPlayer[0].pause();
                sTime = mPlayer[0].getCurrentPosition();
                seekBar.setProgress(sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer[0] != null) {
                    mPlayer[0].start();

                    eTime = mPlayer[0].getDuration();
                    sTime = mPlayer[0].getCurrentPosition();
                    if (oTime == 0) {
                        seekBar.setMax(eTime);
                        oTime = 1;
                    }
                    seekBar.setProgress(sTime);
                    Runnable r = new Runnable() {
                        public void run() {
                            sTime = mPlayer[0].getCurrentPosition();
                            seekBar.setProgress(sTime);
                            hdlr.postDelayed(this, 100);
                        }
                    };
                    hdlr.postDelayed(r, 100);
                    ivPlay.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayer[0] != null) {
                    mPlayer[0].seekTo(progress);
                    seekBar.setProgress(progress);
                    int duration = mPlayer[0].getDuration();
                    if (progress == duration) {
                        ivPause.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        llMain.addView(addView);

    }
    /**
     * Builds the left-side file bubble; tapping the file name follows the same permission check
     * and download path as addRightAttachmentFile.
     */
    public void addLeftAttachmentFile(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_file_attachment, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvFileName = addView.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = addView.findViewById(R.id.tvType);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileName() != null && !model.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvType.setText(model.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(model.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    // As on the right side, the context must be ActivityGroupChat for this cast.
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                } else {
                    checkForDownload(model.getAttachmentsArray().get(0).getFileUrl(), model.getAttachmentsArray().get(0).getFileName(), "file",model.getSentTime());
                }
            }
        });
        llMain.addView(addView);
    }
    /**
     * Builds the left-side video bubble with an inline preview and a tap area that opens
     * openVideoDialog.
     */
    public void addLeftAttachmentVideo(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_video_attachment, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftMsgText = addView.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        AndExoPlayerView andExoPlayerView = addView.findViewById(R.id.andExoPlayerView);
        RelativeLayout rlExoPlay = addView.findViewById(R.id.rlExoPlay);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (model.getAttachmentsArray().get(0).getFileUrl() != null && !model.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                andExoPlayerView.setSource(model.getAttachmentsArray().get(0).getFileUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Listener is attached after the source is set, but both read only the first attachment of
        // the message.
        rlExoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDialog(model.getAttachmentsArray().get(0).getFileUrl(),model.getAttachmentsArray().get(0).getFileName(),model.getSentTime());

            }
        });

        if (model.getText() != null && !model.getText().equalsIgnoreCase("")) {
            tvLeftMsgText.setText(model.getText());
            tvLeftMsgText.setVisibility(View.VISIBLE);
        } else {
            tvLeftMsgText.setText("");
            tvLeftMsgText.setVisibility(View.GONE);
        }
        llMain.addView(addView);

    }
    /**
     * Builds the own-side plain bubble used for text messages and for own items of any non-message
     * type.
     */
    public void addRightLayout(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_right, null);
        LinearLayout msgLayout = addView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = addView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = addView.findViewById(R.id.tvRightName);
        AppCompatTextView tvRightMsgText = addView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = addView.findViewById(R.id.tvRightDateTime);
        // Both branches set the same value; a null text shows as an empty TextView.
        if (model.getText() != null && !model.getText().equalsIgnoreCase("")) {
            tvRightMsgText.setText(model.getText());
        } else {
            tvRightMsgText.setText(model.getText());
        }

        // Unlike the other builders, the name is set only when a sender exists; with no sender, or
        // no first or last name, the name keeps its inflated text.
        if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
            tvRightName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
        } else if (model.getSentBy() != null && model.getSentBy().getFirstName() != null) {
            tvRightName.setText(model.getSentBy().getFirstName());

        }
        // Here the message text itself, not the surrounding layout, toggles the timestamp.
        tvRightMsgText.setOnClickListener(v -> {
            if(tvRightDateTime.getVisibility()==View.VISIBLE){
                tvRightDateTime.setVisibility(View.GONE);
            }else{
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });

        // The only builder where time parsing sits in a try: a null or non-numeric sentTime throws
        // NumberFormatException and the time keeps its inflated text.
        try {
            tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        llMain.addView(addView);

    }
    /**
     * Builds the left-side plain text bubble for other users' messages without attachments.
     */
    public void addLeftLayout(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_left, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftMsgText = addView.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null text is shown as empty.
        if (model.getText() != null) {
            tvLeftMsgText.setText(model.getText());
        } else {
            tvLeftMsgText.setText("");
        }

        llMain.addView(addView);

    }
    /**
     * Builds the left-side post card: title, description, optional like and comment counts, latest
     * comment and a horizontal strip of attachments.
     */
    public void addPostLeftLayout(MessageArray model, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_group_chat_left_post, null);
        CircleImageView civProfile = addView.findViewById(R.id.civProfile);
        CardView cvLeft = addView.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftMsgText = addView.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = addView.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = addView.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = addView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = addView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = addView.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = addView.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = addView.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = addView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = addView.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = addView.findViewById(R.id.rvAttachmentLeft);
        RelativeLayout rlComment = addView.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = addView.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = addView.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = addView.findViewById(R.id.ivShare);
        try {
            if (model.getSentBy() != null && model.getSentBy().getLastName() != null) {
                tvLeftName.setText(model.getSentBy().getFirstName() + " " + model.getSentBy().getLastName());
            } else {
                tvLeftName.setText(model.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvLeft.setOnClickListener(v -> {
            if(tvLeftDateTime.getVisibility()==View.VISIBLE){
                tvLeftDateTime.setVisibility(View.GONE);
            }else{
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (model.getSentTime() != null) {
            tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(model.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (model.getSentBy().getDisplayPicture() != null && !model.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(model.getSentBy().getDisplayPicture()).
                        placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A post shows its body in the title and description views, so the plain message text view
        // is hidden.
        llAttachment.setVisibility(View.VISIBLE);
        tvLeftMsgText.setVisibility(View.GONE);
        // A null title hides its view; an empty title still shows the view with no text.
        if (model.getTitle() != null) {
            tvLeftTitle.setText(model.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        if (model.getText() != null) {
            tvLeftTitleDesc.setText(model.getText());
        } else {
            tvLeftTitleDesc.setText("");
        }

        // Counts and comments are filled only when the post has attachments. In that branch
        // getReactions() and getCommentsInfo() must be non-null, or the bind throws.
        if (model.getAttachmentsArray() != null && model.getAttachmentsArray().size() > 0) {
            rlComment.setVisibility(View.VISIBLE);
            // The like count comes from the reaction with id 1, whoever reacted. If no entry has
            // id 1, the view keeps its inflated text.
            if (model.getReactions().size() > 0) {
                for (int i = 0; i < model.getReactions().size(); i++) {
                    if (model.getReactions().get(i).getReactionId() == 1) {
                        tvLikeCount.setText("" + model.getReactions().get(i).getNoOfReactions());
                        break;
                    }
                }
            } else {
                // With no reaction entries at all the like count is shown as 0.
                tvLikeCount.setText("0");
            }
            // A null comment count shows 0 rather than the text null.
            if (model.getCommentsInfo().getCount() != null) {
                tvCommentCount.setText("" + model.getCommentsInfo().getCount());
            } else {
                tvCommentCount.setText("0");
            }
            // The latest comment row appears only when the backend sent comment text.
            if (model.getCommentsInfo().getComment() != null) {
                rlCommentLayout.setVisibility(View.VISIBLE);
                tvRecentCommentDesc.setText(model.getCommentsInfo().getComment());
            } else {
                rlCommentLayout.setVisibility(View.GONE);
            }
            // Each bind creates a new layout manager and adapter for the nested list, since the
            // bubble view is freshly inflated.
            rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rvAttachmentLeft.setAdapter(new AttachmentAdapter(mContext, model.getAttachmentsArray()));
        } else {
            // Without attachments the strip is hidden; rlComment keeps the visibility it was
            // inflated with.
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        llMain.addView(addView);


    }

    /**
     * Builds the local file name from type and sent time and resolves it inside the public
     * Downloads folder. It opens an existing file, or downloads through openProgressDialog when
     * none is there.
     */
    public void checkForDownload(String url, String filename, String type, String time) {
        if (type.equalsIgnoreCase("image")) {
            // Image and video names depend only on the time, so attachments sharing a sent time
            // share one local file. A null time becomes the text null in the name.
            filename = "IMG" + time + ".jpg";
        } else {
            if (type.equalsIgnoreCase("video")) {
                filename = "VID" + time + ".mp4";
            } else {
                if (type.equalsIgnoreCase("file")) {
                    // Example: time 123 and name My Report.pdf give FILE123MyReport.pdf. A null
                    // filename makes replace throw for the file and audio types. Any other type
                    // keeps the name as passed.
                    filename = "FILE" + time + filename.replace(" ","");
                }else {
                    if (type.equalsIgnoreCase("audio")) {
                        filename = "AUD" + time + filename.replace(" ","");
                    }
                }
            }
        }
        // The empty child name resolves to the Downloads folder itself, created if absent.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        File downloadFile = new File(file, filename);
        // Names that resolve outside Downloads, such as one containing ../, end here silently with
        // no dialog or message.
        if (!isInsideFolder(file, downloadFile)) {
            return;
        }
        // A local copy is reused without contacting the server. Opening it needs read access;
        // without it the tap only asks for permission.
        if (downloadFile.exists()) {
            if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            } else {
                openFile(filename);
            }
        } else {
            // No local copy: the progress dialog starts the credential request and the S3
            // download.
            openProgressDialog(url, filename, type, time);
        }
    }
    /**
     * Shows a non-cancelable progress dialog with one row for the file name and its percentage,
     * then starts the backend lookup that leads to downloadFromS3.
     */
    public void openProgressDialog(String url, String fileName, String type, String time) {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog cannot be cancelled by the user; the download callbacks and the close button
        // are the only ways shown here to end it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvUpload = dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout llMain = dialog.findViewById(R.id.llMain);

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = view.findViewById(R.id.tvValue);
        llMain.addView(view);

        tvFileName.setText(fileName);
        // The request is enqueued before show(), but its callbacks run later on the main thread,
        // after show() has returned.
        getCredentialsForDownload(url, fileName, type, tvValue, btnClose, tvUpload, dialog, time);

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Close stays hidden until the transfer completes or reports an error.
        btnClose.setVisibility(View.GONE);
        dialog.show();
    }
    /**
     * Asks the backend where the file at this URL lives and which credentials to use for it.
     * Retrofit on Android delivers the callbacks on the main thread. An error answer or a failure
     * dismisses the dialog, which is not cancelable and would otherwise stay on screen.
     */
    public void getCredentialsForDownload(String download_url, String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time) {
        Call<SignUpResponse> bucketCall = null;
        // The remote URL is sent as is; the backend answers with the bucket, object path and
        // client settings used in downloadFromS3.
        bucketCall = new RetroClient().getApiService(mContext).getBucketAndPath(download_url);
        bucketCall.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {
                // response.body() is null for an unsuccessful response.
                if (response.body() == null) {
                    dialog.dismiss();
                    return;
                }
                // The result map is passed whole; a null map would make the first get in
                // downloadFromS3 throw, which the surrounding catch turns into closing the dialog.
                Map<String, String> s3Settings = response.body().getResult();
                try {
                    downloadFromS3(s3Settings, fileName, type, tvValue, btnClose, tvUpload, dialog, time, download_url);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
            }
        });
    }
    /**
     * Every value used here comes from the backend map. The keys max_error_retry,
     * connection_timeout and socket_timeout must be present as integer strings: requireNonNull
     * throws on a missing key and parseInt throws on text. Regions.fromName throws on an unknown
     * region name. The caller's try catches these and closes the progress dialog.
     */
    public void downloadFromS3(Map<String, String> responseBody, String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time, String url) {
        // Initializes the mobile client before any S3 object is built.
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucket = responseBody.get("bucket");
        String path = responseBody.get("path");
        String key = responseBody.get("key");
        String secret = responseBody.get("secret");
        String region = responseBody.get("region");
        int max_error_retry = Integer.parseInt(Objects.requireNonNull(responseBody.get("max_error_retry")));
        int connection_timeout = Integer.parseInt(Objects.requireNonNull(responseBody.get("connection_timeout")));
        int socket_timeout = Integer.parseInt(Objects.requireNonNull(responseBody.get("socket_timeout")));
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        // Static key and secret taken from the backend answer sign the requests of this client.
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client amazonS3Client = new AmazonS3Client(awsCredentials, clientConfiguration);
        // The region name must match an entry of the Regions enum.
        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        TransferUtilityOptions options = new TransferUtilityOptions();
        // One transfer thread, and the transfer service checks every 30 * 1000 = 30000 ms, which
        // is 30 seconds.
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30 * 1000);

        // The bucket from the map becomes the default, so download below only needs the object
        // path.
        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(amazonS3Client)
                .transferUtilityOptions(options)
                .defaultBucket(bucket)
                .build();

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!file.exists()) {
            file.mkdirs();
        }

        // fileName is the name built in checkForDownload, so the same checks apply again before
        // writing.
        File downloadFile = new File(file, fileName);
        // The dialog is closed here because a return would otherwise leave the non-cancelable
        // dialog on screen.
        if (!isInsideFolder(file, downloadFile)) {
            dialog.dismiss();
            return;
        }

        if (downloadFile.exists()) {

        } else {

        }
        Log.e("--->>>>", path);
        // Downloads the object at path in the default bucket into downloadFile; progress and
        // completion arrive through the listener set below.
        TransferObserver downloadObserver = transferUtility.download(path, downloadFile);


        downloadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED closes the dialog and opens the file; other states leave the
                // dialog as it is.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    dialog.dismiss();
                    openFile(fileName);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Example: 512000 of 2048000 bytes gives 25.0, shown as 25%. With both values 0
                // the division is NaN, which the int cast turns into 0.
                float percent = ((float) bytesCurrent / (float) bytesTotal) * 100;
                tvValue.setText((int) percent + "%");
            }

            @Override
            public void onError(int id, Exception error) {
                // On error the close button appears and the dialog stays open until the user
                // closes it; the error text is shown as a toast.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Checks that target resolves inside folder after canonicalization, which resolves .. segments
     * and symbolic links; an IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            // The separator is appended so a sibling such as /x/Download2/a does not match
            // /x/Download. Example: /x/Download/FILE1a.pdf passes; ../a.pdf resolves to /x/a.pdf
            // and fails. The folder itself also fails, since it lacks the trailing separator.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a file from the Downloads folder in another app through a content URI, choosing a MIME
     * type from the name.
     */
    public void openFile(String filename){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + filename);
        if (!isInsideFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file)) {
            return;
        }
        try {
            // The authority is the package name, so a FileProvider with that authority must cover
            // this path. Otherwise getUriForFile throws and the catch shows the toast.
            Uri path = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);


            // Checks are substring tests in order, and the first match wins. Example:
            // FILE123MyReport.pdf gets application/pdf; a .docx name already matches .doc, and
            // .png is sent as image/jpeg.
            if (filename.contains(".doc") || filename.contains(".docx")) {
                // Word document
                intent.setDataAndType(path, "application/msword");
            } else if (filename.contains(".pdf")) {
                // PDF file
                intent.setDataAndType(path, "application/pdf");
            } else if (filename.contains(".ppt") || filename.contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (filename.contains(".xls") || filename.contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (filename.contains(".zip")) {
                // ZIP file
                intent.setDataAndType(path, "application/zip");
            } else if (filename.contains(".rar")) {
                // RAR file
                intent.setDataAndType(path, "application/x-rar-compressed");
            } else if (filename.contains(".rtf")) {
                // RTF file
                intent.setDataAndType(path, "application/rtf");
            } else if (filename.contains(".wav")) {
                // WAV audio file
                intent.setDataAndType(path, "audio/x-wav");
            } else if (filename.contains(".mp3")) {
                // MP3 audio file
                intent.setDataAndType(path, "audio/mpeg");
            } else if (filename.contains(".gif")) {
                // GIF file
                intent.setDataAndType(path, "image/gif");
            } else if (filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png")) {
                // Image file
                intent.setDataAndType(path, "image/jpeg");
            } else if (filename.contains(".txt")) {
                // Text file
                intent.setDataAndType(path, "text/plain");
            } else if (filename.contains(".3gp") || filename.contains(".mpg") ||
                    filename.contains(".mpeg") || filename.contains(".mpe") ||
                    filename.contains(".mp4") || filename.contains(".avi")) {
                // Video files
                intent.setDataAndType(path, "video/*");
            } else {
                // Names matching none of the checks are offered to any app with a wildcard type.
                intent.setDataAndType(path, "*/*");
            }


            // Grants the receiving app read access to this one URI, which it needs to read a file
            // behind a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);


        } catch (Exception e) {
            // Catches both a missing FileProvider mapping and a missing viewer app, and shows the
            // same message for either.
            Utility.showToast(mContext, "No application found which can open the file");
        }

    }


}
