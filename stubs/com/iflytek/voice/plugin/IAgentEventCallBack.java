// Stand-in for the host's plug-in type: the host hands it in to receive the agent's events.
package com.iflytek.voice.plugin;

import com.iflytek.tvgamesdk.model.UIEvent;
import com.iflytek.voicegamelib.model.VoiceEvent;

public interface IAgentEventCallBack {
    /** Called as (event), (event, message) and (event, volume). */
    void onUiEvent(UIEvent event, Object... args);

    void onVoiceEvent(VoiceEvent event);
}
