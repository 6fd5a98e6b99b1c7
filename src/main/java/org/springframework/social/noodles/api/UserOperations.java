/*
 * Declares account operations: WeChat sign-in returning an AccessGrant, profile fetch, password
 * reset, user info posting, and code checks and registration by phone. It also holds shared
 * field-name constants.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.User;
import com.miralor.noodles.data.api.core.AccessGrant;

import java.net.URI;
import java.util.Map;

public interface UserOperations {
    /**
     * Interface fields are implicitly public, static and final, so every implementer and caller
     * sees these keys as constants.
     */
    static final String KEY_PHONE = "phone";
    static final String KEY_CODE = "code";
    static final String KEY_PASSWORD = "password";
    static final String KEY_EMAIL = "email";
    static final String KEY_NAME = "name";
    static final String KEY_GENDER = "gender";
    static final String KEY_BEHAVIOR = "behavior";
    static final String KEY_MESSAGE = "message";
    static final String KEY_MODE = "mode";
    static final String KEY_IMG="img";
    static final String KEY_VOICE = "voice";
    static final String KEY_DEVICE_TOKEN = "device_token";
    static final String KEY_CAPTCHA = "captcha";
    static final String KEY_MAJOR = "major";
    static final String KEY_COLLEGE_ID = "college_id";


    /**
     * This deprecated overload takes no icon URL; the three-argument form below also takes one.
     */
    @Deprecated
    AccessGrant generateUsernameByWX(String wechatId, String name);

    public AccessGrant generateUsernameByWX(String wechatId, String name, String iconUrl);

    public User fetchProfile();

    /**
     * Takes the phone and the new password and returns a String, not a user object.
     */
    public String postForgetPassword(String phone, String newPassword);

    /**
     * Accepts a map with values of any type and returns a URI rather than the updated user.
     */
    public URI postUserInfo(Map<String, ?> value);

    //获取激活码
    public String getAccessCode(String phone, int type, String captchaId);

    //验证激活码是否有效
    public String postCheckCode(String phone, String code,Integer operation);

    //使用注册
    public URI postRegister(String phone, String newPassword, String captchaId);


}
