/*
 * Pages through picked image files, loading each with Picasso and showing its caption in an
 * editable field. Caption edits are written straight into the caller's caption list, which the
 * send button later hands over whole. Crop reports the page's position and file, and close reports
 * nothing. The buttons do nothing until a listener is set.
 */
package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.PreviewImg;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per picked image with its caption; captions.get(i) is kept as the caption of
 * fileList.get(i). Each page can crop its image, close the preview or send all images.
 */
public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private PreviewImg mClickListener;
    private ArrayList<File> fileList;
    /**
     * Needs at least as many entries as fileList, because binding reads captionList.get(position)
     * for each page.
     */
    private ArrayList<String> captionList;

    public PreviewImageAdapter(Context context, ArrayList<File> fileList, ArrayList<String> captionList) {
        this.mContext = context;
        this.fileList = fileList;
        this.captionList = captionList;
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(PreviewImg itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_preview_image, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder shows both while the file loads and when it cannot be loaded.
        PicassoProvider.get().load(fileList.get(position))
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .into(holder.ivImage);
        // setText fires the holder's watcher, which writes this same caption back at the row's
        // position and leaves the list unchanged.
        holder.etCaption.setText(captionList.get(position));
    }

    @Override
    public int getItemCount() {
        // The page count comes from fileList alone.
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivImage;
        AppCompatEditText etCaption;
        AppCompatButton btnCrop, btnClose, btnSend;

        ViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            etCaption = view.findViewById(R.id.etCaption);
            btnCrop = view.findViewById(R.id.btnCrop);
            btnClose = view.findViewById(R.id.btnClose);
            btnSend = view.findViewById(R.id.btnSend);

            // Attached once per holder, not once per bind, so a recycled row does not collect
            // extra watchers.
            etCaption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // NO_POSITION (-1) means the holder has no adapter position, as after its item is
                // removed. Edits made then are dropped instead of being written at index -1.
                @Override
                public void afterTextChanged(Editable s) {
                    // rows are recycled, so the caption goes to the row's current position
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        captionList.set(getAdapterPosition(), s.toString());
                }
            });
            btnCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current page's position and file, and the listener decides what
                    // cropping does.
                    if (mClickListener != null)
                        mClickListener.onImageItemClick(getAdapterPosition(), fileList.get(getAdapterPosition()));
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close carries no position or file.
                    if (mClickListener != null)
                        mClickListener.onImageItemClickClose();
                }
            });
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the full caption list, index-aligned with fileList, not just this
                    // page's caption.
                    if (mClickListener != null)
                        mClickListener.onImageItemClickSend(captionList);
                }
            });
        }
    }
}
