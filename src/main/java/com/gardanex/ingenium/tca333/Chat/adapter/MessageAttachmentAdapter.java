package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.tca333.R;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

/**
 * The attachments of one message, each shown by its file type (image, file or video), aligned to
 * the message's side ("left" for others, "right" for own messages).
 */
public class MessageAttachmentAdapter extends RecyclerView.Adapter<MessageAttachmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AttachmentsArray> attachmentsList;
    private String side;

    public MessageAttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, String side) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        this.side = side;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_message_attachment, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttachmentsArray attachment = attachmentsList.get(position);
        holder.llMain.setGravity(side.equalsIgnoreCase("right") ? Gravity.END : Gravity.START);

        if (attachment.getFileType().equalsIgnoreCase("image")) {
            holder.ivImg.setVisibility(View.VISIBLE);
            if (attachment.getFileUrl() != null && !attachment.getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(attachment.getFileUrl())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.app_logo)
                        .into(holder.ivImg);
            }
        } else {
            holder.ivImg.setVisibility(View.GONE);
        }

        if (attachment.getFileType().equalsIgnoreCase("file")) {
            holder.rlAttachment.setVisibility(View.VISIBLE);
            String fileName = attachment.getFileName();
            holder.tvFileName.setText(fileName.split("\\|")[0]);
            if (fileName.contains(".")) {
                holder.tvType.setText(fileName.substring(fileName.lastIndexOf(".")).toUpperCase());
            } else {
                holder.tvType.setText(attachment.getFileType());
            }
        } else {
            holder.rlAttachment.setVisibility(View.GONE);
        }

        if (attachment.getFileType().equalsIgnoreCase("video")) {
            holder.andExoPlayerView.setVisibility(View.VISIBLE);
            holder.andExoPlayerView.setSource(attachment.getFileUrl());
        } else {
            holder.andExoPlayerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return attachmentsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMain;
        AppCompatImageView ivImg;
        RelativeLayout rlAttachment;
        AppCompatTextView tvFileName, tvType;
        AndExoPlayerView andExoPlayerView;

        ViewHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.llMain);
            ivImg = view.findViewById(R.id.ivImg);
            rlAttachment = view.findViewById(R.id.rlAttachment);
            tvFileName = view.findViewById(R.id.tvFileName);
            tvType = view.findViewById(R.id.tvType);
            andExoPlayerView = view.findViewById(R.id.andExoPlayerView);
        }
    }
}
