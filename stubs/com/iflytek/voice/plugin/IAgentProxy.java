// Stand-in for the host's plug-in type: what the host game calls on its voice agent.
package com.iflytek.voice.plugin;

import android.content.Context;

import com.iflytek.tvgamesdk.model.HostStatus;
import com.iflytek.voicegamelib.model.VoiceCard;

import java.util.List;

public interface IAgentProxy {
    void init(Context context, HostStatus hostStatus);

    void setEventCallBack(IAgentEventCallBack callBack);

    void release();

    void onGameStart(String homeUuid);

    void onEnterRobTurn();

    void onLeaveRobTurn(List<VoiceCard> myAllCards);

    void onEnterUserTurn(List<VoiceCard> lastOutCards, List<VoiceCard> myAllCards, int playTime);

    void onLeaveUserTurn(List<VoiceCard> myAllCards);

    void onGameFinish();

    void updateGameState();
}
