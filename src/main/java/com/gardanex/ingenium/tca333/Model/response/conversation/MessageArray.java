/*
 * Describes one chat message as Gson reads it from JSON: who sent it, its text, type, title and
 * send time, its attachments, its reactions and its comment summary. Annotated fields take
 * snake_case keys, and the others are matched by name. There are setters for the chat id, sender,
 * text, type, client user id and attachments, so those can be filled in code as well as parsed.
 * Title, send time, reactions and comments info are read-only.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageArray {
    @SerializedName("chat_id")
    private Integer chatId;
    @SerializedName("client_user_client_user_id")
    private String clientUserClientUserId;
    private String text;
    private String type;
    private String title;
    @SerializedName("sent_time")
    private String sentTime;
    @SerializedName("sent_by")
    private SentBy sentBy;
    /**
     * The attachments are listed under the key attachments_array, and this stays null when that
     * key is absent.
     */
    @SerializedName("attachments_array")
    private List<AttachmentsArray> attachmentsArray;
    /**
     * This is a primitive boolean, so a missing key reads as false, never null, and
     * getHasUserReacted returns it unchanged.
     */
    @SerializedName("has_user_reacted")
    private boolean hasUserReacted;
    private List<Reaction> reactions;
    @SerializedName("comments_info")
    private CommentsInfo commentsInfo;

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(String clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSentTime() {
        return sentTime;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public List<AttachmentsArray> getAttachmentsArray() {
        return attachmentsArray;
    }

    public void setAttachmentsArray(List<AttachmentsArray> attachmentsArray) {
        this.attachmentsArray = attachmentsArray;
    }

    public boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public CommentsInfo getCommentsInfo() {
        return commentsInfo;
    }
}
