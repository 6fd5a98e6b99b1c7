/*
 * Sends a scanned login code for one resume to the service as a single POST whose JSON body is
 * built from the two arguments. Nothing is read back. Both constructors only pass the
 * authorization flag, and optionally the Noodles instance, to the base class and keep the
 * RestTemplate used for the call.
 */
package org.springframework.social.noodles.api.impl;

import com.google.gson.JsonObject;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.QRCodeLoginOperations;
import org.springframework.web.client.RestTemplate;

public class QRCodeLoginTemplate extends AbstractNoodlesOperations implements QRCodeLoginOperations {

    private static final String POST_QR_CODE = "/resumes/authorization";

    private final RestTemplate restTemplate;

    public QRCodeLoginTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public QRCodeLoginTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }


    @Override
    public void postQRCode(int resumeId, String code) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resume_id", resumeId);
        jsonObject.addProperty("code", code);
        HttpEntity<JsonObject> httpEntity = new HttpEntity<JsonObject>(jsonObject);
        // Void.class discards any response body. The empty map satisfies the URI-variables
        // overload because the path has no placeholders.
        restTemplate.exchange(POST_QR_CODE, HttpMethod.POST, httpEntity, Void.class, new HashMap<String, Object>());
    }
}
