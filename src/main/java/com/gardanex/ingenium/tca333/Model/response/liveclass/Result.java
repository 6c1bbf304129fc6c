/*
 * Describes one live test by its id, name, test type and language type, all strings mapped from
 * snake_case JSON keys. Three of them, the id, type and language type, match the arguments that
 * TestListener.onItemTestClick passes.
 */
package com.gardanex.ingenium.tca333.Model.response.liveclass;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("test_id")
    private String testId;
    @SerializedName("test_name")
    private String testName;
    @SerializedName("test_type")
    private String testType;
    @SerializedName("language_type")
    private String languageType;

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestType() {
        return testType;
    }

    public String getLanguageType() {
        return languageType;
    }
}
