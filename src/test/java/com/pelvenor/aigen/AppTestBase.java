package com.pelvenor.aigen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelvenor.aigen.view.ViewActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app as its users do, with the stand-in server of stubs/ on this machine and the
 * app's URL settings pointed at it (the translation host through -Djdk.net.hosts.file).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String SERVER = "http://127.0.0.1:" + StandInServer.PORT;
    private static boolean serverStarted;

    @Before
    public void setUpApp() throws IOException {
        if (!serverStarted) {
            try {
                StandInServer.start(StandInServer.PORT);
            } catch (BindException alreadyRunning) {
                // started by another test class loader
            }
            serverStarted = true;
        }
        StandInServer.received.clear();
        Utils.baseServerUrl = SERVER;
        Utils.URL_GALLERY_NUMBER = SERVER + "/picture/number.txt";
        Utils.URL_GALLERY_SECURE = SERVER + "/picture/";
        Utils.URL_FEATURE_ADMOB_SKIP = SERVER + "/picture/admobskip.txt";
        Utils.isPremium = false;
        Utils.N_PROMPT = Utils.N_PROMPT_DEFAULT;
        ViewActivity.mBitmap = null;
        ViewActivity.inpaintBitmap = null;
        ViewActivity.isCallingAPI = false;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected void setCount(int count) {
        app().getSharedPreferences("admobFullCount", Context.MODE_PRIVATE).edit().putInt("admobFullCount", count).commit();
    }

    protected int count() {
        return app().getSharedPreferences("admobFullCount", Context.MODE_PRIVATE).getInt("admobFullCount", 0);
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, started as the app would start it. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /** Runs the main looper until the condition holds, while the app's threads do their work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
