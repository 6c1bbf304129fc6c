/*
 * Gson fills items by exact name; each item is an untyped map.
 */
package com.gardanex.ingenium.tca333.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponseYouTubeDetails {
    private ArrayList<Map> items;

    public ArrayList<Map> getItems() {
        return items;
    }
}
