/*
 * Turns error responses from the Noodles API into Spring Social exceptions for a RestTemplate. The
 * public handleError maps 503 and 500 at once. Otherwise it reads the body as a JSON map and
 * passes the status and map to the package-private handleError, which picks an exception from the
 * status and the text of the "error" or "message" entry. When the body yields no map, or when
 * neither the status nor the message matches a rule, Spring's default handling runs. Any exception
 * that handling raises is wrapped in UncategorizedApiException.
 */
package org.springframework.social.noodles.api.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.miralor.noodles.data.api.core.NoMoreResourceException;
import com.miralor.noodles.data.api.core.ResourceNotExistException;
import com.miralor.noodles.data.api.core.ValidationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.social.DuplicateStatusException;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.InsufficientPermissionException;
import org.springframework.social.InternalServerErrorException;
import org.springframework.social.InvalidAuthorizationException;
import org.springframework.social.MissingAuthorizationException;
import org.springframework.social.NotAuthorizedException;
import org.springframework.social.OperationNotPermittedException;
import org.springframework.social.RateLimitExceededException;
import org.springframework.social.RejectedAuthorizationException;
import org.springframework.social.ResourceNotFoundException;
import org.springframework.social.RevokedAuthorizationException;
import org.springframework.social.ServerDownException;
import org.springframework.social.UncategorizedApiException;
import org.springframework.web.client.DefaultResponseErrorHandler;

public class NoodlesErrorHandler extends DefaultResponseErrorHandler {

	/**
	 * Provider id passed as the first argument of every exception thrown in this class.
	 */
	private static final String NOODLES = "noodles";

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {

		HttpStatus statusCode = response.getStatusCode();

		// 503 and 500 are mapped before the body is touched, so their bodies are never read or
		// parsed.
		if (statusCode == HttpStatus.SERVICE_UNAVAILABLE) {
			throw new ServerDownException(NOODLES, "Server is unavailable");
		}
		if (statusCode == HttpStatus.INTERNAL_SERVER_ERROR) {
			throw new InternalServerErrorException(NOODLES,
					"Internal Server Error");
		}

		Map<String, Object> errorDetails = null;
		// Malformed JSON is swallowed and leaves errorDetails null, which sends the response down
		// the uncategorized path; Gson also returns null for an empty body.
		try {
			errorDetails = extractErrorDetailsFromResponse(response);
		} catch (JsonSyntaxException ignore) {
		}

		if (errorDetails == null) {
			handleUncategorizedError(response, errorDetails);
		}

		// Throws for the statuses it recognises. For any other status (409, for example) it
		// returns normally, so the default-handling fallback below runs.
		handleError(statusCode, errorDetails);

		// if not otherwise handled, do default handling and wrap with
		// UncategorizedApiException
		handleUncategorizedError(response, errorDetails);
	}

	/**
	 * The message is taken from "error", or from "message" when that key is absent. Each value is
	 * cast to String, so a non-string entry fails with ClassCastException. Within each status the
	 * specific text checks come first, and a catch-all exception closes the branch.
	 */
	void handleError(HttpStatus statusCode, Map<String, Object> errorDetails) {

		String message = (String) errorDetails.get("error");
		if (message == null) {
			message = (String) errorDetails.get("message");
		}
		if (statusCode == HttpStatus.NOT_FOUND) {
			throw new ResourceNotFoundException(NOODLES, message);
		}

		if (statusCode == HttpStatus.UNPROCESSABLE_ENTITY) {
			// 422 splits on a single phrase: a message containing it becomes
			// NoMoreResourceException, and any other message becomes ResourceNotExistException.
			if (message.contains("The resource you have required is null")) {
				throw new NoMoreResourceException(NOODLES, message);
			}
			throw new ResourceNotExistException(NOODLES, message);
		}

		if (statusCode == HttpStatus.BAD_REQUEST) {
			if (message.contains("Unknown path components")) {
				throw new ResourceNotFoundException(NOODLES, message);
			}
			if (message
					.equals("The client is not authorized to request an access token using this method.")) {
				throw new InvalidAuthorizationException(NOODLES, message);
			}
			// handleInvalidAccessToken always throws, so a message with this prefix never reaches
			// the ValidationException catch-all.
			if (message.startsWith("Error validating access token")) {
				handleInvalidAccessToken(message);
			} else if (message.equals("Invalid access token signature.")) {
				throw new InvalidAuthorizationException(NOODLES, message);
			} else if (message.contains("Feed action request limit reached")) {
				throw new RateLimitExceededException(NOODLES);
			} else if (message
					.contains("The status you are trying to publish is a duplicate of, or too similar to, one that we recently posted to Twitter")) {
				throw new DuplicateStatusException(NOODLES, message);
			}
			// catch-all
			throw new ValidationException(NOODLES, message);
		}
		// As in the 400 branch, token-validation messages are classified by
		// handleInvalidAccessToken; other texts must match exactly to get a specific exception.
		if (statusCode == HttpStatus.UNAUTHORIZED) {
			if (message.startsWith("Error validating access token")) {
				handleInvalidAccessToken(message);
			} else if (message.equals("token has expired.")) {
				throw new ExpiredAuthorizationException(NOODLES);
			} else if (message
					.equals("The resource owner or authorization server denied the request.")) {
				throw new RejectedAuthorizationException(NOODLES, message);
			} else if (message
					.equals("An access token is required to request this resource.")) {
				throw new MissingAuthorizationException(NOODLES);
			}
			// Catch-all
			throw new NotAuthorizedException(NOODLES, message);
		}
		if (statusCode == HttpStatus.FORBIDDEN) {
			// The permission name is the part after ": ", so "Requires extended permission: email"
			// yields "email".
			if (message.contains("Requires extended permission")) {
				// the required permission follows ": " in the message
				throw new InsufficientPermissionException(NOODLES, message
						.split(": ")[1]);
			} else if (message.contains("Permissions error")) {
				throw new InsufficientPermissionException(NOODLES);
			} else if (message
					.contains("The user hasn't authorized the application to perform this action")) {
				throw new InsufficientPermissionException(NOODLES);
			} else {
				throw new OperationNotPermittedException(NOODLES, message);
			}
		}
	}

	/**
	 * Always throws. An expired session gives ExpiredAuthorizationException, the four listed
	 * invalidation reasons give RevokedAuthorizationException, and any other text gives
	 * InvalidAuthorizationException.
	 */
	private void handleInvalidAccessToken(String message) {
		if (message.contains("Session has expired at unix time")) {
			throw new ExpiredAuthorizationException(NOODLES);
		} else if (message
				.contains("The session has been invalidated because the user has changed the password.")) {
			throw new RevokedAuthorizationException(NOODLES, message);
		} else if (message
				.contains("The session is invalid because the user logged out.")) {
			throw new RevokedAuthorizationException(NOODLES, message);
		} else if (message
				.contains("The session was invalidated explicitly using an API call.")) {
			throw new RevokedAuthorizationException(NOODLES, message);
		} else if (message
				.contains("Session does not match current stored session.")) {
			throw new RevokedAuthorizationException(NOODLES, message);
		}
		throw new InvalidAuthorizationException(NOODLES, message);
	}

	/**
	 * Runs Spring's default handling for the response and wraps anything it throws in
	 * UncategorizedApiException. The wrapper carries the "message" entry when details were parsed,
	 * or a fixed text otherwise. If the default handling throws nothing, this method returns
	 * without throwing.
	 */
	private void handleUncategorizedError(ClientHttpResponse response,
			Map<String, Object> errorDetails) {
		try {
			super.handleError(response);
		} catch (Exception e) {
			if (errorDetails != null) {
				throw new UncategorizedApiException(NOODLES, (String) errorDetails
						.get("message"), e);
			}
			throw new UncategorizedApiException(NOODLES, "No error details from Noodles", e);
		}
	}


	/**
	 * Reads the whole body and parses it as a JSON object. Gson turns nested objects into maps and
	 * JSON numbers into Double values.
	 */
	private Map<String, Object> extractErrorDetailsFromResponse(
			ClientHttpResponse response) throws IOException {
		Gson gson = new Gson();
		String json = readFully(response.getBody());
		Map<String, Object> responseMap = gson.fromJson(json,
				new TypeToken<Map<String, Object>>() {
				}.getType());

		return responseMap;

	}

	/**
	 * Joins the lines without their separators and decodes with the platform default charset. The
	 * stream is left open for the response to manage.
	 */
	private String readFully(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		StringBuilder sb = new StringBuilder();
		for (String line = null; (line = reader.readLine()) != null;) {
			sb.append(line);
		}
		return sb.toString();
	}
}
