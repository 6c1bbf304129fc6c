/*
 * Shows a group conversation as a RecyclerView list with one item_group_chat row per message. Each
 * row holds a right-hand layout for the viewing user's own messages and a left-hand layout for
 * everyone else's. onBindViewHolder picks the side by comparing the sender's id with the client
 * user id given at construction, then fills in the sender's name, send time and profile picture.
 * On the left, a message of type "message" shows plain text. Any other type shows a title, a
 * description, a nested AttachmentAdapter list, a like count and the latest comment. The right
 * side shows only text.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.tca333.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.ChatAppMsgViewHolder> {

    private List<MessageArray> msgList = null;
    private Context mContext;

    /**
     * Id of the user viewing the chat. Messages whose sender id matches it are drawn on the right.
     */
    private String clientUserId = "";


    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public GroupChatAdapter(Context context, List<MessageArray> msgList, String clientUserId) {
        this.mContext = context;
        this.msgList = msgList;
        this.clientUserId = clientUserId;
    }

    /**
     * Each branch ends by hiding the other side's layout, because a reused holder may still show
     * the side used by its previous message.
     */
    @Override
    public void onBindViewHolder(ChatAppMsgViewHolder holder, int pos) {

        MessageArray messageArray = msgList.get(pos);

        // The sender id is turned into a string, and every ".0" is removed from clientUserId
        // before the two are compared ignoring case. For example, an id passed in as "42.0"
        // becomes "42" and matches sender 42.
        if (String.valueOf(messageArray.getClientUserClientUserId()).equalsIgnoreCase(clientUserId.replace(".0", ""))) {

            //show right msg layout
            holder.rightMsgLayout.setVisibility(View.VISIBLE);

            // A null text clears the view, so text from the holder's previous message can't stay
            // on screen.
            if (messageArray.getText() != null) {
                holder.rightMsgTextView.setText(messageArray.getText());
            } else {
                holder.rightMsgTextView.setText("");
            }

            //Set name
            if (messageArray.getSentBy().getLastName() != null) {
                holder.tvRightName.setText(messageArray.getSentBy().getFirstName() + " " + messageArray.getSentBy().getLastName());
            } else {
                holder.tvRightName.setText(messageArray.getSentBy().getFirstName());
            }

            //Set Date & Time
            holder.tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(messageArray.getSentTime())));

            //load Profile picture or set default

            try {
                // The picture loads only for a non-empty URL. The same default drawable covers
                // loading, failure and a missing URL.
                if (messageArray.getSentBy().getDisplayPicture() != null && !messageArray.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(messageArray.getSentBy().getDisplayPicture())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.civRightProfile);
                } else {
                    // Cancelling stops an earlier load for this reused view from finishing later
                    // and replacing the default picture.
                    PicassoProvider.get().cancelRequest(holder.civRightProfile);
                    holder.civRightProfile.setImageResource(R.drawable.profile_male);
                }
            } catch (Exception e) {
                // A picture failure is only logged, and the rest of the row still binds.
                e.printStackTrace();
            }

            //hide left msg layout
            holder.leftMsgLayout.setVisibility(View.GONE);

        } else {

            //Chat layout left
            holder.leftMsgLayout.setVisibility(View.VISIBLE);

            //Set Name
            if (messageArray.getSentBy().getLastName() != null) {
                holder.tvLeftName.setText(messageArray.getSentBy().getFirstName() + " " + messageArray.getSentBy().getLastName());
            } else {
                holder.tvLeftName.setText(messageArray.getSentBy().getFirstName());
            }

            //Set Date & Time
            holder.tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(messageArray.getSentTime())));

            //load Profile picture or set default

            try {
                // The other sender's picture follows the same rule as the right side: a non-empty
                // URL loads, and anything else shows the default.
                if (messageArray.getSentBy().getDisplayPicture() != null && !messageArray.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(messageArray.getSentBy().getDisplayPicture())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.civProfile);
                } else {
                    PicassoProvider.get().cancelRequest(holder.civProfile);
                    holder.civProfile.setImageResource(R.drawable.profile_male);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The type check ignores case, and any type other than "message" is handled as an
            // attachment post.
            if (messageArray.getType().equalsIgnoreCase("message")) {
                holder.leftMsgTextView.setVisibility(View.VISIBLE);
                holder.llAttachment.setVisibility(View.GONE);

                //Show only text layout
                if (messageArray.getText() != null) {
                    holder.leftMsgTextView.setText(messageArray.getText());
                } else {
                    holder.leftMsgTextView.setText("");
                }
            } else {
                // The text view and the attachment block switch visibility in both branches, for
                // the same reuse reason.
                holder.leftMsgTextView.setVisibility(View.GONE);
                holder.llAttachment.setVisibility(View.VISIBLE);

                // A null title hides the title view instead of showing an empty line.
                if (messageArray.getTitle() != null) {
                    holder.tvLeftTitle.setText(messageArray.getTitle());
                    holder.tvLeftTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLeftTitle.setVisibility(View.GONE);
                }

                if (messageArray.getText() != null) {
                    holder.tvLeftTitleDesc.setText(messageArray.getText());
                } else {
                    holder.tvLeftTitleDesc.setText("");
                }

                //Set attachments
                if (messageArray.getAttachmentsArray().size() > 0) {
                    holder.rvAttachmentLeft.setVisibility(View.VISIBLE);
                    holder.rlComment.setVisibility(View.VISIBLE);

                    // The like count comes from the first reaction with id 1, whoever reacted,
                    // and is "0" when there is none.
                    if (messageArray.getReactions().size() > 0) {
                        // The count is reset to "0" before the search. A holder reused from
                        // another message then won't show that message's count when no reaction
                        // has id 1.
                        holder.tvLikeCount.setText("0");
                        for (int i = 0; i < messageArray.getReactions().size(); i++) {
                            if(messageArray.getReactions().get(i).getReactionId() == 1){
                                holder.tvLikeCount.setText(messageArray.getReactions().get(i).getNoOfReactions()+"");
                                break;
                            }
                        }
                    } else {
                        holder.tvLikeCount.setText("0");
                    }

                    // A null comment count hides the recent-comment block. Otherwise the count is
                    // shown as text next to the latest comment.
                    if (messageArray.getCommentsInfo().getCount() != null) {
                        holder.tvCommentCount.setText(messageArray.getCommentsInfo().getCount() + "");
                        holder.rlCommentLayout.setVisibility(View.VISIBLE);
                        holder.tvRecentCommentDesc.setText(messageArray.getCommentsInfo().getComment());
                    } else {
                        holder.rlCommentLayout.setVisibility(View.GONE);
                    }

                    // Scrolling is turned off in both directions, so the nested list doesn't take
                    // scroll gestures from the outer chat list and grows to fit its rows.
                    holder.rvAttachmentLeft.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    });

                    // A new adapter is built on every bind over this message's own attachments, so
                    // the nested rows always match the message now bound to the holder.
                    AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, messageArray.getAttachmentsArray());
                    holder.rvAttachmentLeft.setAdapter(attachmentAdapter);
                } else {
                    // All three parts are hidden here, so a reused holder doesn't keep attachments
                    // or counts from an earlier message.
                    holder.rvAttachmentLeft.setVisibility(View.GONE);
                    holder.rlComment.setVisibility(View.GONE);
                    holder.rlCommentLayout.setVisibility(View.GONE);
                }
            }
            //hide right msg layout
            holder.rightMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatAppMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // The row is inflated with the parent's context, and attachToRoot is false because the
        // RecyclerView adds it.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat, parent, false);

        return new ChatAppMsgViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is swapped for an empty one, so the adapter reports zero rows. That empty
        // list also becomes the one onBindViewHolder reads.
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        return msgList.size();
    }

    /**
     * ViewHolder class
     */
    static class ChatAppMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are package-visible so onBindViewHolder can set them directly, and each one is
         * resolved once in the constructor.
         */
        RelativeLayout rlCommentLayout, rlComment;
        LinearLayout leftMsgLayout, rightMsgLayout, llAttachment;
        AppCompatTextView leftMsgTextView, rightMsgTextView, tvLeftTitle, tvLeftTitleDesc, tvLeftName, tvLeftDateTime, tvRightName, tvRightDateTime, tvRecentCommentUser, tvRecentCommentDesc, tvLikeCount, tvCommentCount;
        CircleImageView civProfile, civRightProfile, civCommentProfile;
        AppCompatImageView ivLeftImg, ivShare;
        RecyclerView rvAttachmentLeft;

        ChatAppMsgViewHolder(View v) {
            super(v);

            // The lookups run only for a non-null view. With a null view, every field stays null.
            if (v != null) {
                rvAttachmentLeft = v.findViewById(R.id.rvAttachmentLeft);
                tvRecentCommentDesc = v.findViewById(R.id.tvRecentCommentDesc);
                tvRecentCommentUser = v.findViewById(R.id.tvRecentCommentUser);
                civCommentProfile = v.findViewById(R.id.civCommentProfile);
                rlCommentLayout = v.findViewById(R.id.rlCommentLayout);
                ivShare = v.findViewById(R.id.ivShare);
                tvCommentCount = v.findViewById(R.id.tvCommentCount);
                tvLikeCount = v.findViewById(R.id.tvLikeCount);
                rlComment = v.findViewById(R.id.rlComment);
                ivLeftImg = v.findViewById(R.id.ivLeftImg);
                tvLeftTitleDesc = v.findViewById(R.id.tvLeftTitleDesc);
                tvLeftTitle = v.findViewById(R.id.tvLeftTitle);
                llAttachment = v.findViewById(R.id.llAttachment);
                leftMsgLayout = v.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = v.findViewById(R.id.chat_right_msg_layout);
                leftMsgTextView = v.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView = v.findViewById(R.id.chat_right_msg_text_view);
                civProfile = v.findViewById(R.id.civProfile);
                civRightProfile = v.findViewById(R.id.civRightProfile);
                tvLeftDateTime = v.findViewById(R.id.tvLeftDateTime);
                tvLeftName = v.findViewById(R.id.tvLeftName);
                tvRightDateTime = v.findViewById(R.id.tvRightDateTime);
                tvRightName = v.findViewById(R.id.tvRightName);
            }
        }
    }

}
