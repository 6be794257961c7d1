/*
 * Robolectric tests for making a picture from typed text. MainActivity builds the prompt from the
 * typed words, the checked items and the style, then translates, filters and saves it. It records
 * an intent for ViewActivity, which the tests start themselves. ViewActivity asks StandInServer
 * for the image, and StandInServer's received map keeps what each path was sent, so the tests can
 * check requests without a real network. Tests set static fields such as Utils.isPremium,
 * Utils.baseServerUrl and ViewActivity.isCallingAPI, and write preferences directly, before the
 * screen under test starts.
 */
package com.pelvenor.aigen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvenor.aigen.view.ViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** Generate from text: onClickGenerate builds the prompt, ViewActivity asks the image server. */
public class GenerateTest extends AppTestBase {

    /**
     * Types the prompt, clicks Generate and returns the intent the click recorded, or null when
     * the click started nothing, which the no-network test relies on.
     */
    private Intent generate(MainActivity main, String prompt) {
        ((EditText) main.findViewById(R.id.etPrompt)).setText(prompt);
        main.findViewById(R.id.btnGenerate).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static Bitmap shown(ViewActivity view) {
        // The picture arrives from the server off the main thread, so this polls until the
        // ImageView holds a drawable before reading its bitmap.
        waitFor("the picture", () -> ((ImageView) view.findViewById(R.id.sd_image)).getDrawable() != null);
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.sd_image)).getDrawable()).getBitmap();
    }

    private void setting(String name, String value) {
        // Each setting lives in its own preferences file named after its key, so name is used as
        // both the file and the key.
        app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    @Test
    public void aPromptBecomesAPictureThatIsCountedAndSaved() {
        MainActivity main = startMain();
        ((CheckBox) main.findViewById(R.id.checkShirts)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.checkSkirt)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.checkBeach)).setChecked(true);

        // With shirts off and skirt and beach on, the sent prompt ends with the typed text, then
        // the checked items in that order, then the fixed tail, while originalPrompt keeps only
        // the typed text.
        Intent intent = generate(main, "a red car");
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-3, intent.getIntExtra("sketchId", 0));
        assertEquals("txt", intent.getStringExtra("cnMode"));
        assertTrue(intent.getStringExtra("prompt").endsWith(",a red car,Skirts,Beach, beauty female"));
        assertEquals("a red car", app().getSharedPreferences("picker", Context.MODE_PRIVATE).getString("originalPrompt", ""));

        // The click only records the intent under Robolectric, so the test starts ViewActivity
        // with it by hand.
        ViewActivity view = start(ViewActivity.class, intent);
        Bitmap picture = shown(view);
        // With no size settings written, the picture comes back 412 wide by 700 high.
        assertEquals(412, picture.getWidth());
        assertEquals(700, picture.getHeight());
        assertFalse(ViewActivity.isCallingAPI);
        assertEquals(View.GONE, view.findViewById(R.id.txtSdStatus).getVisibility());
        // After one picture the server has seen the typed text, count() has risen to 1 and a seed
        // above zero was kept.
        assertTrue(StandInServer.received.get("/sdapi/v1/txt2img").contains("a red car"));
        assertEquals(1, count());
        assertTrue(Utils.mSeedTemp > 0);

        // Saving writes a JPEG into Pictures/aigenPicker, named picker_ followed by twelve digits.
        view.findViewById(R.id.buttonSave).performClick();
        File saved = new File(Utils.savedImage);
        assertTrue(saved.exists());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "aigenPicker"),
                saved.getParentFile());
        assertTrue(saved.getName().matches("picker_\\d{12}\\.jpg"));
    }

    @Test
    public void theSizeFollowsRatioAndQualityAndPrivacyShowsItSmall() {
        // Landscape at low quality gives 500 by 300, and with privacy on the view is drawn below
        // full scale.
        setting("ratios", "landscape");
        setting("quality", "low");
        app().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        ViewActivity view = start(ViewActivity.class, new Intent(app(), ViewActivity.class).putExtra("prompt", "sea"));
        Bitmap picture = shown(view);
        assertEquals(500, picture.getWidth());
        assertEquals(300, picture.getHeight());
        assertTrue(view.findViewById(R.id.sd_image).getScaleX() < 1);

        // Square at super quality gives 600 wide for a free user and 704 once premium is set, so
        // premium changes the size under the same settings.
        setting("ratios", "square");
        setting("quality", "super");
        assertEquals(600, shown(start(ViewActivity.class, new Intent(app(), ViewActivity.class))).getWidth());
        Utils.isPremium = true;
        assertEquals(704, shown(start(ViewActivity.class, new Intent(app(), ViewActivity.class))).getWidth());
        setting("ratios", "portrait");
        setting("quality", "high");
        // Portrait at high quality gives a height of 700.
        assertEquals(700, shown(start(ViewActivity.class, new Intent(app(), ViewActivity.class))).getHeight());
    }

    @Test
    public void aCallUnderWayStopsASecondOne() throws InterruptedException {
        // With the flag already set, starting the screen must not send a second request or show a
        // picture.
        ViewActivity.isCallingAPI = true;
        ViewActivity view = start(ViewActivity.class, new Intent(app(), ViewActivity.class).putExtra("prompt", "x"));
        // The pause gives a request, had one been started, time to reach the server, so the null
        // that follows means none was sent.
        Thread.sleep(300);
        assertNull(StandInServer.received.get("/sdapi/v1/txt2img"));
        assertNull(((ImageView) view.findViewById(R.id.sd_image)).getDrawable());
    }

    @Test
    public void aServerThatIsDownIsReported() {
        // Port 1 on the loopback address is expected to refuse the connection. The test waits for
        // the flag to clear, then checks that the shown message mentions connecting and that
        // nothing was counted.
        Utils.baseServerUrl = "http://127.0.0.1:1";
        ViewActivity view = start(ViewActivity.class, new Intent(app(), ViewActivity.class).putExtra("prompt", "x"));
        TextView status = view.findViewById(R.id.txtSdStatus);
        waitFor("the failure", () -> !ViewActivity.isCallingAPI);
        assertTrue(status.getText().toString().contains("Connect"));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(0, count());
    }

    @Test
    public void anotherScriptIsTranslatedAndReported() {
        MainActivity main = startMain();
        // A non-English prompt is sent to the translation path and the field is overwritten with
        // the result, which is also what goes into the intent.
        Intent intent = generate(main, "ねこやいぬ");
        assertEquals("ねこ or いぬ", ((EditText) main.findViewById(R.id.etPrompt)).getText().toString());
        assertTrue(intent.getStringExtra("prompt").contains("ねこ or いぬ"));
        assertTrue(StandInServer.received.containsKey("/translate_a/single"));
        // The report is posted after the translation on its own, so the test waits for it. It
        // carries the typed text as tran, the result as prom, and a device line with the VPN state
        // and the manufacturer.
        waitFor("the report", () -> StandInServer.received.containsKey("/translate/save"));
        String report = StandInServer.received.get("/translate/save");
        assertTrue(report.contains("\"tran\":\"ねこやいぬ\""));
        assertTrue(report.contains("\"prom\":\"ねこ or いぬ\""));
        assertTrue(report.contains("isVpnConnected = false deviceInfo =  Brand = " + Build.MANUFACTURER));
    }

    @Test
    public void urlAndVpnChecks() {
        // The gallery-count URL answers through the test server, while a missing path and the
        // closed port do not.
        assertTrue(Utils.isURLReachable(app(), Utils.URL_GALLERY_NUMBER));
        assertFalse(Utils.isURLReachable(app(), SERVER + "/nothing"));
        assertFalse(Utils.isURLReachable(app(), "http://127.0.0.1:1/"));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the active network with VPN transport makes isVpnConnected report true.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        assertTrue(Utils.isVpnConnected(app()));

        // With no active network info, even the URL that answered before counts as unreachable.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isURLReachable(app(), Utils.URL_GALLERY_NUMBER));
    }

    @Test
    public void cachedWordsNeedNoTranslation() {
        MainActivity main = startMain();
        // This Korean phrase is found in the word cache, so the field gets the cached English and
        // no translation request is made.
        generate(main, "금발 여자");
        assertEquals("blond hair female", ((EditText) main.findViewById(R.id.etPrompt)).getText().toString());
        assertNull(StandInServer.received.get("/translate_a/single"));
    }

    @Test
    public void restrictedWordsAreRemovedWithADialog() {
        MainActivity main = startMain();
        // Restricted phrases are cut from the prompt and a dialog is shown. The same happens to a
        // restricted word that comes out of translation, and again after a restart at a count of
        // 30.
        Intent intent = generate(main, "a little girl at the beach,12 years old");
        assertFalse(intent.getStringExtra("prompt").contains("little girl"));
        assertFalse(intent.getStringExtra("prompt").contains("years old"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(generate(main, "子供 at the beach").getStringExtra("prompt").contains("child"));

        setCount(30);
        main = startMain();
        assertFalse(generate(main, "a little girl").getStringExtra("prompt").contains("little girl"));
    }

    @Test
    public void withoutNetworkNothingOpens() {
        MainActivity main = startMain();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without a network the click starts nothing and explains why in a toast.
        assertNull(generate(main, "a red car"));
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUsersLoseTheFilteredWordsAndPremiumUsersKeepThem() {
        MainActivity main = startMain();
        // For a free user, sexy and nude are removed and dress is kept. Glasses, classroom and
        // grass survive whole while breasts goes, and the saved negative prompt ends with the nsfw
        // terms.
        String prompt = generate(main, "sexy nude dress").getStringExtra("prompt");
        assertFalse(prompt.contains("sexy"));
        assertFalse(prompt.contains("nude"));
        assertTrue(prompt.contains("dress"));
        prompt = generate(main, "glasses in a classroom on the grass, huge breasts").getStringExtra("prompt");
        assertTrue(prompt.contains("glasses in a classroom on the grass"));
        assertFalse(prompt.contains("breast"));
        assertTrue(app().getSharedPreferences("picker", Context.MODE_PRIVATE).getString("negativePrompt", "")
                .endsWith(" (nsfw:1.3), genitals, nude:2.0"));

        // A premium user's prompt passes through as typed.
        Utils.isPremium = true;
        assertTrue(generate(main, "sexy nude dress").getStringExtra("prompt").contains("sexy nude dress"));
    }

    @Test
    public void promptEffectAddsBracesByLevel() {
        // With cfgscale on, the generation count sets Utils.level as generate runs, and the level
        // sets how many brace pairs wrap the typed text: 600 gives Lv.3 and two pairs, 20001 gives
        // Lv.13 and six, and 101 gives Lv.1 and none.
        app().getSharedPreferences("cfgscale", Context.MODE_PRIVATE).edit().putBoolean("cfgscale", true).commit();
        setCount(600);
        MainActivity main = startMain();
        assertTrue(generate(main, "tree").getStringExtra("prompt").contains(",((tree)),"));
        assertEquals("Lv.3", Utils.level);
        setCount(20001);
        assertTrue(generate(main, "tree").getStringExtra("prompt").contains(",((((((tree)))))),"));
        assertEquals("Lv.13", Utils.level);
        setCount(101);
        assertTrue(generate(main, "tree").getStringExtra("prompt").contains(",tree,"));
        assertEquals("Lv.1", Utils.level);
    }

    @Test
    public void promptTextRules() {
        MainActivity main = startMain();
        // Full-width comma, full stop and colon become their ASCII forms. The emoji, a surrogate
        // pair, is dropped but the space before it stays.
        assertEquals("a,b.c: d", main.trimPrompt("a、b。c： d"));
        assertEquals("smile ", main.trimPrompt("smile \uD83D\uDE00"));
        assertEquals("black hair, long hair", main.cachePrompt("黒髪, ロングヘアー"));
        // isEnglish accepts full-width brackets but not kana. notEnglish gives the index of the
        // first non-English character, here 2, or -1 when there is none.
        assertTrue(main.isEnglish("a (b) （c）"));
        assertFalse(main.isEnglish("aね"));
        assertEquals(2, main.notEnglish("abねこ"));
        assertEquals(-1, main.notEnglish("abc"));
    }

    @Test
    public void translatePromptChecksItsInput() {
        MainActivity main = startMain();
        // Empty, already-English and over-long input of 501 characters are each refused with their
        // own toast, and none of them sends a request.
        main.translatePrompt("");
        assertEquals("The prompt is empty.", ShadowToast.getTextOfLatestToast());
        main.translatePrompt("already english");
        assertEquals("The prompt is already in English.", ShadowToast.getTextOfLatestToast());
        main.translatePrompt(new String(new char[501]).replace('\0', 'ね'));
        assertEquals("Too many letters to translate.", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.received.get("/translate_a/single"));

        // Setting the interrupt flag on the test thread makes this translation end in the failure
        // toast.
        Thread.currentThread().interrupt();
        main.translatePrompt("ねこ");
        assertEquals("Translation failed.", ShadowToast.getTextOfLatestToast());
    }
}
