/*
 * Stand-in for Umeng update's UmengUpdateListener. status 0: update available, 1: no update, 3: timed out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
