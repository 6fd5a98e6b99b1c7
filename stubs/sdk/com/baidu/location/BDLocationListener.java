/*
 * Stand-in for Baidu location's BDLocationListener, told of each fix LocationClient gets.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
