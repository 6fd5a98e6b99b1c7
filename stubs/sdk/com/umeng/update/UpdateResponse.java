/*
 * Stand-in for Umeng update's UpdateResponse: the newer version the update check found.
 */
package com.umeng.update;

public class UpdateResponse {

    final String version;

    UpdateResponse(String version) {
        this.version = version;
    }
}
