package com.mivorio.dev403604.app503448;

import android.util.Log;

/**
 * Records the app's events in the Android log.
 */
class Events {

    static final String TAG = "app503448";

    /*
    an event and its value; the extra is logged when there is one
     */
    static void log(String event, String value, Object extra) {
        Log.i(TAG, event + ": " + value + (extra == null ? "" : " " + extra));
    }

    /*
    the end of an event
     */
    static void end(String event) {
        Log.i(TAG, event + ": end");
    }
}
