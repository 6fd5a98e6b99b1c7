/*
 * Declares one call posting a recommend code packed in a JsonObject.
 */
package org.springframework.social.noodles.api;

import com.google.gson.JsonObject;

public interface RecommendOperations {
    public void postRecommendCode(JsonObject jsonObject);
}
