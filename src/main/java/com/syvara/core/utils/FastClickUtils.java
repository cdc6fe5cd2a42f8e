/*
 * Debounces clicks by comparing the current wall-clock time with a timestamp in a static field,
 * which every call updates. The two isFastClick methods share lastClickTime, and the two
 * isContinuousClick methods share itemClickTime, so a call to either method of a pair moves the
 * reference time for the other. The no-argument isFastClick returns true for a click that came too
 * soon, while isFastClick(long) returns true when enough time has passed.
 */
package com.syvara.core.utils;

/**
 * 快速点击工具类...
 */
public class FastClickUtils {
    private static long lastClickTime;
    private static long itemClickTime;
    private static int spaceTime = 1000;//间隔时间...

    //判断是否是快速点击 true 快速点击 false 不是快速点击..
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // lastClickTime starts at 0, so the first call is never fast. Example: calls at t and
        // t+800 ms make the second one fast, since 800 ≤ 1000.
        if (currentTime - lastClickTime <= spaceTime) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        // The time is stored even when the click is judged fast, so a steady stream of clicks less
        // than a second apart stays blocked.
        lastClickTime = currentTime;
        return isAllowClick;
    }

    //距上次点击是否已超过指定间隔 true 已超过(允许点击) false 未超过..
    public static boolean isFastClick(long timeConsuming) {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Example: with timeConsuming 2000, a gap of 2500 ms returns true.
        if (currentTime - lastClickTime >= timeConsuming) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    //判断是否是快速点击 true 快速点击 false 不是快速点击..
    public static boolean isContinuousClick() {
        // 0 means no click has been seen yet, so the first call only records the time and returns
        // false.
        if (itemClickTime == 0) {
            itemClickTime = System.currentTimeMillis();
            return false;
        }
        boolean isAllowClick;
        long currentTime = System.currentTimeMillis();
        long until = currentTime - itemClickTime;
        // Only a gap strictly under 500 ms counts as continuous; a gap of exactly 500 does not.
        isAllowClick = until < 500L;
        itemClickTime = currentTime;
        return isAllowClick;
    }

    //判断是否是快速点击 true 快速点击 false 不是快速点击..
    public static boolean isContinuousClick(long space) {
        if (itemClickTime == 0) {
            itemClickTime = System.currentTimeMillis();
            return false;
        }
        boolean isAllowClick;
        long currentTime = System.currentTimeMillis();
        long until = currentTime - itemClickTime;
        isAllowClick = until < space;
        itemClickTime = currentTime;
        return isAllowClick;
    }
}
