/*
 * Four strings, set together by the full constructor. The no-argument constructor leaves them null
 * for Gson to fill when a stored report is read back.
 */
package com.gardanex.ingenium.tca333.Model.local;

/**
 * A test report kept on the device until the server confirms it.
 */
public class QuestionModel {
    /**
     * Holds already serialized text, so when stored it is a string inside the outer JSON.
     */
    private String json;
    private String test_id;
    private String test_type;
    private String language_type;

    public QuestionModel() {
    }

    public QuestionModel(String json, String test_id, String test_type, String language_type) {
        this.json = json;
        this.test_id = test_id;
        this.test_type = test_type;
        this.language_type = language_type;
    }

    public String getJson() {
        return json;
    }

    public String getTest_id() {
        return test_id;
    }

    public String getTest_type() {
        return test_type;
    }
}
