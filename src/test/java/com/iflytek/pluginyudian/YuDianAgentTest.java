/*
 * Drives YuDianAgent as a host game would, through YuDianHostExample: each test feeds it intent
 * URIs and checks the UI and voice events it raises and the service intents it starts. Robolectric
 * queues every started service, and nextSent pops them in order, so tests that check reports first
 * pop the two registration intents sent at init.
 */
package com.iflytek.pluginyudian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.tvgamesdk.model.HostStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import recognize.RecognizeServer;

@RunWith(RobolectricTestRunner.class)
public class YuDianAgentTest {
    /**
     * Every connect intent with this prefix carries talk token 7, which the result reports are
     * expected to echo back.
     */
    private static final String CONNECT = "#Intent;action=tv.yuyin.voiceview.connect;i.talk_token_i=7;";
    private static final String REPORT = "tv.yuyin.voiceview.report.result";

    private final List<String> events = new CopyOnWriteArrayList<>();
    private Application app;
    private YuDianAgent agent;

    @Before
    public void startAgent() {
        app = RuntimeEnvironment.getApplication();
        agent = new YuDianAgent();
        agent.setEventCallBack(YuDianHostExample.callBack(events::add));
        agent.init(app, new HostStatus("sample_rate=16000"));
    }

    private void send(String uri) throws Exception {
        // Returns only after any OpenVoiceReader thread has ended or 5 s have passed, so events
        // raised from recorded audio are in the list before the asserts.
        YuDianHostExample.forward(agent, app, uri);
    }

    /**
     * Pops the oldest intent started through the application, or null once none is left.
     */
    private Intent nextSent() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Compares the whole list in order, then empties it, so a call with no arguments asserts that
     * nothing was raised since the last check.
     */
    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void registersWithTheAssistantAndIgnoresIntentsAfterRelease() throws Exception {
        for (String action : new String[] {"regist", "regist"}) {
            Intent sent = nextSent();
            assertEquals("tv.yuyin.voiceview." + action, sent.getAction());
            assertEquals(4096, sent.getIntExtra("protocal_version_i", 0));
            assertTrue(sent.getStringExtra("regist_param_s").startsWith("appid="));
        }
        agent.release();
        assertEquals("tv.yuyin.voiceview.unregist", nextSent().getAction());
        assertEquals("tv.yuyin.voiceview.unregist", nextSent().getAction());
        // After release the agent should raise nothing, even for an onStart that carries a token.
        send(CONNECT + "S.OPERATION_s=onStart;end");
        assertEvents();
    }

    @Test
    public void recordingIntentsBecomeUiEvents() throws Exception {
        send(CONNECT + "S.OPERATION_s=onStart;end");
        send(CONNECT + "S.OPERATION_s=onVoice;i.onVoice_vol_i=12;end");
        send(CONNECT + "S.OPERATION_s=onRecognizing;end");
        // Without i.talk_token_i this onStart is expected to raise nothing, so only three events
        // are listed.
        send("#Intent;action=tv.yuyin.voiceview.connect;S.OPERATION_s=onStart;end");
        assertEvents("UI_RECORD_START", "UI_RECORD_VOLUME [12]", "UI_RECORD_END");
    }

    @Test
    public void failureAndCancelWarnAndAreReported() throws Exception {
        // Drop the two regist intents so the next ones popped are reports.
        nextSent();
        nextSent();
        send(CONNECT + "S.OPERATION_s=onEnd;i.onEnd_code_i=4098;S.onEnd_msg_s=x;end");
        send(CONNECT + "S.OPERATION_s=onEnd;i.onEnd_code_i=4099;end");
        // Code 4098 gives the warning ending in 101 even with a message, and 4099 the one ending
        // in 10118.
        assertEvents("UI_WARNING [识别失败，请重试\n101]", "UI_WARNING [你好像没有说话哦\n10118]");
        for (int i = 0; i < 2; i++) {
            Intent report = nextSent();
            assertEquals(REPORT, report.getAction());
            assertEquals(7, report.getIntExtra("talk_token_i", 0));
            assertTrue(report.getBooleanExtra("has_handle_b", false));
        }
        assertNull(nextSent());
    }

    @Test
    public void logControlTurnsTheServiceLogOffAndOn() throws Exception {
        send("#Intent;action=tv.yuyin.voiceview.connect;B.log.control=false;end");
        ShadowLog.clear();
        send(CONNECT + "S.OPERATION_s=onStart;end");
        assertTrue(ShadowLog.getLogsForTag("YDS").isEmpty());
        send("#Intent;action=tv.yuyin.voiceview.connect;B.log.control=true;end");
        send(CONNECT + "S.OPERATION_s=onStart;end");
        // The log is not cleared after re-enabling, so these three YDS lines count those from both
        // the log.control=true intent and the onStart.
        assertEquals(3, ShadowLog.getLogsForTag("YDS").size());
    }

    @Test
    public void recognizedTextIsSentToTheServerAndItsReplyBecomesAVoiceEvent() throws Exception {
        HttpServer server = RecognizeServer.start(0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + RecognizeServer.PATH;
        System.setProperty("recognize.url", url);
        try {
            nextSent();
            nextSent();
            send(CONNECT + "S.OPERATION_s=onEnd;i.onEnd_code_i=4097;S.onEnd_msg_s=出一对三;end");
            assertEquals(2, events.size());
            assertEquals("UI_RECOGNIZE_DONE", events.get(0));
            // The server echoes the fields it received as JSON, and that reply lands whole in
            // recognizeText, so these checks show the agent sent game_type=poker and the
            // recognized text as content.
            assertTrue(events.get(1), events.get(1).contains("\"game_type\":\"poker\""));
            assertTrue(events.get(1), events.get(1).contains("\"content\":\"出一对三\""));
            assertEquals(REPORT, nextSent().getAction());
            events.clear();
            // With the server down, the same intent turns into the 101 warning and is still
            // reported.
            server.stop(0);
            send(CONNECT + "S.OPERATION_s=onEnd;i.onEnd_code_i=4097;S.onEnd_msg_s=出一对三;end");
            assertEvents("UI_WARNING [识别失败，请重试\n101]");
            assertEquals(REPORT, nextSent().getAction());
        } finally {
            server.stop(0);
            System.clearProperty("recognize.url");
        }
    }

    @Test
    public void pushToTalkAudioReachesTheEngine() throws Exception {
        File pcm = File.createTempFile("loud", ".pcm");
        byte[] samples = new byte[4096];
        for (int i = 0; i < samples.length; i += 2) {
            // Leaves each low byte 0 and alternates the high bytes, giving little-endian samples
            // of +16384 and -16384.
            samples[i + 1] = (byte) (i % 4 == 0 ? 0x40 : 0xC0);
        }
        Files.write(pcm.toPath(), samples);
        send("#Intent;action=tv.yuyin.notify.VOICEKEYDOWN;S.path=" + pcm + ";i.buffersize=1024;end");
        send("#Intent;action=tv.yuyin.notify.VOICEKEYUP;end");
        send("#Intent;action=tv.yuyin.notify.DATAEND;end");
        assertEvents("UI_RECORD_START", "UI_RECORD_VOLUME [15]", "UI_RECORD_VOLUME [15]", "UI_RECORD_VOLUME [15]",
                "UI_RECORD_VOLUME [15]", "UI_RECORD_END", "UI_RECOGNIZE_DONE", "voice VoiceEvent{recognizeText=null}");

        send("#Intent;action=tv.yuyin.notify.VOICEKEYDOWN;S.path=" + pcm + ".missing;end");
        send("#Intent;action=tv.yuyin.notify.DATAEND;end");
        assertEvents("UI_RECORD_START", "UI_RECORD_END", "UI_WARNING [no audio heard\n10118]");
    }
}
