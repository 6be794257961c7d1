/*
 * Robolectric tests for the main screen, driven through startMain and its views. They cover
 * restoring saved prompts and settings at start, the premium label and country-based consent, and
 * picking styles, including what Utils.setStyle changes and what survives a restart through the
 * style preference. They also cover clearing fields and their saved values, the help panels and
 * links, back presses and the exit dialog. Preferences and static Utils fields are set before
 * startMain, since the screen reads them when it starts.
 */
package com.pelvenor.aigen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

/** The main screen: start, styles, clearing, help, links, back and the exit dialog. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheScreenWithTheSavedPromptAndSettings() {
        // Saved prompts come back into their fields, and the negative setting shows the negative
        // field and its clear button. The style list holds 40 entries and shirts start checked.
        app().getSharedPreferences("picker", Context.MODE_PRIVATE).edit()
                .putString("originalPrompt", "a cat on a sofa").putString("originalNegativePrompt", "blurry").commit();
        app().getSharedPreferences("negative", Context.MODE_PRIVATE).edit().putBoolean("negative", true).commit();

        MainActivity main = startMain();

        assertEquals("a cat on a sofa", ((EditText) main.findViewById(R.id.etPrompt)).getText().toString());
        assertEquals("blurry", ((EditText) main.findViewById(R.id.etNegativePrompt)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.etNegativePrompt).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.trashNegative).getVisibility());
        assertEquals(40, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(((CheckBox) main.findViewById(R.id.checkShirts)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.info).getVisibility());
        assertEquals("Generate", ((Button) main.findViewById(R.id.btnGenerate)).getText().toString());
    }

    @Test
    public void negativePromptIsHiddenUnlessTheSettingShowsIt() {
        // Without the negative setting, the field and its button stay hidden.
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.etNegativePrompt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.trashNegative).getVisibility());
    }

    @Test
    public void premiumShowsGeneratePro() {
        Utils.isPremium = true;
        MainActivity main = startMain();
        assertEquals("Generate Pro", ((Button) main.findViewById(R.id.btnGenerate)).getText().toString());
    }

    @Test
    public void consentIsAskedOnlyOutsideTheExcludedCountries() throws Exception {
        // The default locale is changed for this test and restored in finally, so later tests see
        // the original. Under US no consent object exists, and under Germany one does.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertNull(consentOf(startMain()));
            Locale.setDefault(Locale.GERMANY);
            assertNotNull(consentOf(startMain()));
        } finally {
            Locale.setDefault(before);
        }
    }

    private static Object consentOf(MainActivity main) throws Exception {
        // Reads the private consentInformation field by reflection, where null means consent was
        // not requested.
        Field field = MainActivity.class.getDeclaredField("consentInformation");
        field.setAccessible(true);
        return field.get(main);
    }

    @Test
    public void tappingAStyleMakesItTheStyleInForceAfterARestart() {
        MainActivity main = startMain();
        // Tapping row 14 sets FUTURE with a negative prompt starting easynegative. Row 20 sets the
        // anime prompt, saves 20 under style and gives that row a ColorDrawable background.
        tapStyle(main, 14);
        assertEquals("FUTURE", Utils.mStyle);
        assertTrue(Utils.N_PROMPT.startsWith("easynegative"));
        tapStyle(main, 20);
        assertEquals(Utils.PROMPT_ANIM_NEW, Utils.P_PROMPT);
        assertEquals(20, app().getSharedPreferences("style", Context.MODE_PRIVATE).getInt("style", -1));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertTrue(list.findViewHolderForAdapterPosition(20).itemView.getBackground() instanceof ColorDrawable);

        // A tap on row 5 brings back the default negative prompt.
        tapStyle(main, 5);
        assertEquals(Utils.N_PROMPT_DEFAULT, Utils.N_PROMPT);

        // setStyle(0) changes only the in-memory style. The restart reads the saved position 5,
        // which is EURO, as the setStyle test shows.
        Utils.setStyle(0);
        startMain();
        assertEquals("EURO", Utils.mStyle);
    }

    private static void tapStyle(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Rows are bound only once they are on screen, so the list is scrolled and the test waits
        // for the holder before clicking it.
        list.scrollToPosition(position);
        waitFor("style " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void clearButtonsEmptyTheFieldsAndTheirSavedValues() {
        app().getSharedPreferences("picker", Context.MODE_PRIVATE).edit()
                .putString("originalPrompt", "a dog").putString("originalNegativePrompt", "dark").commit();
        app().getSharedPreferences("negative", Context.MODE_PRIVATE).edit().putBoolean("negative", true).commit();
        MainActivity main = startMain();

        // The trash button clears the negative field, and onDeletePrompt takes a null view. Both
        // saved values become empty strings rather than being removed, which the null default
        // would reveal.
        main.findViewById(R.id.trashNegative).performClick();
        main.onDeletePrompt(null);

        assertEquals("", ((EditText) main.findViewById(R.id.etPrompt)).getText().toString());
        assertEquals("", ((EditText) main.findViewById(R.id.etNegativePrompt)).getText().toString());
        assertEquals("", app().getSharedPreferences("picker", Context.MODE_PRIVATE).getString("originalPrompt", null));
        assertEquals("", app().getSharedPreferences("picker", Context.MODE_PRIVATE).getString("originalNegativePrompt", null));
    }

    @Test
    public void helpShowsAndHides() {
        setCount(16);
        MainActivity main = startMain();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);

        // With a count of 16, the help tab shows the info panel and the app link. Tapping
        // guideLine hides the panel, and each onClickHelp call toggles info3.
        navigation.setSelectedItemId(R.id.tab_help);
        assertEquals(View.VISIBLE, main.findViewById(R.id.info).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.appAnimeMain).getVisibility());
        main.findViewById(R.id.guideLine).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.info).getVisibility());

        main.onClickHelp(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.info3).getVisibility());
        main.onClickHelp(null);
        assertEquals(View.GONE, main.findViewById(R.id.info3).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startMain();
        // The first back press leaves the screen open and the second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        setCount(16);
        MainActivity main = startMain();
        main.onClickHelp(null);

        // Each link starts a view intent: two aimed at the store app with each app's id, and one
        // with the channel address.
        main.findViewById(R.id.appAnimeMain).performClick();
        Intent anime = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", anime.getPackage());
        assertTrue(anime.getDataString().endsWith("id=com.example.animeapp"));
        main.findViewById(R.id.appDrawMain).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=com.example.drawapp"));
        main.findViewById(R.id.videoWatchMain).performClick();
        assertEquals("https://youtube.com/@example-channel", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogYesClosesTheAppAndNoStays() {
        MainActivity main = startMain();
        // No closes the dialog and keeps the screen, while Yes finishes it.
        main.customExitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textViewNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.customExitDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void setStyleKeepsTheLastNegativePromptAndIgnoresUnknownStyles() {
        // setStyle(5) after 14 keeps 14's negative prompt, unlike a tap on row 5. 40 lies past the
        // last of the 40 rows and changes nothing, and 28 sets Yam with its own negative prompt.
        Utils.setStyle(14);
        Utils.setStyle(5);
        assertTrue(Utils.N_PROMPT.startsWith("easynegative"));
        assertEquals("EURO", Utils.mStyle);
        Utils.setStyle(40);
        assertEquals("EURO", Utils.mStyle);
        Utils.setStyle(28);
        assertEquals("Yam", Utils.mStyle);
        assertTrue(Utils.N_PROMPT.startsWith("naked, porn, nsfw, EasyNegative, BadDream, bad-hands-5"));
    }

    @Test
    public void excludedCountriesAreExactUpperCaseCodes() {
        // Only exact upper-case three-letter codes match. Lower case, two-letter codes and null do
        // not.
        assertTrue(Utils.isExcludedCountry("KOR"));
        assertTrue(Utils.isExcludedCountry("SGP"));
        assertFalse(Utils.isExcludedCountry("kor"));
        assertFalse(Utils.isExcludedCountry("KR"));
        assertFalse(Utils.isExcludedCountry("DEU"));
        assertFalse(Utils.isExcludedCountry(null));
    }
}
