/*
 * Stand-in for the UpYun block upload API's CompleteListener: whether the upload completed, its
 * result (the stored file's URL) or the error text.
 */
package com.upyun.block.api.listener;

public interface CompleteListener {
    void result(boolean isComplete, String result, String error);
}
