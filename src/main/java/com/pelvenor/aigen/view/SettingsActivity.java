/*
 * Shows the settings screen and saves each choice: aspect ratio, quality, and four on/off
 * switches, each kept in its own SharedPreferences file under a key of the same name. onCreate
 * reads every stored value, highlights the matching ratio and quality button, sets each switch,
 * and hides some controls based on a stored counter and Utils.isPremium. The click handlers call
 * private turn methods, which recolor one button group and write the new choice, then show a
 * toast; the switch handlers write the switch's new checked state. The ratio and quality
 * preference fields must be assigned in onCreate before any turn method runs, since those methods
 * write through them.
 */
package com.pelvenor.aigen.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

public class SettingsActivity extends AppCompatActivity {

    /**
     * There is one handle per preferences file; ratio and quality are set in onCreate and then
     * used by the turn methods, while each switch handler reassigns its own field on every click
     * before writing.
     */
    private SharedPreferences sharedPreferencesRatio;
    private SharedPreferences sharedPreferencesQuality;
    private SharedPreferences sharedPreferencesPrivacy;
    private SharedPreferences sharedPreferencesNegative;
    private SharedPreferences sharedPreferencesDark;
    private SharedPreferences sharedPreferencesCfgScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // With Utils.isPremium set, the super-quality label turns red and its image changes; the
        // quality turn methods later set only that view's background color, so the image set here
        // is not overwritten.
        if (Utils.isPremium) {
            TextView textSuper = findViewById(R.id.textSuper);
            textSuper.setTextColor(Color.RED);
            ImageView imageView = findViewById(R.id.superQuality);
            imageView.setImageResource(R.drawable.ic_starorange);
        }

        Button button = findViewById(R.id.appshare);
        // The label is built at runtime as the word App followed by the app_share string,
        // replacing whatever text the layout gave the button.
        button.setText("App " + getText(R.string.app_share));

        // This must be assigned before the turn calls below, which write through this field.
        sharedPreferencesRatio = getSharedPreferences("ratios", MODE_PRIVATE);
        String ratio = sharedPreferencesRatio.getString("ratios", "portrait");
        if (Utils.DBG) Log.d("aigen", "onCreate: ratio " + ratio);
        // Any stored value other than landscape or square, including a missing key, falls to
        // turnPortrait, which also rewrites the key; for example a stored "wide" becomes
        // "portrait" as soon as the screen opens.
        if (ratio.equals("landscape")) {
            turnLandscape();
        } else if (ratio.equals("square")) {
            turnSquare();
        } else {
            turnPortrait();
        }

        SharedPreferences sharedPreferencesAdmobFullCount = getSharedPreferences("admobFullCount", MODE_PRIVATE);
        // The counter is only read here, never written, and a missing key counts as 0. Both hide
        // checks below compare this one value against different Utils thresholds, and premium
        // users skip both.
        int adCount = sharedPreferencesAdmobFullCount.getInt("admobFullCount", 0);
        // Hiding these three buttons leaves their click handlers defined but unreachable from the
        // screen, because a view with visibility GONE can't be clicked.
        if (adCount < Utils.IS_MANIA && Utils.isPremium == false) {
            ImageButton videoWatch = findViewById(R.id.videoWatch);
            ImageButton appAnime = findViewById(R.id.appAnime);
            ImageButton appDraw = findViewById(R.id.appDraw);
            videoWatch.setVisibility(View.GONE);
            appAnime.setVisibility(View.GONE);
            appDraw.setVisibility(View.GONE);
            if (Utils.DBG) Log.d("aigen", "Hide watch video because adCount = " + adCount);
        }

        // Hiding the switch doesn't stop its checked state from being restored further down, so a
        // stored true stays in preferences and in the invisible switch.
        if (adCount < Utils.IS_CRAZY && Utils.isPremium == false) {
            TextView cfgScaleText = findViewById(R.id.titleCfgScale);
            SwitchCompat cfgScale = findViewById(R.id.cfgScaleSwitch);
            cfgScaleText.setVisibility(View.GONE);
            cfgScale.setVisibility(View.GONE);
            if (Utils.DBG) Log.d("aigen", "Hide prompt effect because adCount = " + adCount);
        }

        TextView textLevel = findViewById(R.id.textLevel);
        // Shows Utils.level as it stands when the screen opens; nothing in this class updates the
        // text later.
        textLevel.setText(Utils.level);

        sharedPreferencesQuality = getSharedPreferences("quality", MODE_PRIVATE);
        // This follows the same pattern as ratio: medium is both the default and the fallback, and
        // turnMedium rewrites an unknown value such as "ultra" as "medium".
        String quality = sharedPreferencesQuality.getString("quality", "medium");
        if (Utils.DBG) Log.d("aigen", "onCreate: quality " + quality);
        if (quality.equals("high")) {
            turnHigh();
        } else if (quality.equals("low")) {
            turnLow();
        } else if (quality.equals("super")) {
            turnSuper();
        } else {
            turnMedium();
        }

        sharedPreferencesPrivacy = getSharedPreferences("privacy", MODE_PRIVATE);
        // Each switch's state comes only from its own file; the defaults are off, except dark,
        // which is on when nothing is stored.
        boolean privacy = sharedPreferencesPrivacy.getBoolean("privacy", false);
        if (Utils.DBG) Log.d("aigen", "onCreate: SPPrivacy " + privacy);
        SwitchCompat privacySwitch = findViewById(R.id.privacySwitch);
        privacySwitch.setChecked(privacy);

        sharedPreferencesNegative = getSharedPreferences("negative", MODE_PRIVATE);
        boolean negative = sharedPreferencesNegative.getBoolean("negative", false);
        if (Utils.DBG) Log.d("aigen", "onCreate: SPNegative " + negative);
        SwitchCompat negativeSwitch = findViewById(R.id.negativeSwitch);
        negativeSwitch.setChecked(negative);

        sharedPreferencesDark = getSharedPreferences("dark", MODE_PRIVATE);
        boolean dark = sharedPreferencesDark.getBoolean("dark", true);
        if (Utils.DBG) Log.d("aigen", "onCreate: SPDark " + dark);
        SwitchCompat darkSwitch = findViewById(R.id.darkSwitch);
        darkSwitch.setChecked(dark);

        sharedPreferencesCfgScale = getSharedPreferences("cfgscale", MODE_PRIVATE);
        boolean cfgScale = sharedPreferencesCfgScale.getBoolean("cfgscale", false);
        if (Utils.DBG) Log.d("aigen", "onCreate: SPCfgScale " + cfgScale);
        // This is the same view that may have been hidden above, looked up again by id.
        SwitchCompat cfgScaleSwitch = findViewById(R.id.cfgScaleSwitch);
        cfgScaleSwitch.setChecked(cfgScale);
    }

    /**
     * Nothing in this class calls the public on methods. Each pairs a turn call, which does the
     * recolor and the save, with a toast naming the choice.
     */
    public void onPortrait(View view) {
        turnPortrait();
        Toast.makeText(SettingsActivity.this, getText(R.string.portrait) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Exactly one ratio button gets yellow_500 and the other two get pink_200, so the highlight
     * always matches the value just written. apply updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private void turnPortrait() {
        findViewById(R.id.portrait).setBackgroundColor(getColor(R.color.yellow_500));
        findViewById(R.id.landscape).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.square).setBackgroundColor(getColor(R.color.pink_200));
        SharedPreferences.Editor editor = sharedPreferencesRatio.edit();
        editor.putString("ratios", "portrait");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onPortrait");
    }

    public void onSquare(View view) {
        turnSquare();
        Toast.makeText(SettingsActivity.this, getText(R.string.square) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * This uses the same highlight-and-save scheme as turnPortrait, with square as the stored
     * value.
     */
    private void turnSquare() {
        findViewById(R.id.portrait).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.landscape).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.square).setBackgroundColor(getColor(R.color.yellow_500));
        SharedPreferences.Editor editor = sharedPreferencesRatio.edit();
        editor.putString("ratios", "square");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onSquare");
    }

    public void onLandscape(View view) {
        turnLandscape();
        Toast.makeText(SettingsActivity.this, getText(R.string.landscape) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * This uses the same scheme again, storing landscape under the ratios key.
     */
    private void turnLandscape() {
        findViewById(R.id.portrait).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.landscape).setBackgroundColor(getColor(R.color.yellow_500));
        findViewById(R.id.square).setBackgroundColor(getColor(R.color.pink_200));
        SharedPreferences.Editor editor = sharedPreferencesRatio.edit();
        editor.putString("ratios", "landscape");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onLandscape");
    }

    public void onLow(View view) {
        turnLow();
        Toast.makeText(SettingsActivity.this, getText(R.string.low) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * The quality group has four buttons; each quality turn method highlights one, resets the
     * other three to pink_200, then stores low, medium, high or super under the quality key.
     */
    private void turnLow() {
        findViewById(R.id.lowQuality).setBackgroundColor(getColor(R.color.yellow_500));
        findViewById(R.id.mediumQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.highQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.superQuality).setBackgroundColor(getColor(R.color.pink_200));
        SharedPreferences.Editor editor = sharedPreferencesQuality.edit();
        editor.putString("quality", "low");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onLow");
    }

    public void onMedium(View view) {
        turnMedium();
        Toast.makeText(SettingsActivity.this, getText(R.string.medium) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    private void turnMedium() {
        findViewById(R.id.lowQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.mediumQuality).setBackgroundColor(getColor(R.color.yellow_500));
        findViewById(R.id.highQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.superQuality).setBackgroundColor(getColor(R.color.pink_200));
        SharedPreferences.Editor editor = sharedPreferencesQuality.edit();
        editor.putString("quality", "medium");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onMedium");
    }

    /**
     * This is reached from onCreate when high is stored and from onHigh when clicked.
     */
    private void turnHigh() {
        findViewById(R.id.lowQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.mediumQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.highQuality).setBackgroundColor(getColor(R.color.yellow_500));
        findViewById(R.id.superQuality).setBackgroundColor(getColor(R.color.pink_200));
        SharedPreferences.Editor editor = sharedPreferencesQuality.edit();
        editor.putString("quality", "high");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onHigh");
    }

    public void onHigh(View view) {
        turnHigh();
        Toast.makeText(SettingsActivity.this, getText(R.string.high) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Super can be chosen and stored whatever Utils.isPremium is; the premium check in onCreate
     * only changes how the button looks.
     */
    private void turnSuper() {
        findViewById(R.id.lowQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.mediumQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.highQuality).setBackgroundColor(getColor(R.color.pink_200));
        findViewById(R.id.superQuality).setBackgroundColor(getColor(R.color.yellow_500));
        SharedPreferences.Editor editor = sharedPreferencesQuality.edit();
        editor.putString("quality", "super");
        editor.apply();
        if (Utils.DBG) Log.d("aigen", "onSuper");
    }

    public void onSuper(View view) {
        turnSuper();
        Toast.makeText(SettingsActivity.this, getText(R.string.superpic) + " " + getText(R.string.selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to the activity's back handling, which by default finishes this screen and returns
     * to the one below it.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    public void onClickAppShare(View view) {
        // Shares a plain-text store link built from this app's own package name, so the link
        // follows the installed package; the chooser makes the user pick the receiving app each
        // time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Choose application."));
    }

    public void onPrivacySwitch(View view) {
        // The stored value is read only for the debug log. The write uses the switch's new checked
        // state, so the preference always ends up equal to what the switch shows.
        boolean checked = ((SwitchCompat) view).isChecked();
        sharedPreferencesPrivacy = getSharedPreferences("privacy", MODE_PRIVATE);
        boolean stored = sharedPreferencesPrivacy.getBoolean("privacy", false);
        SharedPreferences.Editor editor = sharedPreferencesPrivacy.edit();
        if (Utils.DBG) Log.d("aigen", "onPrivacySwitch: SPPrivacy " + stored);
        if (checked) {
            Toast.makeText(SettingsActivity.this, getText(R.string.show_small_generated_photo), Toast.LENGTH_SHORT).show();
            editor.putBoolean("privacy", true);
            editor.apply();
        } else {
            Toast.makeText(SettingsActivity.this, getText(R.string.show_normal_generated_photo), Toast.LENGTH_SHORT).show();
            editor.putBoolean("privacy", false);
            editor.apply();
        }
    }

    public void watchVideo() {
        // Opens a fixed web address with ACTION_VIEW; whichever installed app handles that link
        // receives it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/@example-channel")));
    }

    public void onVideoApp(View view) {
        watchVideo();
    }

    public void onAnimeApp(View view) {
        // The first try targets the com.android.vending package. If no activity there can take the
        // intent, startActivity throws, and the catch retries the same link without a package so
        // any app that handles web links can open it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelvenor.sdanim"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelvenor.sdanim"));
            startActivity(intent);
        }
    }

    public void onDrawApp(View view) {
        // This uses the same two-step launch as onAnimeApp, for a different app id.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelvenor.stablepicker"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelvenor.stablepicker"));
            startActivity(intent);
        }
    }

    public void onNegativeSwitch(View view) {
        // This follows the same read-for-log, write-checked-state pattern as onPrivacySwitch,
        // under the negative key.
        boolean checked = ((SwitchCompat) view).isChecked();
        sharedPreferencesNegative = getSharedPreferences("negative", MODE_PRIVATE);
        boolean stored = sharedPreferencesNegative.getBoolean("negative", false);
        SharedPreferences.Editor editor = sharedPreferencesNegative.edit();
        if (Utils.DBG) Log.d("aigen", "onNegativeSwitch: SPNegative " + stored);
        if (checked) {
            Toast.makeText(SettingsActivity.this, getText(R.string.show_negative_input), Toast.LENGTH_SHORT).show();
            editor.putBoolean("negative", true);
            editor.apply();
        } else {
            Toast.makeText(SettingsActivity.this, getText(R.string.hide_negative_input), Toast.LENGTH_SHORT).show();
            editor.putBoolean("negative", false);
            editor.apply();
        }
    }

    public void onDarkSwitch(View view) {
        // Writes the new dark flag first, then schedules a full restart; the theme is not changed
        // on this screen itself.
        boolean checked = ((SwitchCompat) view).isChecked();
        sharedPreferencesDark = getSharedPreferences("dark", MODE_PRIVATE);
        boolean stored = sharedPreferencesDark.getBoolean("dark", true);
        SharedPreferences.Editor editor = sharedPreferencesDark.edit();
        if (Utils.DBG) Log.d("aigen", "onDarkSwitch: SPDark " + stored);
        if (checked) {
            editor.putBoolean("dark", true);
            editor.apply();
            Toast.makeText(SettingsActivity.this, "Restart app." + " Dark " + "On.", Toast.LENGTH_SHORT).show();
        } else {
            editor.putBoolean("dark", false);
            editor.apply();
            Toast.makeText(SettingsActivity.this, "Restart app." + " Dark " + "Off.", Toast.LENGTH_SHORT).show();
        }
        // The relaunch waits 2000 ms on the main looper, which keeps drawing, so the toast shows.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Relaunch the app so the new theme is applied
            Intent intent = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher entry; in
            // that case nothing restarts and the process keeps running.
            if (intent != null) {
                // makeRestartActivityTask flags the intent to start a new task and clear the
                // existing one. The new-task flag is what lets the application context, rather
                // than an activity, start it.
                Intent newIntent = Intent.makeRestartActivityTask(intent.getComponent());
                getApplication().startActivity(newIntent);
                // Ending the process right after the start request means no old activity or
                // in-memory state carries over into the relaunched task.
                Runtime.getRuntime().exit(0);
            }
        }, 2000);
    }

    public void onCfgScale(View view) {
        // This follows the same pattern as the other switches, under the cfgscale key; it can only
        // run while the switch is visible, since onCreate may have hidden it.
        boolean checked = ((SwitchCompat) view).isChecked();
        sharedPreferencesCfgScale = getSharedPreferences("cfgscale", MODE_PRIVATE);
        boolean stored = sharedPreferencesCfgScale.getBoolean("cfgscale", false);
        SharedPreferences.Editor editor = sharedPreferencesCfgScale.edit();
        if (Utils.DBG) Log.d("aigen", "onCfgScale: spCfgScale " + stored);
        if (checked) {
            editor.putBoolean("cfgscale", true);
            editor.apply();
            Toast.makeText(SettingsActivity.this, getText(R.string.prompt_effect_strong), Toast.LENGTH_SHORT).show();
        } else {
            editor.putBoolean("cfgscale", false);
            editor.apply();
            Toast.makeText(SettingsActivity.this, getText(R.string.prompt_effect_normal), Toast.LENGTH_SHORT).show();
        }
    }
}
