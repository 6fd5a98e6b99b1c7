/*
 * A refresh layout that lets the pull-to-refresh gesture take a touch only when the finger moves
 * nearly vertically, leaving other moves to child views. Each move is compared with a reference
 * point held in lastX and lastY. isdown marks that a move has started the gesture, and
 * haveSendChild records that a move was already handed to the children.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private double lastX;
    private double lastY;
    private boolean isdown = false;
    private boolean haveSendChild = false;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        double x = ev.getRawX();
        double y = ev.getRawY();
        // 80 degrees in radians; its tangent is about 5.67, so a move counts as refresh only
        // within 10 degrees of vertical.
        double r = 80.0 * Math.PI / 180.0;
        double tan = Math.tan(r);
        boolean isRefreash = false;

        //防止丢失down事件
        if (!isdown) {
            // Before the first move of a gesture the reference point is the current position, so
            // that first move always has zero change.
            lastX = ev.getRawX();
            lastY = ev.getRawY();
        }

        //判断是否可以响应刷新
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //开始down了
                Log.e("move", "down");
                // These are zeroed here but overwritten by the current position on the next event,
                // because isdown is now false.
                lastX = 0;
                lastY = 0;
                isdown = false;
                haveSendChild = false;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                Log.e("move", "send to self -- up");
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                //移动事件
                isdown = true;
                double changeX = Math.abs(x - lastX);
                double changeY = Math.abs(y - lastY);
                Log.e("move", "touch refresh move -- tan: " + changeY / changeX);
                // 0/0 gives NaN, which compares false, so the first move after a down always goes
                // to the children and sets haveSendChild, while a purely vertical move gives
                // infinity. Later moves are measured from the first move's point. Example: dx 10
                // and dy 60 gives 6 > 5.67, refresh; dy 50 gives 5, child.
                if (changeY / changeX > tan) {
                    isRefreash = true;
                } else {
                    isRefreash = false;
                }
                if (isRefreash) {
                    if (haveSendChild) {
                        Log.e("move", "send to self -- move");
                        return super.onInterceptTouchEvent(ev);
                    } else{
                        return false;
                    }
                } else {
                    //不属于下拉请求,交给事件分发
                    Log.e("move", "send to child.");
                    haveSendChild = true;
                    return false;
                }
            default:
                // Other actions move the reference point to the current position.
                lastX = x;
                lastY = y;
                return super.onInterceptTouchEvent(ev);
        }
    }
}
