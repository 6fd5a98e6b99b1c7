/*
 * Wraps the user account calls of the API: requesting and checking phone captchas, registration,
 * password reset, WeChat login, posting user info and loading the current user's profile. Each
 * method maps its arguments either onto URI template variables (the captcha calls) or into a map
 * or entity sent as the request body. It then issues one request through the shared RestTemplate
 * and returns the parsed body or the Location URI.
 */
package org.springframework.social.noodles.api.impl;

import android.util.Log;

import com.miralor.noodles.data.api.User;
import com.miralor.noodles.data.api.core.AccessGrant;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;
import org.springframework.web.client.RestTemplate;

/**
 * 用户相关，登录,注册等.
 */
public class UserTemplate extends AbstractNoodlesOperations implements UserOperations {

    private final RestTemplate restTemplate;

    /**
     * The include query asks for the related resume city and location city along with the user;
     * the string has no {} placeholders, so it is sent as written.
     */
    private static final String GET_PROFILE = "/user?include=userable.resume.city,userable.resume.location_city";

    private static final String SEGMENT_USER_FORGET_PASSWORD = "/captcha/forget_password";

    private static final String SEGMENT_USER_REGISTER = "/user/register";

    private static final String SEGMENT_USER_INFO = "/user";

    /**
     * Values for {phone}, {behavior} and {mode} come from a map built in getAccessCode, so the map
     * keys must match these names exactly.
     */
    private static final String SEGMENT_USER_ACCESS_CODE = "/captcha/access_captcha?phone={phone}&behavior={behavior}&mode={mode}";

    /**
     * {captcha} is filled from postCheckCode's captcha argument; all three values travel in the
     * query string, not in a body.
     */
    private static final String SEGMENT_USER_CHECK_CODE = "/captcha/check_captcha?phone={phone}&behavior={behavior}&captcha={captcha}";

    private static final String WECHAT_LOGIN = "/user/we_chat";

    /**
     * 构造用户操作.
     *
     * @param restTemplate      该对象是相应authorized的RestTemplate,终结点为user.
     * @param isUserAuthorized 当前用户是否已经认证通过.
     */
    public UserTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public UserTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public String getAccessCode(String phone, int behavior, String mode) {
        Log.d("UserTemplate",phone+","+behavior+","+mode);
        Map<String, Object> requests = new HashMap<String, Object>();
        requests.put("phone", phone);
        requests.put("behavior", behavior);
        requests.put("mode", mode);
        // The Map overload of exchange expands the template by name. With a null entity the GET
        // has no body, and the raw response text is returned as a String.
        ResponseEntity<String> response = restTemplate.exchange(SEGMENT_USER_ACCESS_CODE,
                HttpMethod.GET,
                null,
                new ParameterizedTypeReference<String>() {
                },
                requests);
        return response.getBody();
    }

    @Override
    public String postCheckCode(String phone, String captcha, Integer behavior) {
        Log.d("UserTemplate",phone+","+behavior);
        Map<String, Object> requests = new HashMap<String, Object>();
        requests.put("phone", phone);
        requests.put("behavior", behavior);
        requests.put("captcha", captcha);
        // Although this is a POST, the entity is null, so the data reaches the server only through
        // the expanded query string.
        ResponseEntity<String> response = restTemplate.exchange(SEGMENT_USER_CHECK_CODE,
                HttpMethod.POST,
                null,
                new ParameterizedTypeReference<String>() {
                },
                requests);
        return response.getBody();
    }

    @Override
    public URI postUserInfo(Map<String, ?> requests) {
        // The map becomes the request body; postForLocation returns the response's Location
        // header, or null when none is sent.
        return restTemplate.postForLocation(SEGMENT_USER_INFO, requests);
    }


    @Override
    @Deprecated
    public AccessGrant generateUsernameByWX(String accessToken, String openId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        // The HttpEntity carries access_token and openid as the body, and the response is parsed
        // into an AccessGrant.
        ResponseEntity<AccessGrant> response = restTemplate.exchange(WECHAT_LOGIN,
                HttpMethod.POST,
                new HttpEntity<Object>(params),
                new ParameterizedTypeReference<AccessGrant>() {
                });
        return response.getBody();
    }

    @Override
    public AccessGrant generateUsernameByWX(String accessToken, String openId, String deviceToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        // This overload differs from the deprecated one only by adding device_token to the body.
        params.put("device_token", deviceToken);
        ResponseEntity<AccessGrant> response = restTemplate.exchange(WECHAT_LOGIN,
                HttpMethod.POST,
                new HttpEntity<Object>(params),
                new ParameterizedTypeReference<AccessGrant>() {
                });
        return response.getBody();
    }

    @Override
    public String postForgetPassword(String phone, String password) {
        // A capacity of 2 fits the two entries; the phone and the new password are sent in the
        // body, not the URL.
        Map<String, Object> requests = new HashMap<String, Object>(2);
        requests.put("phone", phone);
        requests.put("password", password);
        ResponseEntity<String> response = restTemplate.exchange(SEGMENT_USER_FORGET_PASSWORD,
                HttpMethod.POST,
                new HttpEntity<Object>(requests),
                new ParameterizedTypeReference<String>() {
                });
        return response.getBody();
    }

    @Override
    public User fetchProfile() {
        return restTemplate.getForObject(GET_PROFILE, User.class);
    }

    @Override
    public URI postRegister(String username, String password,String deviceToken) {
        // The username argument is sent under the key phone, together with the password and
        // device_token.
        Map<String, Object> requests = new HashMap<String, Object>(3);
        requests.put("phone", username);
        requests.put("password", password);
        requests.put("device_token", deviceToken);
        return restTemplate.postForLocation(SEGMENT_USER_REGISTER, requests);
    }
}
