/*
 * Callbacks from an image preview: tapping one image with its file, closing the preview, and
 * sending a list of strings.
 */
package com.gardanex.ingenium.tca333.interfaces;

import java.io.File;
import java.util.ArrayList;

public interface PreviewImg {
    void onImageItemClick(int pos, File file);

    void onImageItemClickClose();

    void onImageItemClickSend(ArrayList<String> messageList);
}
