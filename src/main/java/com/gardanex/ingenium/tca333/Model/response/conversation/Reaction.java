/*
 * Pairs a reaction id with how many times it was given, both nullable Integers read from
 * snake_case JSON keys.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

import com.google.gson.annotations.SerializedName;

public class Reaction {
    @SerializedName("reaction_id")
    private Integer reactionId;
    @SerializedName("no_of_reactions")
    private Integer noOfReactions;

    public Integer getReactionId() {
        return reactionId;
    }

    public Integer getNoOfReactions() {
        return noOfReactions;
    }
}
