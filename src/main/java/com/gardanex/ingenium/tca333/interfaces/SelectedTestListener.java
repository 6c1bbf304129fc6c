/*
 * Callback for a tapped test, passing its position, its id, a Boolean array and a save button.
 */
package com.gardanex.ingenium.tca333.interfaces;

import android.widget.ImageButton;

public interface SelectedTestListener {
    void onTestItemClick(int position, String testId, Boolean[] list, ImageButton ivSave);
}
