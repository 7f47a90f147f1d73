/*
 * Adapts intent-driven voice service events to the agent's IVoiceCallBack and turns a successful
 * recognition into a server-side parse. It owns a YuDianService, registers itself as that
 * service's callback, and relays start, volume, recognizing and read start/end events straight
 * through. Recognized text is posted as a form body over HTTP. The JSON reply is parsed with Gson
 * into a VoiceEvent and delivered through onResult. Failure, cancellation and HTTP errors each
 * become onError calls with fixed codes. init registers with the external service and release
 * unregisters it.
 */
package com.iflytek.pluginyudian;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.voice.plugin.IYDService;
import com.iflytek.voicegamelib.model.VoiceEvent;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.UUID;

public class YDVoiceController implements IYuDianCallBack, IYDService {
    /**
     * Each relay skips the call when no IVoiceCallBack is set, so events arriving before
     * setVoiceCallBack are lost.
     */
    public interface IVoiceCallBack {
        void onStartRecord();

        void onRecognizing();

        void onResult(VoiceEvent voiceEvent);

        void onError(int errorCode, String message);

        void onVolumeChange(int volume);

        void onReadStart(String pipeFilePath, int bufferSize);

        void onReadEnd();

        void onReadDataEnd();
    }

    private YuDianService yuDianService = null;
    private IVoiceCallBack voiceCallBack = null;
    private HttpUtils httpUtils = null;
    private 	Gson gson = new Gson();
    private final Context context;
    private static final String RECOGNIZE_URL = "http://203.0.113.10/http-recognize/recognize";

    public YDVoiceController(final Context context) {
        yuDianService = new YuDianService();
        yuDianService.setYuDianCallBack(this);

        this.context = context;
        // HttpUtils gets a 5000 ms connection timeout for the parse request.
        httpUtils = new HttpUtils(5000);
    }
    
	/**
	 * Has to be reached from the host service's onStartCommand, because intents delivered there
	 * are the only way events reach YuDianService's dispatcher and then this class.
	 */
	public void onStartCommand(Intent intent, Context context) {
		if (yuDianService != null) {
			yuDianService.onStartCommand(intent, context);
		}
	}

    public void init() {
        YuDianService.logI("注册YuDianCallBack 注册YuDianService");
        if (null != yuDianService) {
            yuDianService.regist(context);
        }
    }

    public void release() {
        YuDianService.logI("释放...");
        if (null != yuDianService) {
            yuDianService.unRegist(context);
        }
    }

    public void setVoiceCallBack(IVoiceCallBack callBack) {
        voiceCallBack = callBack;
    }

    @Override
    public void onStartRecord() {
        YuDianService.logI("开始录音...");

        if (null != voiceCallBack) {
            voiceCallBack.onStartRecord();
        }
    }

    @Override
    public void onVoiceChange(int vol) {
        if (null != voiceCallBack) {
            voiceCallBack.onVolumeChange(vol);
        }
    }

    @Override
    public void onRecognizing() {
        YuDianService.logI("正在处理...");
        if (null != voiceCallBack) {
            voiceCallBack.onRecognizing();
        }
    }

    /**
     * The text is not passed on directly; the callback hears about success only after the server
     * reply in uploadText.
     */
    @Override
    public void onSuccess(String text) {
        YuDianService.logI("录音成功 -- 文本：" + text);
        uploadText(text);
    }

    @Override
    public void onFailed(String text) {
        YuDianService.logI("录音失败 -- 文本：" + text);
        if (null != voiceCallBack) {
            // Failure uses code 101, the same code uploadText reports for HTTP failures.
            voiceCallBack.onError(101, "识别失败，请重试");
        }
    }

    @Override
    public void onCanceled(String text) {
        YuDianService.logI("录音取消 -- 文本：" + text);
        if (null != voiceCallBack) {
            // Cancellation is reported as error 10118 with a no-speech message, not as a separate
            // event.
            voiceCallBack.onError(10118, "你好像没有说话哦");
        }
    }

    @Override
    public void onReadStart(String pipeFilePath, int bufferSize) {
        if (null != voiceCallBack) {
            voiceCallBack.onReadStart(pipeFilePath, bufferSize);
        }
    }

    @Override
    public void onReadEnd() {
        if (null != voiceCallBack) {
            voiceCallBack.onReadEnd();
        }
    }

    @Override
    public void onReadDataEnd() {
        if (null != voiceCallBack) {
            voiceCallBack.onReadDataEnd();
        }
    }


    /**
     * The query string carries the app key and game type. The form body carries package, source
     * type, the recognized text and a random UUID as a per-request id. The target URL is the
     * recognize.url system property when set, otherwise the built-in constant.
     */
    private void uploadText(String text) {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("app_key", "YOUR_APP_KEY");
        params.addQueryStringParameter("game_type", "poker");
        MyBodyParamsEntity bodyParamsEntity = new MyBodyParamsEntity("UTF-8");
        bodyParamsEntity.addParameter("app_pkg", "com.iflytek.tv.yudian");
        bodyParamsEntity.addParameter("source_type", "yudian");
        bodyParamsEntity.addParameter("content", text);
        bodyParamsEntity.addParameter("sid", UUID.randomUUID().toString());
        params.setBodyEntity(bodyParamsEntity);

        httpUtils.send(HttpRequest.HttpMethod.POST, System.getProperty("recognize.url", RECOGNIZE_URL), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                YuDianService.logI("开始服务端转意 -- Url：" + getRequestUrl());
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                YuDianService.logI("去服务端转意成功 -- 结果：" + responseInfo.result);

                // The raw JSON reply, not the spoken text, is stored as the recognize text before
                // dispatch. A null parse result, or no callback, drops the reply silently.
                VoiceEvent model = gson.fromJson(responseInfo.result, VoiceEvent.class);
                if (null != model && null != voiceCallBack) {
                    model.setRecognizeText(responseInfo.result);
                    voiceCallBack.onResult(model);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                YuDianService.logI("去服务端转意失败 -- 错误：" + s);
                e.printStackTrace();
                if (null != voiceCallBack) {
                    voiceCallBack.onError(101, "识别失败，请重试");
                }
            }
        });
    }

}
