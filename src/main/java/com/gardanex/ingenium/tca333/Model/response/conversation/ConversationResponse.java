/*
 * Models one page of a conversation as Gson reads it: a result holding the participant count and
 * the list of messages, and a next object holding a page number. SerializedName maps the
 * snake_case keys onto camelCase fields, and fields without it are matched by their own name. Any
 * key missing from the JSON leaves its field null, or 0 for the page.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationResponse {
    private Result result;
    private Next next;

    public Result getResult() {
        return result;
    }

    public Next getNext() {
        return next;
    }

    public static class Result {
        @SerializedName("participants_count")
        private Integer participantsCount;
        @SerializedName("message_array")
        private List<MessageArray> messageArray;

        public Integer getParticipantsCount() {
            return participantsCount;
        }

        public List<MessageArray> getMessageArray() {
            return messageArray;
        }
    }

    public static class Next {
        /**
         * This is a primitive int, so an absent page key reads as 0 rather than null.
         */
        private int page;

        public int getPage() {
            return page;
        }
    }
}
