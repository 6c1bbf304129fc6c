/*
 * Holds the list of live test results directly, with no wrapping object.
 */
package com.gardanex.ingenium.tca333.Model.response.liveclass;

import java.util.List;

public class LiveTestResponse {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
