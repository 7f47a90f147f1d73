// Stand-in for the host's type: the host gives the speech engine's extra parameters for its microphone.
package com.iflytek.tvgamesdk.model;

public class HostStatus {
    private final String voiceExParamForMic;

    public HostStatus(String voiceExParamForMic) {
        this.voiceExParamForMic = voiceExParamForMic;
    }

    public String getVoiceExParamForMic() {
        return voiceExParamForMic;
    }
}
