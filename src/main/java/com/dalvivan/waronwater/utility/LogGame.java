/*
 * Sends error and info messages to Android's Log under one fixed tag whenever ENABLED is true.
 */
package com.dalvivan.waronwater.utility;

import android.util.Log;

public class LogGame {

    public static final boolean ENABLED = true;
    private static final String TAG = "Dalvivan WarOnWater";

    /**
     * The debug variants have empty bodies, so calls to them produce no log output whatever
     * ENABLED is.
     */
    public static void debug(String message){
    }
    public static void debug(String message, Exception exception){
    }

    public static void debugGuard(String message){
    }

    public static void debugDynamic(String message){
    }

    public static void error(String message){
        if (ENABLED){Log.e(TAG,message);}
    }
    public static void error(String message, Exception exception){
        if (ENABLED){Log.e(TAG,message,exception);}
    }

    public static void info(String message){
        if (ENABLED){Log.i(TAG,message);}
    }
    public static void info(String message, Exception exception){
        if (ENABLED){Log.i(TAG,message,exception);}
    }

}
