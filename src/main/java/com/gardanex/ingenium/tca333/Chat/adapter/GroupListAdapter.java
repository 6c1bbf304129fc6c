/*
 * Shows the chat conversation list, with one row per Result giving its name, a preview of the last
 * message, a badge and an avatar. The conversation id and message passed to the constructor mark
 * one conversation as having just received newMsg, and that row's badge reads "New". Row clicks go
 * through UserViewHolder to the optional ChatGroupSelectionListener set with setClickListener. The
 * list is held by reference, and getItemCount replaces a null list with an empty one.
 */
package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.ChatGroupSelectionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.UserViewHolder> {
    private Context mContext;
    private ChatGroupSelectionListener mClickListener;
    private List<Result> list;
    /**
     * Compared, ignoring case, with each row's conversation id as a string; it must be non-null
     * because it is dereferenced for every row.
     */
    private String conversation_id;
    /**
     * Preview text written into the matching row before the last-message preview below replaces
     * it.
     */
    private String newMsg;

    public GroupListAdapter(Context context, List<Result> list, String conversation_id, String newMsg) {
        mContext = context;
        this.list = list;
        this.conversation_id = conversation_id;
        this.newMsg = newMsg;
    }

    public void setClickListener(ChatGroupSelectionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(UserViewHolder viewHolder, int position) {
        viewHolder.tvUserName.setText(list.get(position).getName());

        // Example: a conversation_id of "17" matches a Result whose getConversationId() prints as
        // "17", so that row gets newMsg and the "New" badge, and every other row hides the badge.
        if (conversation_id.equalsIgnoreCase(String.valueOf(list.get(position).getConversationId()))) {
            viewHolder.tv_contact.setText(newMsg);
            viewHolder.tvSeen.setText("New");
            viewHolder.tvSeen.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSeen.setVisibility(View.GONE);
        }

        // Both branches build the same preview: the text if it is non-empty, otherwise "image" for
        // file type "gallery", otherwise the raw file type. With no unread messages, the badge
        // keeps the state set above.
        if (list.get(position).getUnreadMessageCount() == 0) {
            if (list.get(position).getLastMessage().getText() != null && !list.get(position).getLastMessage().getText().equalsIgnoreCase("")) {
                viewHolder.tv_contact.setText(list.get(position).getLastMessage().getText());
            } else {
                if (list.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery")) {
                    viewHolder.tv_contact.setText("image");
                } else {
                    viewHolder.tv_contact.setText(list.get(position).getLastMessage().getFileType());
                }
            }
            if (list.get(position).getLastMessageTime().equalsIgnoreCase(String.valueOf(System.currentTimeMillis()))) {

            }
        } else {
            if (list.get(position).getLastMessage().getText() != null && !list.get(position).getLastMessage().getText().equalsIgnoreCase("")) {
                viewHolder.tv_contact.setText(list.get(position).getLastMessage().getText());
            } else {
                if (list.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery")) {
                    viewHolder.tv_contact.setText("image");
                } else {
                    viewHolder.tv_contact.setText(list.get(position).getLastMessage().getFileType());
                }
            }
            // The last-message time is compared as text with the current time in milliseconds;
            // unless they are equal, the badge shows the unread count, for example 3 shows "3".
            if (list.get(position).getLastMessageTime().equalsIgnoreCase(String.valueOf(System.currentTimeMillis()))) {
                viewHolder.tvSeen.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSeen.setText(list.get(position).getUnreadMessageCount() + "");
                viewHolder.tvSeen.setVisibility(View.VISIBLE);
            }
        }

        // A non-empty URL loads through Picasso with profile_male as the placeholder and error
        // image; otherwise any pending load is cancelled before the reset, so a recycled row never
        // shows another conversation's picture.
        if (list.get(position).getDisplayPicture() != null && !list.get(position).getDisplayPicture().equalsIgnoreCase("")) {
            PicassoProvider.get()
                    .load(list.get(position).getDisplayPicture())
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(viewHolder.civProfile);
        } else {
            PicassoProvider.get().cancelRequest(viewHolder.civProfile);
            viewHolder.civProfile.setImageResource(R.drawable.profile_male);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_list, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Once called, this leaves list non-null, so onBindViewHolder and the click handler can
        // index it.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list.size();
    }

    /**
     * The click listener is attached once per holder and reads the adapter position at click time,
     * so it follows the row as the holder is recycled.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvUserName, tv_contact;
        CircleImageView civProfile;
        AppCompatTextView tvSeen;

        UserViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                tvUserName = itemView.findViewById(R.id.tvUserName);
                tv_contact = itemView.findViewById(R.id.tv_contact);
                civProfile = itemView.findViewById(R.id.civProfile);
                tvSeen = itemView.findViewById(R.id.tvSeen);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is optional, and a row with no position (while the list
                        // updates) is ignored. A click passes the adapter position, the
                        // conversation id as a string, and the conversation name.
                        if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                            mClickListener.onItemClick(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getConversationId()), list.get(getAdapterPosition()).getName());
                    }
                });
            }
        }
    }
}
