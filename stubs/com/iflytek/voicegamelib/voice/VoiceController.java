// Plain stand-in for the speech engine: it does not transcribe. It takes 16-bit little-endian PCM
// from its recorder while recognizing, reports each buffer's volume (0 to 30, silence 0), and on
// stop gives an empty VoiceEvent when audio was heard, or an error when none was.
package com.iflytek.voicegamelib.voice;

import android.content.Context;

import com.iflytek.voicegamelib.model.VoiceEvent;

public class VoiceController {
    public interface IVoiceCallBack {
        void onBegin();

        void onEnd();

        void onError(int errorCode, String errorMsg);

        void onVolumeChange(int vol);

        void onResult(VoiceEvent result);
    }

    private IVoiceCallBack callBack;
    private IRecordWrapper recorder;
    private String exParams;
    private volatile boolean recognizing;
    private volatile boolean heard;

    public VoiceController(Context context) {
    }

    public void setVoiceCallBack(IVoiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void initRecorder(IRecordWrapper recorder) {
        this.recorder = recorder;
        recorder.setRecordCallBack(this::onRecordBuffer);
        recorder.init();
    }

    public void setExParams(String exParams) {
        this.exParams = exParams;
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    public void startRecognize() {
        heard = false;
        recognizing = true;
        recorder.startRecord();
        callBack.onBegin();
    }

    private void onRecordBuffer(byte[] data, int size) {
        if (!recognizing || size < 2) {
            return;
        }
        long sum = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            sum += Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
        }
        int volume = (int) (sum / (size / 2) * 30 / 32768);
        heard |= volume > 0;
        callBack.onVolumeChange(volume);
    }

    public void stopRecognize() {
        cancel();
        callBack.onEnd();
        if (heard) {
            callBack.onResult(new VoiceEvent());
        } else {
            callBack.onError(10118, "no audio heard");
        }
    }

    public void cancel() {
        recognizing = false;
        recorder.stopRecord();
    }

    public void release() {
        cancel();
        recorder.release();
    }
}
