/*
 * Declares one call that posts feedback as a Gson JsonObject.
 */
package org.springframework.social.noodles.api;

import com.google.gson.JsonObject;

public interface FeedbackOperations {
    public void postFeedback(JsonObject jsonObject);
}
