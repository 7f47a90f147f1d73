package com.iflytek.pluginyudian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.iflytek.tvgamesdk.model.HostStatus;
import com.iflytek.tvgamesdk.model.UIEvent;
import com.iflytek.voice.plugin.IAgentEventCallBack;
import com.iflytek.voicegamelib.model.VoiceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The start: does the host game's part and no more. Run as
 * mvn -q test -Dtest=YuDianHostExample -Dintents=FILE [-Drecognize.url=URL]
 * where each line of FILE is an intent URI as YuDianService logs it.
 */
@RunWith(RobolectricTestRunner.class)
public class YuDianHostExample {

    /** The host's event callback: each UI event with its arguments, and each VoiceEvent, as a line. */
    static IAgentEventCallBack callBack(Consumer<String> out) {
        return new IAgentEventCallBack() {
            @Override
            public void onUiEvent(UIEvent event, Object... args) {
                // With no arguments only the event name is given; otherwise, for example,
                // "UI_RECORD_VOLUME [12]".
                out.accept(event + (args.length == 0 ? "" : " " + Arrays.toString(args)));
            }

            @Override
            public void onVoiceEvent(VoiceEvent event) {
                out.accept("voice " + event);
            }
        };
    }

    /** Forwards one intent URI to the agent, then lets the agent's reader thread finish. */
    static void forward(YuDianAgent agent, Context context, String uri) throws Exception {
        agent.onStartCommand(Intent.parseUri(uri, 0), context);
        // Audio is read on threads named OpenVoiceReader. Waiting up to 5 s for each one lets its
        // events land before the caller checks them. Only threads alive at this moment are joined,
        // and one still reading after 5 s is left running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("OpenVoiceReader")) {
                thread.join(5000);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log lines to standard output alongside the events.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        YuDianAgent agent = new YuDianAgent();
        agent.setEventCallBack(callBack(line -> System.out.println("event " + line)));
        agent.init(app, new HostStatus("sample_rate=16000"));
        // The intents property must name the file. Blank lines are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("intents")))) {
            if (!line.isBlank()) {
                forward(agent, app, line);
            }
        }
        agent.release();
        // Prints every service intent the agent started, in order, registrations and
        // unregistrations included.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("sent " + sent.toUri(0));
        }
    }
}
