/*
 * Checks the settings screen through its views and SharedPreferences. Each choice is clicked, read
 * back from the preference file it is stored in, and checked again on a freshly started
 * SettingsActivity, where the chosen option is coloured yellow_500. The prompt-effect switch
 * depends on the count and on Utils.isPremium, which are set before the screen opens. The
 * dark-mode test swaps in a SecurityManager to catch the exit the switch causes, then restores it
 * and resets the global night mode.
 */
package com.pelvenor.aigen.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvenor.aigen.AppTestBase;
import com.pelvenor.aigen.MainActivity;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import org.junit.Test;

import java.security.Permission;
import java.time.Duration;

/** The settings tab: each choice is stored and shown again when the screen reopens. */
public class SettingsActivityTest extends AppTestBase {

    private SettingsActivity openSettings() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_settings);
        return startNext(main, SettingsActivity.class);
    }

    private String stored(String name) {
        // Each choice lives in a preference file named like its key. toString turns a stored
        // boolean into "true", and a missing key throws NullPointerException.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).getAll().get(name).toString();
    }

    private int colourOf(SettingsActivity settings, int id) {
        // Needs the option's background to be a ColorDrawable; a selected option carries the
        // yellow_500 colour.
        return ((ColorDrawable) settings.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void choicesAreStoredAndShownOnReopen() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.landscape).performClick();
        settings.findViewById(R.id.lowQuality).performClick();
        settings.findViewById(R.id.privacySwitch).performClick();
        settings.findViewById(R.id.negativeSwitch).performClick();
        assertEquals("landscape", stored("ratios"));
        assertEquals("low", stored("quality"));
        assertEquals("true", stored("privacy"));
        assertEquals("true", stored("negative"));

        // A new instance built from a plain Intent shows what was stored: only the chosen options
        // are yellow and both switches are checked.
        SettingsActivity reopened = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        int yellow = reopened.getColor(R.color.yellow_500);
        assertEquals(yellow, colourOf(reopened, R.id.landscape));
        assertNotEquals(yellow, colourOf(reopened, R.id.portrait));
        assertEquals(yellow, colourOf(reopened, R.id.lowQuality));
        assertNotEquals(yellow, colourOf(reopened, R.id.mediumQuality));
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.privacySwitch)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.negativeSwitch)).isChecked());

        // A second click replaces the stored value.
        reopened.findViewById(R.id.superQuality).performClick();
        reopened.findViewById(R.id.square).performClick();
        assertEquals("super", stored("quality"));
        assertEquals("square", stored("ratios"));
    }

    @Test
    public void promptEffectIsShownFromACountOf1000OrForPremium() {
        // The switch is hidden at the starting count and at 999 and shows from 1000. With the
        // count back at 0, Utils.isPremium alone shows it, and the video entry too.
        assertEquals(View.GONE, openSettings().findViewById(R.id.cfgScaleSwitch).getVisibility());
        setCount(999);
        assertEquals(View.GONE, openSettings().findViewById(R.id.cfgScaleSwitch).getVisibility());
        setCount(1000);
        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cfgScaleSwitch).getVisibility());
        settings.findViewById(R.id.cfgScaleSwitch).performClick();
        assertEquals("true", stored("cfgscale"));

        setCount(0);
        Utils.isPremium = true;
        settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cfgScaleSwitch).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.videoWatch).getVisibility());
    }

    @Test
    public void levelLinksAndShareAreOffered() {
        setCount(500);
        Utils.level = "Lv.3";
        SettingsActivity settings = openSettings();
        assertEquals("Lv.3", ((android.widget.TextView) settings.findViewById(R.id.textLevel)).getText().toString());
        settings.findViewById(R.id.appAnime).performClick();
        // Each link leaves the app through a started intent, which the shadow hands back in order.
        // First comes a store link ending in the other app's id, then a view intent for the video.
        // Last is a chooser whose wrapped share text ends in this app's id.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("id=com.pelvenor.sdanim"));
        settings.findViewById(R.id.videoWatch).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.appshare).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelvenor.aigen"));
    }

    @Test
    @SuppressWarnings("removal")
    public void darkModeIsStoredTheAppRestartsAndStartsInIt() {
        SettingsActivity settings = openSettings();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.darkSwitch)).isChecked());
        SecurityManager before = System.getSecurityManager();
        // System.exit becomes a SecurityException carrying the status. The empty checkPermission
        // permits every other check, including restoring the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            settings.findViewById(R.id.darkSwitch).performClick();
            // Idling two seconds runs what the click scheduled on the main looper. If no exit
            // comes, fail throws an AssertionError, which this catch does not take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            fail("the app did not restart");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("false", stored("dark"));
        assertTrue(shadowOf(app()).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));

        startMain();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static for the whole process, so it goes back to following the
        // system before the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
