/*
 * An immutable record of a title, a description and two ints, set once by the constructor and read
 * through getters.
 */
package com.gardanex.ingenium.tca333.Model;

public class live_data_model {
    private String title;
    private String description;
    private int image;
    private int color;

    public live_data_model(String title, String description, int image, int color) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        // For title "A", description "B", image 1 and color 2, this gives
        // live_data_model{title='A', description='B', image=1, color=2}.
        return "live_data_model{title='" + title + "', description='" + description + "', image=" + image + ", color=" + color + "}";
    }
}
