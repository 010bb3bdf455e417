/*
 * Keeps two running tallies, connection successes and failures, in the store behind SPUtils, each
 * under its own key. The count methods read the current value and write it back plus one, and a
 * missing key reads as 0.
 */
package com.lanvilio.airkiss.utils;

public class CountConnectUtils {
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    public static void countSuccess() {
        SPUtils.getInstance().put(SUCCESS, getSuccessNums() + 1);
    }

    public static void countFail() {
        SPUtils.getInstance().put(FAIL, getFailNums() + 1);
    }

    public static int getSuccessNums() {
        return SPUtils.getInstance().getInt(SUCCESS, 0);
    }

    public static int getFailNums() {
        return SPUtils.getInstance().getInt(FAIL, 0);
    }

    /**
     * True once either tally is above zero, so false right after clearAllData.
     */
    public static boolean hasData(){
        return SPUtils.getInstance().getInt(FAIL, 0) > 0 ||
                SPUtils.getInstance().getInt(SUCCESS, 0) > 0;
    }

    public static void clearAllData(){
        SPUtils.getInstance().remove(SUCCESS, true);
        SPUtils.getInstance().remove(FAIL,true);
    }
}
