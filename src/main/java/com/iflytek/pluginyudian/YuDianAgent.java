/*
 * Acts as the plugin's agent proxy, turning voice activity into UI and voice events for the host
 * through IAgentEventCallBack. init wires two paths. YDVoiceController carries results recognized
 * by the external service and parsed by the server. A VoiceController recognizes audio that
 * OpenVoiceReader reads from the path given on a key press. Both paths map start, end, volume,
 * errors and results to the same UIEvent codes. setEventCallBack must be called before any event
 * fires, because every callback uses iAgentEventCallBack directly.
 */
package com.iflytek.pluginyudian;

import android.content.Context;
import android.content.Intent;

import com.iflytek.log.Logger;
import com.iflytek.tvgamesdk.model.HostStatus;
import com.iflytek.tvgamesdk.model.UIEvent;
import com.iflytek.voice.plugin.IAgentEventCallBack;
import com.iflytek.voice.plugin.IAgentProxy;
import com.iflytek.voice.plugin.IYDService;
import com.iflytek.voicegamelib.model.VoiceCard;
import com.iflytek.voicegamelib.model.VoiceEvent;
import com.iflytek.voicegamelib.voice.VoiceController;

import java.util.List;

import tv.yuyin.openvoice.OpenVoiceReader;

public class YuDianAgent implements IAgentProxy, IYDService {

    private YDVoiceController ydVoiceController = null;

    private IAgentEventCallBack iAgentEventCallBack;

    private Context mContext;

    private boolean mIsBind = false;

    private VoiceController mVoiceController;
    private OpenVoiceReader mAshmemReader;

    private HostStatus hostStatus ;

    /** 默认识别引擎回调接口 */
    private VoiceController.IVoiceCallBack iVoiceCallBack = new VoiceController.IVoiceCallBack() {

        @Override
        public void onBegin() {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_START);
        }

        @Override
        public void onEnd() {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_END);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The warning text puts the message and the code on separate lines.
            iAgentEventCallBack.onUiEvent(UIEvent.UI_WARNING, errorMsg + "\n" + errorCode);
        }

        @Override
        public void onVolumeChange(int vol) {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_VOLUME, vol);
        }

        @Override
        public void onResult(VoiceEvent result) {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECOGNIZE_DONE);
            iAgentEventCallBack.onVoiceEvent(result);
            Logger.log().d("YDAgent onResult:" + result.toString());
        }
    };

    /** 录音对外回调接口 */
    private YDVoiceController.IVoiceCallBack voiceCallBack = new YDVoiceController.IVoiceCallBack() {

        @Override
        public void onStartRecord() {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_START);
        }

        @Override
        public void onRecognizing() {
            // The recognizing stage is shown to the host as record end, matching onEnd of the
            // local recognizer.
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_END);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_WARNING, errorMsg + "\n" + errorCode);
        }

        @Override
        public void onVolumeChange(int vol) {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECORD_VOLUME, vol);
        }

        @Override
        public void onResult(VoiceEvent result) {
            iAgentEventCallBack.onUiEvent(UIEvent.UI_RECOGNIZE_DONE);
            iAgentEventCallBack.onVoiceEvent(result);
            Logger.log().d("YuDianAgent onResult:" + result.toString());
        }

        // A recognition still in progress is cancelled before a new one starts. Extra mic
        // parameters come from the host status captured in init, and recognition starts before the
        // reader opens the given path and buffer size.
        @Override
        public void onReadStart(String pipeFilePath, int bufferSize) {
            if (mVoiceController.isRecognizing()) {
                mVoiceController.cancel();
            }
            mVoiceController.setExParams(hostStatus.getVoiceExParamForMic());

            mVoiceController.startRecognize();
            mAshmemReader.open(pipeFilePath, bufferSize);
        }

        @Override
        public void onReadEnd() {
        }

        // Data end, not key-up, stops recognition and closes the reader; onReadEnd does nothing.
        @Override
        public void onReadDataEnd() {
            mVoiceController.stopRecognize();
            mAshmemReader.close();
        }
    };

    /**
     * 代理初始化
     *
     * @param context
     */
    @Override
    public void init(Context context, HostStatus hs) {
        mContext = context;

        ydVoiceController = new YDVoiceController(context);
        ydVoiceController.setVoiceCallBack(voiceCallBack);
        ydVoiceController.init();

        mVoiceController = new VoiceController(context);
        mVoiceController.setVoiceCallBack(iVoiceCallBack);

        // One YDRecord instance is both the local recognizer's recorder and the reader's listener,
        // which links the data read from the path to recognition.
        YDRecord ydRecord = new YDRecord();
        mVoiceController.initRecorder(ydRecord);

        mAshmemReader = new OpenVoiceReader(context, ydRecord);
        // hostStatus is read on every key press in onReadStart, so init must run before the
        // external service sends key events.
        hostStatus = hs;
    }


    @Override
    public void setEventCallBack(IAgentEventCallBack iAgentEventCallBack) {
        this.iAgentEventCallBack = iAgentEventCallBack;
    }

    /**
     * 代理反初始化
     */
    @Override
    public void release() {
        // Assumes init has run; unregisters from the external service and then releases the local
        // recognizer.
        ydVoiceController.release();
        mVoiceController.release();
    }


    @Override
    public void onGameStart(String homeUuid) {
    }

    @Override
    public void onEnterRobTurn() {
    }

    @Override
    public void onLeaveRobTurn(List<VoiceCard> myAllCards) {
    }

    @Override
    public void onEnterUserTurn(List<VoiceCard> lastOutCards, List<VoiceCard> myAllCards, int playTime) {
    }

    @Override
    public void onLeaveUserTurn(List<VoiceCard> myAllCards) {
    }

    @Override
    public void onGameFinish() {
    }

    @Override
    public void updateGameState() {
    }


    @Override
    public void onStartCommand(Intent intent, Context context) {
        // The null check lets intents arriving before init pass without effect.
        if (ydVoiceController != null) {
            ydVoiceController.onStartCommand(intent, context);
        }
    }

}
