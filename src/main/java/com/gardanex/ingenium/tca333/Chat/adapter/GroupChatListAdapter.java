/*
 * Binds a list of conversation messages into a RecyclerView. Each message is drawn as a right-hand
 * bubble when the current user sent it, or as a left-hand entry (plain message or post card) when
 * someone else did, and an optional last row shows a loading indicator. The adapter keeps the
 * caller's list by reference and changes it directly through addItems, addItem, addLoading,
 * removeLoading and clear, each followed by a RecyclerView notification. getItemViewType and
 * onCreateViewHolder choose between ViewHolder and ProgressHolder, and onBindViewHolder passes
 * only the position to the holder's onBind. While the loader flag is set, the placeholder must
 * stay the last element, because only the last position is treated as the loading row.
 */
package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gardanex.ingenium.tca333.Helper.BaseViewHolder;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.tca333.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Every row, including the loading placeholder, is an element of mPostItems, so positions map
 * directly to list indexes.
 */
public class GroupChatListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    /**
     * Held by reference, not copied, so changes made here and by the caller are seen by both;
     * getItemCount treats null as empty.
     */
    private List<MessageArray> mPostItems;
    /**
     * Set by addLoading and cleared by removeLoading; while true, the last list position is
     * rendered as the loading row.
     */
    private boolean isLoaderVisible = false;
    private Context mContext;
    /**
     * Id of the current user, compared with each message's sender id in ViewHolder.onBind to
     * choose the right-hand layout.
     */
    private String clientUserId = "";

    public GroupChatListAdapter(Context context, List<MessageArray> postItems, String client_user_id) {
        mContext = context;
        mPostItems = postItems;
        this.clientUserId = client_user_id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated without being attached to the parent, because RecyclerView
        // attaches the row view itself.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads its item from mPostItems; ProgressHolder
        // does not override onBind, so it uses BaseViewHolder's version.
        holder.onBind(position);

    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // Example: with 21 entries and the loader shown, position 20 is the placeholder added
            // by addLoading, and positions 0 to 19 are message rows.
            return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Appends at the end and redraws every row; call removeLoading first so that the placeholder
     * does not end up in the middle of the list.
     */
    public void addItems(List<MessageArray> postItems) {
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addItem(MessageArray postItem) {
        // Inserting at index 0 puts the newest message first in list order, and the full refresh
        // rebinds every row.
        mPostItems.add(0, postItem);
        notifyDataSetChanged();
    }

    public void addLoading() {
        // The flag is set before the insert is dispatched, so when the RecyclerView asks for the
        // new last position's type it gets VIEW_TYPE_LOADING.
        isLoaderVisible = true;
        // An empty MessageArray serves only as the placeholder element; it is never read as a
        // message.
        mPostItems.add(new MessageArray());
        notifyItemInserted(mPostItems.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Removes the last element on the assumption that it is the placeholder; on an empty list
        // the position is -1 and getItem throws.
        int position = mPostItems.size() - 1;
        MessageArray item = getItem(position);
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        // Empties the shared list but leaves isLoaderVisible unchanged.
        mPostItems.clear();
        notifyDataSetChanged();
    }

    MessageArray getItem(int position) {
        return mPostItems.get(position);
    }


    /**
     * One layout holds both the left and the right message variants; onBind shows one and hides
     * the other, so a recycled holder that last showed the other side is corrected.
     */
    public class ViewHolder extends BaseViewHolder {
        CircleImageView civCommentProfile;
        AppCompatTextView tvCommentCount;
        AppCompatTextView tvLikeCount;
        AppCompatTextView tvRecentCommentUser;
        AppCompatTextView tvRecentCommentDesc;
        RecyclerView rvAttachmentLeft;
        AppCompatImageView ivLeftImg;
        LinearLayout llAttachment;
        AppCompatImageView ivShare;
        RelativeLayout rlComment;
        RelativeLayout rlCommentLayout;
        AppCompatTextView tvLeftTitle;
        AppCompatTextView tvLeftTitleDesc;
        LinearLayout leftMsgLayout;
        LinearLayout rightMsgLayout;
        AppCompatTextView leftMsgTextView;
        AppCompatTextView rightMsgTextView;
        CircleImageView civProfile;
        CircleImageView civRightProfile;
        AppCompatTextView tvLeftDateTime;
        AppCompatTextView tvLeftName;
        AppCompatTextView tvRightDateTime;
        AppCompatTextView tvRightName;

        RecyclerView rvAttachmentRight;

        CardView cvRightAttachment;

        CardView cvRight;

        /**
         * Resolves every child view once per holder, so onBind does no lookups.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rvAttachmentLeft = itemView.findViewById(R.id.rvAttachmentLeft);
            tvRecentCommentDesc = itemView.findViewById(R.id.tvRecentCommentDesc);
            tvRecentCommentUser = itemView.findViewById(R.id.tvRecentCommentUser);
            civCommentProfile = itemView.findViewById(R.id.civCommentProfile);
            rlCommentLayout = itemView.findViewById(R.id.rlCommentLayout);
            ivShare = itemView.findViewById(R.id.ivShare);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            rlComment = itemView.findViewById(R.id.rlComment);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            tvLeftTitleDesc = itemView.findViewById(R.id.tvLeftTitleDesc);
            tvLeftTitle = itemView.findViewById(R.id.tvLeftTitle);
            llAttachment = itemView.findViewById(R.id.llAttachment);
            leftMsgLayout = itemView.findViewById(R.id.chat_left_msg_layout);
            rightMsgLayout = itemView.findViewById(R.id.chat_right_msg_layout);
            leftMsgTextView = itemView.findViewById(R.id.chat_left_msg_text_view);
            rightMsgTextView = itemView.findViewById(R.id.chat_right_msg_text_view);
            civProfile = itemView.findViewById(R.id.civProfile);
            civRightProfile = itemView.findViewById(R.id.civRightProfile);
            tvLeftDateTime = itemView.findViewById(R.id.tvLeftDateTime);
            tvLeftName = itemView.findViewById(R.id.tvLeftName);
            tvRightDateTime = itemView.findViewById(R.id.tvRightDateTime);
            tvRightName = itemView.findViewById(R.id.tvRightName);
            rvAttachmentRight = itemView.findViewById(R.id.rvAttachmentRight);
            cvRightAttachment = itemView.findViewById(R.id.cvRightAttachment);
            cvRight = itemView.findViewById(R.id.cvRight);
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The holder is an inner class, so it reads the adapter's list directly.
            MessageArray postItem = mPostItems.get(position);
            // Messages sent by the current user go on the right; the stored id may carry a ".0" suffix
            if (String.valueOf(postItem.getClientUserClientUserId()).equalsIgnoreCase(clientUserId.replace(".0", ""))) {
                // Example: a clientUserId of "42.0" is compared as "42" and matches a sender whose
                // id prints as "42".
                rightMsgLayout.setVisibility(View.VISIBLE);
                // Null or empty text hides the bubble card; the attachment card below is handled
                // on its own, so a message with only attachments shows just that card.
                if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
                    rightMsgTextView.setText(postItem.getText());
                    cvRight.setVisibility(View.VISIBLE);
                } else {
                    cvRight.setVisibility(View.GONE);
                    rightMsgTextView.setText(postItem.getText());
                }
                // The full name needs a non-null last name; otherwise the first name alone is
                // used, then blank.
                if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                    tvRightName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
                } else if (postItem.getSentBy() != null && postItem.getSentBy().getFirstName() != null) {
                    tvRightName.setText(postItem.getSentBy().getFirstName());
                } else {
                    tvRightName.setText("");
                }
                // sentTime is parsed as a long; a null or non-numeric value throws, is caught, and
                // binding continues.
                try {
                    tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getSentBy() may be null. The resulting exception is caught. The avatar is reset
                // to profile_male first, so it never keeps another message's picture.
                PicassoProvider.get().cancelRequest(civRightProfile);
                civRightProfile.setImageResource(R.drawable.profile_male);
                try {
                    // An empty URL keeps the default avatar set just above; otherwise Picasso
                    // shows profile_male while loading and on failure.
                    if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                        PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                                .placeholder(R.drawable.profile_male)
                                .error(R.drawable.profile_male)
                                .into(civRightProfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new vertical LinearLayoutManager and MessageAttachmentAdapter are created on
                // every bind, with "right" passed as the side.
                if (postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
                    cvRightAttachment.setVisibility(View.VISIBLE);
                    rvAttachmentRight.setLayoutManager(new LinearLayoutManager(mContext));
                    MessageAttachmentAdapter messageAttachmentAdapter = new MessageAttachmentAdapter(mContext, postItem.getAttachmentsArray(), "right");
                    rvAttachmentRight.setAdapter(messageAttachmentAdapter);
                } else {
                    cvRightAttachment.setVisibility(View.GONE);
                }


                // Hidden after the right side is filled, because a recycled holder may last have
                // shown a left-hand message.
                leftMsgLayout.setVisibility(View.GONE);
            } else {
                // Name, time and avatar are set first; the body then depends on the message type.
                leftMsgLayout.setVisibility(View.VISIBLE);

                // A null getSentBy() throws inside this try, and the name falls back to blank.
                try {
                    if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                        tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
                    } else {
                        tvLeftName.setText(postItem.getSentBy().getFirstName());
                    }
                } catch (Exception e) {
                    tvLeftName.setText("");
                    e.printStackTrace();
                }

                // A null time clears the text; a non-null time is parsed as a long before
                // formatting.
                if (postItem.getSentTime() != null) {
                    tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
                } else {
                    tvLeftDateTime.setText("");
                }

                // Any pending avatar load is cancelled and the default image set before a new
                // load, so a recycled row never shows another sender's picture.
                PicassoProvider.get().cancelRequest(civProfile);
                civProfile.setImageResource(R.drawable.profile_male);
                try {
                    if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                        PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                                .placeholder(R.drawable.profile_male)
                                .error(R.drawable.profile_male)
                                .into(civProfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Types equal to "message", ignoring case, show a text bubble with any attachments
                // listed vertically; every other type renders as a post card with title, text,
                // reactions and comments.
                if (postItem.getType() != null && postItem.getType().equalsIgnoreCase("message")) {
                    leftMsgTextView.setVisibility(View.VISIBLE);
                    if (postItem.getText() != null) {
                        leftMsgTextView.setText(postItem.getText());
                    } else {
                        leftMsgTextView.setText("");
                    }
                    if (postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
                        llAttachment.setVisibility(View.VISIBLE);
                        rvAttachmentLeft.setVisibility(View.VISIBLE);

                        // Post-only views are hidden so that a plain message with attachments
                        // shows just the attachment list.
                        rlComment.setVisibility(View.GONE);
                        rlCommentLayout.setVisibility(View.GONE);
                        tvLeftTitle.setVisibility(View.GONE);
                        tvLeftTitleDesc.setVisibility(View.GONE);


                        rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext));
                        MessageAttachmentAdapter messageAttachmentAdapter = new MessageAttachmentAdapter(mContext, postItem.getAttachmentsArray(), "left");
                        rvAttachmentLeft.setAdapter(messageAttachmentAdapter);
                    } else {
                        llAttachment.setVisibility(View.GONE);
                    }
                } else {

                    // Post card: the attachment container is shown, the bubble text is hidden, and
                    // the text goes into tvLeftTitleDesc instead.
                    llAttachment.setVisibility(View.VISIBLE);
                    leftMsgTextView.setVisibility(View.GONE);
                    tvLeftTitleDesc.setVisibility(View.VISIBLE);
                    if (postItem.getTitle() != null) {
                        // A null title hides the title view rather than leaving an empty line.
                        tvLeftTitle.setText(postItem.getTitle());
                        tvLeftTitle.setVisibility(View.VISIBLE);
                    } else {
                        tvLeftTitle.setVisibility(View.GONE);
                    }

                    if (postItem.getText() != null) {
                        tvLeftTitleDesc.setText(postItem.getText());
                    } else {
                        tvLeftTitleDesc.setText("");
                    }

                    // With attachments, the like and comment counts are shown and the attachments
                    // scroll horizontally; without attachments, those areas are hidden.
                    if (postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
                        rlComment.setVisibility(View.VISIBLE);
                        rvAttachmentLeft.setVisibility(View.VISIBLE);
                        // The entry with reaction id 1 goes into tvLikeCount, whoever reacted. If
                        // no entry has that id, the count is "0".
                        if (postItem.getReactions().size() > 0) {
                            tvLikeCount.setText("0");

                            // Example: reactions [{id 2, count 5}, {id 1, count 3}] show "3"; the
                            // loop stops at the first entry with id 1.
                            for (int i = 0; i < postItem.getReactions().size(); i++) {
                                if (postItem.getReactions().get(i).getReactionId() == 1) {
                                    tvLikeCount.setText(postItem.getReactions().get(i).getNoOfReactions() + "");
                                    break;
                                }
                            }
                        } else {
                            tvLikeCount.setText("0");
                        }

                        // A null count shows "0"; a non-null latest comment shows the
                        // recent-comment row with its text.
                        if (postItem.getCommentsInfo().getCount() != null) {
                            tvCommentCount.setText(postItem.getCommentsInfo().getCount() + "");
                        } else {
                            tvCommentCount.setText("0");
                        }
                        if (postItem.getCommentsInfo().getComment() != null) {
                            rlCommentLayout.setVisibility(View.VISIBLE);
                            tvRecentCommentDesc.setText(postItem.getCommentsInfo().getComment());
                        } else {
                            rlCommentLayout.setVisibility(View.GONE);
                        }

                        // Horizontal here, unlike the vertical list used for plain messages, and
                        // filled by AttachmentAdapter rather than MessageAttachmentAdapter.
                        rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, postItem.getAttachmentsArray());
                        rvAttachmentLeft.setAdapter(attachmentAdapter);
                    } else {
                        rvAttachmentLeft.setVisibility(View.GONE);
                        rlComment.setVisibility(View.GONE);
                        rlCommentLayout.setVisibility(View.GONE);
                    }

                }
                // Hidden last, so a holder recycled from a right-hand message shows only the left
                // side.
                rightMsgLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Holder for the loading placeholder row; it defines no binding of its own for the item.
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


}
