/*
 * Shows each attachment of a chat message as one RecyclerView row, choosing among an image view, a
 * file name and type card, and a video player by the attachment's file type. onCreateViewHolder
 * inflates item_attachment_content, and the ViewHolder looks up its child views once.
 * onBindViewHolder then shows the view that matches the type and hides the other two. Type checks
 * ignore case, and a type other than "image", "file" or "video" hides all three views. The adapter
 * keeps the caller's list reference and reads it by position.
 */
package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.tca333.R;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Both getItemCount and onBindViewHolder read this same list, so when it changes, the adapter
     * must be notified before the rows update.
     */
    private List<AttachmentsArray> attachmentsList = null;

    public AttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the root's layout params resolve against it.
        View itemLayoutView = mInflater.inflate(R.layout.item_attachment_content, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each of the three type checks sets visibility in both directions because holders are
        // reused across positions. Without that, a row that showed an image before would keep
        // showing it for a file or video.
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("image")){
            holder.ivLeftImg.setVisibility(View.VISIBLE);

            //load attachment image or set default

            try {
                if (attachmentsList.get(position).getFileUrl() != null && !attachmentsList.get(position).getFileUrl().equalsIgnoreCase("")) {
                    // The profile_male drawable shows while the image loads, and app_logo shows if
                    // the load fails. An empty or null URL skips the load and shows the layout's
                    // image_place_holder.
                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.app_logo)
                            .into(holder.ivLeftImg);
                } else {
                    // Cancelling stops an earlier load for this reused view from finishing later
                    // and covering the placeholder.
                    PicassoProvider.get().cancelRequest(holder.ivLeftImg);
                    holder.ivLeftImg.setImageResource(R.drawable.image_place_holder);
                }
            } catch (Exception e) {
                // A failure here is only logged. The image view keeps whatever it held, and the
                // file and video parts of the row still bind.
                e.printStackTrace();
            }
        }else{
            holder.ivLeftImg.setVisibility(View.GONE);
        }

        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("file")){
            holder.rlAttachment.setVisibility(View.VISIBLE);

            // file name is stored as "name|extra", split on the literal pipe
            String list[] = attachmentsList.get(position).getFileName().split("\\|");

            // For "photo.png|abc" the name shown is "photo.png". A name with no pipe comes back
            // whole.
            String fileName = list[0];
            String fileExt = list.length > 1 ? list[1] : "";
            holder.tvFileName.setText(fileName);

            // The type label is the text from the last dot onward, upper-cased. For example
            // "report.pdf" gives ".PDF". A name with no dot shows the file type instead.
            int dot = attachmentsList.get(position).getFileName().lastIndexOf(".");
            // The dot search runs on the full stored name, so any text after the pipe is included
            // in the label.
            String extension = dot >= 0 ? attachmentsList.get(position).getFileName().substring(dot) : null;
            if(extension != null){
                holder.tvType.setText(extension.toUpperCase());
            }else {
                holder.tvType.setText(attachmentsList.get(position).getFileType());
            }
        }else{
            holder.rlAttachment.setVisibility(View.GONE);
        }

        //play video
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("video")){
            holder.andExoPlayerView.setVisibility(View.VISIBLE);

            // The URL is handed to the player on every bind, so a reused holder switches to the
            // current row's video.
            holder.andExoPlayerView.setSource(attachmentsList.get(position).getFileUrl());
        }else{
            holder.andExoPlayerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return attachmentsList.size();
    }

    /**
     * The child views are resolved once when the holder is created, so binding a row doesn't
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivLeftImg;
        RelativeLayout rlAttachment;
        AppCompatTextView tvFileName, tvType;
        AndExoPlayerView andExoPlayerView;


        ViewHolder(View view) {
            super(view);

            ivLeftImg = view.findViewById(R.id.ivLeftImg);
            rlAttachment = view.findViewById(R.id.rlAttachment);
            tvFileName = view.findViewById(R.id.tvFileName);
            tvType = view.findViewById(R.id.tvType);
            andExoPlayerView = view.findViewById(R.id.andExoPlayerView);
        }
    }
}
