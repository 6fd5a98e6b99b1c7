/*
 * Stand-in for the Umeng social SDK's listener interfaces (SocializeListeners): authorization,
 * client (de-authorization) and share-post callbacks, as the app implements them.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        /** The bundle holds "access_token" and "openid". */
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    public interface SnsPostListener {
        void onStart();

        /** status 200 means shared. */
        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }
}
