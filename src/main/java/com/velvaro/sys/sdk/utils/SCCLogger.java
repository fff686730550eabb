/*
 * Static wrappers over android.util.Log under the fixed tag "SCC"; i prefixes "Center-->" to each
 * message, and the two-argument e takes the caller's own tag.
 */
package com.velvaro.sys.sdk.utils;

import android.util.Log;

public class SCCLogger {
	
	private static final String TAG = "SCC";
	
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
    
    public static void i(String msg) {
    	Log.i(TAG, "Center-->"+msg);
    }
    
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
    
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
    
    private static final int TAG_LOG = 65532;
    
}
