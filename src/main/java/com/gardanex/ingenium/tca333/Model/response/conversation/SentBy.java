/*
 * Describes a message's sender as read from JSON: a numeric user id, a display picture string, and
 * first and last names, each mapped from a snake_case key. The id has only a setter, while the
 * other three each have a getter and a setter.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

import com.google.gson.annotations.SerializedName;

public class SentBy {
    @SerializedName("client_user_id")
    private Integer clientUserId;
    @SerializedName("display_picture")
    private String displayPicture;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    /**
     * The parameter is a primitive int that is boxed into the Integer field, so this setter can
     * never put the id back to null.
     */
    public void setClientUserId(int clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
