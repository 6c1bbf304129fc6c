/*
 * Passes one parsed chat message, a MessageArray, on to whoever receives it.
 */
package com.gardanex.ingenium.tca333.interfaces;

import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;

public interface SendDataToFragmentListener {
    void onDataSend(MessageArray messageArray);
}
