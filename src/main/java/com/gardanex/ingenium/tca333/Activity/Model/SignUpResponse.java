/*
 * Gson fills only result, by exact name, as an untyped map.
 */
package com.gardanex.ingenium.tca333.Activity.Model;

import java.util.Map;

public class SignUpResponse {
    private Map result;

    public Map getResult() {
        return result;
    }
}
