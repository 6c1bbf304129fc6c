/*
 * Holds a card's title and description as two plain strings, each with a getter.
 */
package com.gardanex.ingenium.tca333.Model.response.dynamiccards;

public class Card {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
