// Stand-in for the host's type: the UI events the agent raises.
package com.iflytek.tvgamesdk.model;

public enum UIEvent {
    UI_RECORD_START, UI_RECORD_VOLUME, UI_RECORD_END, UI_RECOGNIZE_DONE, UI_WARNING
}
