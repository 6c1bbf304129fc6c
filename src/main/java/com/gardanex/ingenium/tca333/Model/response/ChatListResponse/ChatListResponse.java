/*
 * A wrapper for the "result" array; getResult returns null if that key is absent.
 */
package com.gardanex.ingenium.tca333.Model.response.ChatListResponse;

import java.util.List;

public class ChatListResponse {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
