// Stand-in for the host's plug-in type: the host forwards the voice assistant's intents through it.
package com.iflytek.voice.plugin;

import android.content.Context;
import android.content.Intent;

public interface IYDService {
    void onStartCommand(Intent intent, Context context);
}
