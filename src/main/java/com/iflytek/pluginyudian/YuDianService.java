/*
 * Talks to an external voice service through explicit service intents in both directions. regist
 * and unRegist send their intent to two packages. Replies come back through the host's
 * onStartCommand, which dispatches them by action. Key down, key up and data end go straight to
 * the callback. A connect intent carries either a log switch or a tokened operation. An onEnd
 * operation is mapped through the TYPE codes to success, failure or cancel, and is then
 * acknowledged with a report-result intent. The token from the last connect intent goes into every
 * outgoing intent.
 */
package com.iflytek.pluginyudian;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.voice.plugin.IYDService;

public class YuDianService implements IYDService {
	
	private static final String TAG = "YDS";
	
	private static final String INIT_CONFIG = "appid=YOUR_APP_ID,server_url = http://speech-server.example/msp.do";
	
	private static final String ACTION_CONNECT = "tv.yuyin.voiceview.connect";
	
	/**
	 * Static, so a log switch received by any instance affects logI everywhere.
	 */
	private static boolean showLog = true;
	
	
	private static final String ACTION_KEYDOWN = "tv.yuyin.notify.VOICEKEYDOWN";

	private static final String ACTION_KEYUP = "tv.yuyin.notify.VOICEKEYUP";
	
	private static final String ACTION_DATAEND = "tv.yuyin.notify.DATAEND";
	
	private IYuDianCallBack callBack;
	
	
	/**
	 * -1 means no token; genIntent sends whatever value is current.
	 */
	private int iTokenId = -1; 
	
	public void setYuDianCallBack(IYuDianCallBack callBack){
		this.callBack = callBack;
	}
	
	
	/**
	 * 在规定的service onStartCommand生命中调用此 <br/>
	 * 1, 监听长按屏幕停止 <br/>
	 * 2，识别消息回调 <br/>
	 * 第二种方式最终会回调 IYuDianCallBack 方法 <br/>
	 * @param intent
	 * @param context
	 */
	public void onStartCommand(Intent intent, Context context){
		logI("onStartCommand ctx:"+context+" intent"+intent);
		if(intent == null){
			return ;
		}
		
		
		logI("intent ["+intent.toUri(0)+"]");	
		String action = intent.getAction();
		if(callBack == null){
			logI("callBack is null");
			return;
		}
		if(ACTION_KEYDOWN.equals(action)){
			if(callBack != null){
				// The buffer size falls back to 8192 when the extra is absent.
				callBack.onReadStart(intent.getStringExtra("path"), intent.getIntExtra("buffersize", 8192));
			}
		}else if(ACTION_KEYUP.equals(action)){
			if(callBack != null){
				callBack.onReadEnd();
			}
		}else if(ACTION_DATAEND.equals(action)){
			if(callBack != null){
				callBack.onReadDataEnd();
			}
		}else if(ACTION_CONNECT.equals(action)){			
			// A connect intent with log.control only toggles logging and is never treated as an
			// operation.
			if(intent.hasExtra("log.control")){
				showLog = intent.getBooleanExtra("log.control", true);
			}else{
				// The token is stored before the check, so a connect intent without one resets it
				// to -1.
				iTokenId = intent.getIntExtra("talk_token_i", -1);
				if(iTokenId == -1){
					return ;
				}
				String opt = intent.getStringExtra("OPERATION_s");
				if(opt == null){
					return;
				}
				
				if(callBack == null){
					logI("callBack is null");
					return;
				}
								
				if(opt.equals("onStart")){
					callBack.onStartRecord();
				}else if(opt.equals("onVoice")){
					int vol = intent.getIntExtra("onVoice_vol_i", -1);
					if(vol != -1){
						callBack.onVoiceChange(vol);
					}
				}else if(opt.equals("onRecognizing")){
					callBack.onRecognizing();
				}else if(opt.equals("onEnd")){			
					int code = intent.getIntExtra("onEnd_code_i", -1);
					String msg = intent.getStringExtra("onEnd_msg_s");
					// Any present code is acknowledged, even an unknown one that triggers no
					// callback. With the code missing, no acknowledgement is sent.
					if(code != -1){
						switch(code){
						case IYuDianCallBack.TYPE_NORMAL:
							callBack.onSuccess(msg);
							break;
						case IYuDianCallBack.TYPE_ERROR:
							callBack.onFailed(msg);
							break;
						case IYuDianCallBack.TYPE_CANCEL:
							callBack.onCanceled(msg);
							break;
						default:
							break;
						}
						// 上报结果已处理
						Intent in = genIntent(context);
						in.setAction("tv.yuyin.voiceview.report.result");
						in.putExtra("has_handle_b", true);
						context.startService(in);
					}				
				}
			}
		}		
	}
	
	public static void logI(String log){
		if(showLog){
			Log.i(TAG, log);
		}
	}
	
	private Intent genIntent(Context ctx){
		Intent in = new Intent();
		in.setPackage("tv.yuyin");
		in.putExtra("protocal_version_i", 4096);
		in.putExtra("from_package_s", ctx.getPackageName());
		in.putExtra("talk_token_i", iTokenId);
		return in;
	}
	
	/**
	 * The same intent is sent twice, the second time retargeted to another package. Returns false
	 * only for a null context.
	 */
	public boolean regist(Context context) {
		logI("regist context:"+context);
		if(context == null){
			return false;
		}
		Intent in = genIntent(context);
		in.setAction("tv.yuyin.voiceview.regist");
		in.putExtra("regist_param_s", INIT_CONFIG);
		context.startService(in);
		in.setPackage("com.iflytek.xiri");
		context.startService(in);
		return true;
	}

	public boolean unRegist(Context context) {
		if(context == null){
			return false;
		}
		// The callback is cleared first, so onStartCommand ignores every later intent.
		callBack = null;
		Intent in = genIntent(context);
		in.setAction("tv.yuyin.voiceview.unregist");
		context.startService(in);
		in.setPackage("com.iflytek.xiri");
		context.startService(in);
		return true;	
	}
	
	
}
