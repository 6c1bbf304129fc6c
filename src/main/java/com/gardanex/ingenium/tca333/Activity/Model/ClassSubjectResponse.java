/*
 * Gson fills session_status and result by exact field name; each result entry is an untyped map.
 */
package com.gardanex.ingenium.tca333.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ClassSubjectResponse {
    private boolean session_status;
    private ArrayList<Map> result;

    public boolean getSession_status() {
        return session_status;
    }

    public ArrayList<Map> getResult() {
        return result;
    }
}
