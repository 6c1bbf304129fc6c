package com.gardanex.ingenium.tca333.Chat.adapter;

import android.content.Context;

import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;

import java.util.List;

/**
 * The attachments of a message in GroupChatListAdapter, on either side: the rows of AttachmentAdapter.
 */
public class MessageAttachmentAdapter extends AttachmentAdapter {

    public MessageAttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, String side) {
        super(context, attachmentsList);
    }
}
