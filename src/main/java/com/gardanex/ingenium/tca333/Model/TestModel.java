/*
 * Has setters only, so it is filled in code; Gson then writes its values under "order" and
 * "test_id".
 */
package com.gardanex.ingenium.tca333.Model;

import com.google.gson.annotations.SerializedName;

public class TestModel {
    private int order;
    @SerializedName("test_id")
    private String testId;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}
