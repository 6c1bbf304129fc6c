/*
 * One conversation row of the chat list, filled by Gson with snake_case keys mapped through
 * SerializedName. It has getters only.
 */
package com.gardanex.ingenium.tca333.Model.response.ChatListResponse;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("conversation_id")
    private Integer conversationId;
    private String name;
    @SerializedName("unread_message_count")
    private int unreadMessageCount;
    @SerializedName("last_message")
    private LastMessage lastMessage;
    @SerializedName("last_message_time")
    private String lastMessageTime;
    @SerializedName("display_picture")
    private String displayPicture;

    public Integer getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    /**
     * Only text and file_type of the last message are kept, and any other keys in it are ignored.
     */
    public static class LastMessage {
        private String text;
        @SerializedName("file_type")
        private String fileType;

        public String getText() {
            return text;
        }

        public String getFileType() {
            return fileType;
        }
    }
}
