/*
 * Callback giving a tapped test's position, id, test type and language type.
 */
package com.gardanex.ingenium.tca333.interfaces;

public interface TestListener {
    void onItemTestClick(int position, String test_id, String test_type, String language_type);
}
