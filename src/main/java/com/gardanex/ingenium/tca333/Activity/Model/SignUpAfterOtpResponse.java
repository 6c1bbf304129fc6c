/*
 * Gson fills the three fields by exact name; success is a double, so a JSON 1 reads as 1.0.
 */
package com.gardanex.ingenium.tca333.Activity.Model;

import java.util.Map;

public class SignUpAfterOtpResponse {
    private boolean session_status;
    private double success;
    private Map result;

    public boolean getSession_status() {
        return session_status;
    }

    public double getSuccess() {
        return success;
    }

    public Map getResult() {
        return result;
    }
}
