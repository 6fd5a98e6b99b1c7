/*
 * Stand-in for the UpYun block upload API's ProgressListener: bytes sent so far of the total.
 */
package com.upyun.block.api.listener;

public interface ProgressListener {
    void transferred(long transferred, long total);
}
