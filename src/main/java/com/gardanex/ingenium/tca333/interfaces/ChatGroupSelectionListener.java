/*
 * Callback for choosing a chat group, giving its position, conversation id and name.
 */
package com.gardanex.ingenium.tca333.interfaces;

public interface ChatGroupSelectionListener {
    void onItemClick(int position, String conversation_id, String name);
}
