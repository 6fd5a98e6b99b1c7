/*
 * Declares one call posting password data packed in a JsonObject.
 */
package org.springframework.social.noodles.api;

import com.google.gson.JsonObject;

public interface UpdatePasswordOperations {
    void postPassword(JsonObject jsonObject);
}
