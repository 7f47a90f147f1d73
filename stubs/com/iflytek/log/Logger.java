// Stand-in for the host's logger: writes to android.util.Log.
package com.iflytek.log;

import android.util.Log;

public final class Logger {
    private static final Logger LOG = new Logger();

    public static Logger log() {
        return LOG;
    }

    public void d(String message) {
        Log.d("Logger", message);
    }
}
