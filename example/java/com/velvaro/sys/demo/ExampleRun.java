package com.velvaro.sys.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvovia.fuses.sdk.ElvoViaCenterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (Android's host here) and prints the screens the SDK
 * opens: the permission screen on the first login, the login screen of the configured type after it.
 * Not part of the test run: see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // init reports its result 2 s later; login() follows it
        settle(3000);
        printScreen();
        System.out.println("game: the player taps login again");
        ElvoViaCenterSDK.getInstance().login();
        settle(3000);
        printScreen();
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void printScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        System.out.println("screen showing: " + (intent == null ? "none" : intent.getComponent().getClassName()));
    }
}
