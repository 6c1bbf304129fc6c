/*
 * Callback that reports a tapped item's position together with a type string.
 */
package com.gardanex.ingenium.tca333.interfaces;

public interface ItemClickViewPositionListener {
    void onItemClick(int position, String type);
}
