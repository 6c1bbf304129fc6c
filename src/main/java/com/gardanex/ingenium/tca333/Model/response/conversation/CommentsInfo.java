/*
 * Holds a message's comment summary: a nullable count and a comment string, each read through its
 * own getter.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

public class CommentsInfo {
    private Integer count;
    private String comment;

    public Integer getCount() {
        return count;
    }

    public String getComment() {
        return comment;
    }
}
