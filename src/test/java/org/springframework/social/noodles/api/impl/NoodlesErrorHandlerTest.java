/*
 * Feeds NoodlesErrorHandler hand-built JSON error responses and checks which exception each status
 * becomes and what message it carries. 400 gives a validation error, 401 not-authorized and 403
 * not-permitted, while 422 is split by message text between a no-more-resources error and a
 * resource-not-exist error. The handle helper builds an anonymous ClientHttpResponse, calls
 * handleError and returns whatever it throws. A status for which nothing is thrown fails the test.
 */
package org.springframework.social.noodles.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.miralor.noodles.data.api.core.NoMoreResourceException;
import com.miralor.noodles.data.api.core.ResourceNotExistException;
import com.miralor.noodles.data.api.core.ValidationException;
import com.miralor.noodles.mobile.stu.AppTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.social.NotAuthorizedException;
import org.springframework.social.OperationNotPermittedException;

/**
 * The error statuses and texts the screens branch on reach them as the right exceptions, with the
 * server's message kept. Needs no app start-up, so it runs under a plain Application.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class NoodlesErrorHandlerTest {

    @Test
    public void validationAuthorizationAndPermissionErrors() {
        // The message comes from the JSON body's "message" field, not from the HTTP reason phrase.
        Exception e = handle(HttpStatus.BAD_REQUEST, "{\"message\":\"phone registered\"}");
        assertTrue(e instanceof ValidationException);
        assertEquals("phone registered", e.getMessage());

        // "error" wins over "message", as the token endpoint sends both
        e = handle(HttpStatus.UNAUTHORIZED, "{\"error\":\"invalid_grant\",\"message\":\"bad password\"}");
        assertTrue(e instanceof NotAuthorizedException);
        assertEquals("invalid_grant", e.getMessage());

        e = handle(HttpStatus.FORBIDDEN, "{\"message\":\"exam closed\"}");
        assertTrue(e instanceof OperationNotPermittedException);
        assertEquals("exam closed", e.getMessage());
    }

    @Test
    public void unprocessableSplitsNoMoreFromOtherTexts() {
        // This exact text is expected to give the no-more-resources case; any other 422 text gives
        // the plain not-exist case.
        Exception e = handle(HttpStatus.UNPROCESSABLE_ENTITY,
                "{\"message\":\"The resource you have required is null\"}");
        assertTrue(e instanceof NoMoreResourceException);

        e = handle(HttpStatus.UNPROCESSABLE_ENTITY, "{\"message\":\"You have been delivered\"}");
        assertTrue(e instanceof ResourceNotExistException);
        // Rules out the more specific no-more exception for this text, which the instanceof check
        // above alone would not.
        assertFalse(e instanceof NoMoreResourceException);
        assertEquals("You have been delivered", e.getMessage());
    }

    private static Exception handle(final HttpStatus status, final String json) {
        ClientHttpResponse response = new ClientHttpResponse() {
            @Override
            public HttpStatus getStatusCode() {
                return status;
            }

            @Override
            public int getRawStatusCode() {
                return status.value();
            }

            @Override
            public String getStatusText() {
                return status.getReasonPhrase();
            }

            @Override
            public void close() {
            }

            @Override
            public InputStream getBody() {
                // A new stream on every call, so the body can be read in full more than once.
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public HttpHeaders getHeaders() {
                HttpHeaders headers = new HttpHeaders();
                // Marks the body as JSON, as the server's error responses are.
                headers.setContentType(MediaType.APPLICATION_JSON);
                return headers;
            }
        };
        try {
            new NoodlesErrorHandler().handleError(response);
        } catch (Exception e) {
            return e;
        }
        // Reached only when handleError returns normally; fail throws, so the return after it only
        // completes the method.
        fail("no exception for " + status);
        return null;
    }
}
