/*
 * Static helpers for an image-generation client: network probes and small remote number fetches,
 * prompt translation to English, bitmap Base64 coding, masking, cropping and outpaint canvas
 * building, EXIF copying between files, and saving pictures to the shared Pictures folder. Much of
 * the class is mutable static state, such as the prompt strings, style label, URLs and counters,
 * which setStyle and requestNumber overwrite and other code reads directly, so the last write wins
 * for the whole process. Only getScreenWidth needs an instance, because it reads the Context given
 * to the constructor; every other method is static and takes its context or activity as an
 * argument. Several methods block the calling thread on network I/O or on a task result.
 */
package com.pelvenor.aigen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.pelvenor.aigen.translate.GoogleTranslate;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Compile-time switches; being final and false, any code guarded by them is dropped by the
     * compiler.
     */
    static final boolean FEATURE_EXIT_DIALOG = false;
    public static final boolean RELEASE_NOTE_SHOW = false;
    public static final boolean TEST_MODE_RED = false;

    public static final String TAG = "aigen";
    /**
     * Three sizes per tier: width, height and square side. The _HIGH set repeats this default set
     * exactly, _LOW is smaller, and _SUPER then _PREMIUM are larger. The default portrait shape is
     * 412x700, a height-to-width ratio of about 1.7.
     */
    public static final int RATIO_WIDTH = 412;
    public static final int RATIO_HEIGHT = 700;
    public static final int RATIO_SQUARE = 512;
    public static final int RATIO_WIDTH_LOW = 300;
    public static final int RATIO_HEIGHT_LOW = 500;
    public static final int RATIO_SQUARE_LOW = 350;

    public static final int RATIO_WIDTH_HIGH = 412;
    public static final int RATIO_HEIGHT_HIGH = 700;
    public static final int RATIO_SQUARE_HIGH = 512;

    public static final int RATIO_WIDTH_PREMIUM = 604;
    public static final int RATIO_HEIGHT_PREMIUM = 904;
    public static final int RATIO_SQUARE_PREMIUM = 704;

    public static final int RATIO_WIDTH_SUPER = 504;
    public static final int RATIO_HEIGHT_SUPER = 796;
    public static final int RATIO_SQUARE_SUPER = 600;

    public static final int IS_MANIA = 500;
    public static final int IS_CRAZY = 1000;
    /**
     * Preference key names only; no method in this class reads or writes any of them.
     */
    public static final String SPRatio = "ratios";
    public static final String SPPrivacy = "privacy";
    public static final String SPStyle = "style";
    public static final String SPQuality = "quality";
    public static final String SPNegative = "negative";
    public static final String SPCfgScale = "cfgscale";
    public static final String SPDark = "dark";
    public static final String SPAdmobFullCount = "admobFullCount";
    /**
     * Nothing in this class assigns this field, so it stays null until other code sets it.
     */
    public static SharedPreferences spAdmobReady;
    public static String SPAdmobReady = "admobReady";
    public static final String SECURE_DOMAIN_SNOW = "https://snow.imagegen.example/";
    public static final String SECURE_DOMAIN_BROWN = "https://brown.imagegen.example/";
    public static final String SECURE_DOMAIN_RED = "https://red.imagegen.example/";
    /**
     * baseServerUrl below is built once from this value when the class loads, so reassigning
     * SECURE_DOMAIN later does not change baseServerUrl.
     */
    public static String SECURE_DOMAIN = SECURE_DOMAIN_SNOW;
    public static String baseServerUrl = SECURE_DOMAIN + "real";
    public static final String SERVER_TRANSLATE_GOLD = "http://translate.imagegen.example:8875";
    /**
     * Both gallery folders hang off the fixed brown domain, not off SECURE_DOMAIN, so switching
     * SECURE_DOMAIN leaves them unchanged.
     */
    static String SECURE_GALLERY_HIGH = SECURE_DOMAIN_BROWN + "picture/picture/";
    static final String SECURE_GALLERY_LOW = SECURE_DOMAIN_BROWN + "picture/picturelow/";
    public static String URL_GALLERY = "http://brown.imagegen.example/picture/";
    /**
     * requestNumber decides which counter to fill by whether the URL contains "number" or "admob",
     * so these two file URLs must keep those words in their paths.
     */
    public static String URL_GALLERY_NUMBER = "https://brown.imagegen.example/picture/number.txt";
    public static String URL_GALLERY_SECURE = "https://brown.imagegen.example/picture/";
    public static String URL_FEATURE_ADMOB_SKIP = "https://brown.imagegen.example/picture/admobskip.txt";

    static String forceUrl = "";
    /**
     * Gates every debug log in this class; it is a non-final static, so it can be switched at run
     * time.
     */
    public static boolean DBG = true;
    public static boolean HTTPS_SUPPORT_V2 = true;
    /**
     * Sent as the User-Agent header by both isURLReachable and requestNumber.
     */
    public static final String USER_AGENT = "picker1.51beauty";

    public static long mSeed = -1;
    public static long mSeedTemp = -1;
    /**
     * setStyle writes this label together with P_PROMPT, so after any valid setStyle call the two
     * describe the same preset.
     */
    public static String mStyle = "EURO";
    /**
     * Positive prompt presets. The angle-bracket tags and (term:weight) groups are kept verbatim;
     * this class never parses or checks that syntax, it only copies whole strings into P_PROMPT.
     */
    public static final String PROMPT_NAMI_PIECE = "nami , bangle, bangs, bare shoulders, belt, bikini, bikini top only, jean, bracelet, breasts, bubble, cleavage, denim, earrings, green belt, green bikini, groin, jeans,  jewelry, (large breasts, wide hip:1), log pose, shoulder tattoo, swimsuit, masterpiece, <lora:nami-26:0.8>, black eyes,joyful, smile";
    public static final String PROMPT_YAMATO_PIECE = "<lora:yamato_v2:1>yamato, high ponytail, hair ornament, parted lips, white hair, hoop earrings,   orange eyes,  multicolored hair,  lips, thighs, solo, curled horns, horns, green hair, long hair, red horns";
    public static final String PROMPT_ORI_PIECE = "masterpiece, high quality, highres, Highest picture quality, <lora:InoueOrihime-2k:1>, inoueorihime, hair ornament, casual";
    public static final String PROMPT_VOLLEY_BEACH = "masterpiece, high quality, highres, Highest picture quality, wearing tight beach volleyball uniform,volleyball pose,at the sandy beach, <pale skin:1.6>, solo, contagious smile, highlighted face, volley ball, orange brown hair";
    public static final String PROMPT_DAVID_REAL = "masterpiece, high quality, highres, Highest picture quality, 1man, wearing suit, solo, attractive stunning 24-years-old man, European, British man,long pants,";
    public static final String PROMPT_RICHARD_BEACH = "masterpiece, high quality, highres, Highest picture quality, 1man, solo, attractive stunning 22-years-old man, Asian, male, short pants,";
    public static final String PROMPT_XX_BEACH = "(masterpiece, high quality, highres, Highest picture quality), <pale skin:1.6>, \u3161 face with short middle, colorful micro bikini, highlighted face, studio light, shiny skin, glowing face,((oily skin)), without shadow, lightening on face, glossy skin,the lights shine brightly on face,bright skin,cleavage,background beach, lying on a white bean bag, big eyes";
    public static final String PROMPT_BARBIE_BEACH = "masterpiece, high quality, highres, Highest picture quality, <pale skin:1.6>, highlighted face, studio light, shiny skin, glowing face,((oily skin)), lightening on face, glossy skin,the lights shine brightly on face,bright skin, ((((barbie outfit)))), (doll), Perfect face, barbie style skirt, barbie style shirts,";
    public static final String PROMPT_SANTA_BEACH = "masterpiece, high quality, highres, Highest picture quality, <pale skin:1.6>,  highlighted face, studio light, shiny skin, glowing face,((oily skin)), lightening on face, glossy skin,the lights shine brightly on face,bright skin, ((((santa cloth)))), santa hat, santa style tight skirt, santa tight style shirts,";

    public static final String PROMPT_SCHOOL_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts, School Dress, School uniform, jisoo, jennie, school style skirt, school style shirts,";
    public static final String PROMPT_OFFICE_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts, <lora:officeuniform:0.6>, office uniform,office vest,office,cerebral smile, micro mini skirt";
    public static final String PROMPT_BRIDE_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts,(bride:1.5),windblown hair,cerebral smile,wedding hall, wedding style skirt, wedding style shirts,";
    public static final String PROMPT_MILITARY_BEACH = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts,(military uniform:1.0), cerebral smile, Margot Robbie, military tight style pants, military tight style shirts,";
    public static final String PROMPT_RACING_REAL = "pit girl, tight cutting dress, tight skirt, up-style hair, tight mini skirt, asymmetrical_hair, background racing car, background Motor racing circuit, tight shirts";
    public static final String PROMPT_HARLEY_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts, <lora:HarleyQuinnV2:0.9>, harleyquinn, Margot Robbie, city street, crazy smile, (high detailed skin:1.2), harleyquinn tight style skirt, harleyquinn  tight style shirts,";
    public static final String PROMPT_NURSE_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts, nurse,nurse uniform <lora:nurse_v11:0.5>,Emma Watson, nurse tight style skirt, nurse tight style shirts,";
    public static final String PROMPT_ALITA_REAL = "best quality, masterpiece, ultra high res, photorealistic, idol style skirt, idol style shirts,";
    /**
     * Current positive prompt. Its starting text matches none of the preset constants, so it stays
     * in effect until the first valid setStyle call.
     */
    public static String P_PROMPT = "ultra realistic details sharp focus detailed skin (korean beauty:0.8) (korean mixed), idol style skirt, tight style shirts,";
    public static final String PROMPT_TEMP = "office";

    /**
     * Current negative prompt; it starts with the same text as N_PROMPT_DEFAULT and
     * N_PROMPT_BLANK. setStyle only replaces it for styles 14, 19, 20, 21, 28, 29 and 30, so every
     * other style keeps whatever negative prompt an earlier call left.
     */
    public static String N_PROMPT = "naked, porn, nsfw, EasyNegative, BadDream, ng_deepnegative_v1_75t, bad-hands-5, (low quality:2), lowres, bad anatomy, ((monochrome)),";
    static String N_PROMPT_BLANK = "naked, porn, nsfw, EasyNegative, BadDream, ng_deepnegative_v1_75t, bad-hands-5, (low quality:2), lowres, bad anatomy, ((monochrome)),";
    static String N_PROMPT_ANIM = "naked, porn, nsfw, EasyNegative, BadDream, bad-hands-5, bad anatomy,worst quality, low quality, ";
    public static String N_PROMPT_DEFAULT = "naked, porn, nsfw, EasyNegative, BadDream, ng_deepnegative_v1_75t, bad-hands-5, (low quality:2), lowres, bad anatomy, ((monochrome)),";
    /**
     * No setStyle case assigns this string.
     */
    static String N_PROMPT_REAL = "(worst quality, low quality, bad_pictures, negative_hand-neg:1.2)";
    static String N_PROMPT_FUTURE = "easynegative, nfixer, nartfixer, nrealfixer, CGI, 3d, doll, cartoon, anime, illustration, drawing, digital art, digital painting, sketch, lowres, text, cropped, (worst quality:2), (low quality:2), (normal quality:2), jpeg artifacts, ugly, duplicate, poorly drawn hands, poorly drawn face, deformed, blurry, logo, big hands, ugly mouth, ugly eyes, missing teeth, crooked teeth, close up, out of frame, morbid, mutilated, extra fingers, mutation, dehydration, bad anatomy, bad proportions, extra limbs, cloned face, disfigured, gross proportions, malformed limbs, missing arms, missing legs, extra arms, extra legs, fused fingers, too many fingers, long neck, (more than two arms per body:1.5), (more than two legs per body:1.5), (more than five fingers on one hand:1.5), multi arms, multi legs, ((monochrome)), ((grayscale)), skin spots, acne, skin blemishes, bad arm anatomy, bad leg anatomy, bad hand anatomy, bad finger anatomy, un-detailed skin, semi-realistic, mutated hands and fingers, fused, cloned, giantess, odd eyes, long fingers, out of view, cut off, mutated, paintings, sketches, age spots, glans, ewer fingers, (deformed iris, deformed pupils, fused lips and teeth:1.2),";

    public static boolean isPremium = false;
    static final String PROMPT_PRINCESS = "best quality, masterpiece, ultra high res, photorealistic, cyberpunk lights, (princess beauty:0.8),queen, vintage, long elegant dress, super rich, crown, smile,elegant princess, face, ";
    static final String PROMPT_AMERICAN = "best quality, masterpiece, ultra high res, photorealistic, (american beauty:0.8), blonde hair,tight style skirt, tight style shirts,";
    static final String PROMPT_ASIAN = "best quality, masterpiece, ultra high res, photorealistic,  (korean beauty:0.8), idol style skirt, tight style shirts,";
    public static final String PROMPT_ARIA_DREAM = "masterpiece, high quality, highres, Highest picture quality, shiny skin, shiny face,shiny hair, red lip, curly hair, bright face, studio lightening, idol style skirt, idol style shirts,";
    static final String PROMPT_WONDER = "wonderwoman, Gal Gadot, best quality, masterpiece, ultra high res, photorealistic, closeup of the face,wonderwoman style skirt, wonderwoman style shirts,";
    static final String PROMPT_NEGRO = "best quality, masterpiece, ultra high res, photorealistic, (negro beauty:0.9), idol style skirt, tight style shirts,";
    static final String PROMPT_REST = "cinematic lighting,film grain, full restaurant room, RAW photo of waitress, (waitress outfit:1.2), (serving dishes:1.2), holding dish, (middle of restaurant:1.2), (many people in restaurant:1.3), happy,waitress style skirt, waitress style shirts,";
    static final String PROMPT_BAR = "a woman with hair sticking out, She sits and laughs and winks at me, drunk, bar, a realistic gritty photo of an dirty drunk, next to a tipped over bottle of whiskey, unreal engine, artstation, detailed, digital painting, cinematic, unreal 5, daz, hyperrealistic, octane render, ((intricate details)), detailed eyes, hdr, ((intricate details, hyperdetailed)), closeup of the face, bartender style skirt, bartender style shirts,";
    static final String PROMPT_FILIPINO = "best quality, masterpiece, ultra high res, photorealistic,  (Philippines beauty:0.8), tight style skirt, tight style shirts,";
    static final String PROMPT_BLANK = "best quality, masterpiece, ultra high res, photorealistic,beauty female,tight style skirt, tight style shirts,";
    public static final String PROMPT_ANIM_NEW = "anime, beauty face, solo, anime style skirt, anime style shirts,";
    public static final String PROMPT_ANIM_OLD = "anime, beautiful face,highres, solo, anime style skirt, anime style shirts,";
    static final String PROMPT_AIRPLANE = "(flight attendant uniform working),Airline Stewardess, 1 girl,in airplane,stewardess style skirt, stewardess style shirts,";
    static final String PROMPT_ELF = "elf, priestess,fantasy, crystal, jewelry,necklace,flower,eyelashes,beautiful, detailed eyes,forest, shiny, graceful, medieval style skirt, medieval style shirts,";
    static final String PROMPT_VAMPIRE = "best quality, masterpiece, ultra high res, photorealistic, vampire,((pale skin:1.3)), (teeth like dracula),  red lipstick, (black modest long dress), dark eyeshadow,(perfect beautiful face),((vampire woman)), slender, victorian back dark alley, night time, from above, black style shirts,";
    static final String PROMPT_JAPAN = "best quality, masterpiece, ultra high res, photorealistic, (japanese beauty:0.8), smile, dressed up, face,japanese style skirt, japanese style shirts,";
    static final String PROMPT_EURO = "best quality, masterpiece, ultra high res, photorealistic, (european beauty:0.8), european style skirt, european style shirts,";
    static final String PROMPT_FUTURE = "detailed European Pretty Young Girl Storm Rain movie Jacket coat, Futuristic sci-fi fashion, royal attire by ismail inceoglu dragan bibin hans thoma greg rutkowski Alexandros Pyromallis Nekro Rene Margitte illustrated Perfect face, sharp chine, fine details, realistic shaded, fine-face, pretty face cyberpunk, neotokyo, synthwave, aesthetics, futuristic, low-emission-neon, bladerunner, future style skirt, future style shirts,";

    static final String PROMPT_MONGOLIAN = "best quality, masterpiece, ultra high res, photorealistic,  (mongolian beauty:0.8), mongol style skirt, mongol style shirts,";
    static final String PROMPT_INDIAN = "best quality, masterpiece, ultra high res, photorealistic, (indian beauty:0.8), india style skirt, india style shirts,";
    static final String PROMPT_CHINESE = "best quality, masterpiece, ultra high res, photorealistic, (chinese beauty:0.8), china tight style skirt, china tight style shirts,";
    static final String PROMPT_BRAZIL = "best quality, masterpiece, ultra high res, photorealistic, (brazilian beauty:0.8), brazil style skirt, brazil style shirts,";
    static final String PROMPT_RUSSIA = "best quality, masterpiece, ultra high res, photorealistic, (russian beauty:0.8), russian style skirt, russian style shirts,";

    public static String level = "Lv.0";

    static final String SPVersion = "version";
    public static int delay = 1000;
    /**
     * Starting gallery count; requestNumber overwrites it only when the number URL returns text
     * that parses as an int.
     */
    public static int numberOfPictures = 77;
    /**
     * Stays 0 unless requestNumber reads a non-empty integer body from an admob URL.
     */
    public static int numberOfAdmobSkip = 0;
    /**
     * The four-letter string "null", not a null reference; isExcludedCountry returns false for it.
     */
    public static String country = "null";
    /**
     * Absolute path of the last image saved by the three-argument saveBitmapToExternalStorage;
     * empty until then. The EXIF overload never updates it.
     */
    public static String savedImage = "";

    /**
     * Used only by getScreenWidth to reach the window service.
     */
    private final Context _context;

    public Utils(Context context){
        this._context = context;
    }

    /**
     * Probes a URL with a GET and returns true for status 200 or 422. It returns false for any
     * other status, for any IOException, and when there is no active network. The request runs on
     * the calling thread, so the caller must not be the main thread.
     */
    public static boolean isURLReachable(Context context, String url) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means no network is up, and the method skips the request and returns
        // false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            try {
                URL realUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                // Only the connect phase is limited to 3 s; no read timeout is set, so a server
                // that accepts but never answers keeps getResponseCode waiting for the
                // connection's default.
                urlConnection.setConnectTimeout(3 * 1000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("User-Agent", USER_AGENT);
                urlConnection.connect();

                // The message is read before disconnect so it is still available for the failure
                // log below.
                int responseCode = urlConnection.getResponseCode();
                String responseMessage = urlConnection.getResponseMessage();
                urlConnection.disconnect();

                if(responseCode == HttpURLConnection.HTTP_OK) {
                    if(DBG) Log.d(TAG, "true");
                    return true;
                } else if (responseCode == 422) {
                    // Unprocessable Entity is treated as reachable.
                    return true;
                } else {
                    if(DBG) Log.d(TAG, "false, code = "+ responseCode + " url = " + url + "," + responseMessage);
                    return false;
                }
            } catch (IOException e) {
                if(DBG) Log.d(TAG, "false with exception = " + e);
                return false;
            }
        }

        return false;
    }

    /**
     * Runs a GoogleTranslate task with target "en" and blocks on get() until it finishes.
     * Interruption and task failure propagate as InterruptedException and ExecutionException.
     * After that it applies three fixed character substitutions: one character is removed, and two
     * are replaced by the words " or " and " people ".
     */
    public static String translateTextToEnglish(String text) throws ExecutionException, InterruptedException {
        if (DBG) Log.d(TAG, "translateTextToEnglish: " + text);
        String targetLanguageTag = "en";

        // Translate text to target language
        GoogleTranslate googleTranslate = new GoogleTranslate();
        // Precondition: the task must return a non-null string. An empty result falls back to the
        // original text in the next step, but null would reach isEmpty.
        String translatedText = googleTranslate.execute(text, targetLanguageTag).get();

        // If translatedText is empty, use original text
        if (translatedText.isEmpty()) {
            translatedText = text;
        }

        // These replacements run after the fallback, so they also apply to untranslated input. The
        // inserted words carry their own spaces, which can leave double spaces that nothing trims.
        translatedText = translatedText.replace("\u304a", "");
        translatedText = translatedText.replace("\u3084", " or ");
        translatedText = translatedText.replace("\u4eba", " people ");
        return translatedText;
    }

    /**
     * Fills a Point from the default display of the constructor's context. If getSize throws, the
     * error is logged and 0 is returned, because a new Point starts at (0,0).
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (Exception e) {
            if(DBG) Log.e("diffusionPaint", "Exception caught in getScreenWidth", e);
        }
        return point.x;
    }

    /**
     * Null or empty input returns null without decoding. Flag 0 is Base64.DEFAULT. Malformed
     * Base64 makes decode throw IllegalArgumentException, and bytes that are not a supported image
     * make decodeByteArray return null.
     */
    public static Bitmap base64String2Bitmap(String base64String) {
        if (base64String == null || base64String.length() == 0) return null;
        byte[] decodedBytes = Base64.decode(base64String, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * JPEG at quality 90; JPEG has no alpha channel, so any transparency is lost.
     */
    public static String jpg2Base64String(Bitmap bitmap) {
        return bitmap2Base64String(bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output; alpha is
     * preserved.
     */
    public static String png2Base64String(Bitmap bitmap) {
        return bitmap2Base64String(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * A null bitmap gives an empty string rather than null, which base64String2Bitmap turns back
     * into null.
     */
    public static String bitmap2Base64String(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (null == bitmap) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        byte[] b = baos.toByteArray();
        // Flag 0 (DEFAULT) wraps the output with line breaks, unlike the NO_WRAP used by
        // getBasicAuth.
        return Base64.encodeToString(b, 0);
    }

    /**
     * Copies every EXIF tag of the file into a JSON object. It finds tag names by reflecting over
     * the public TAG_ constants of ExifInterface and reads each one from the file. Orientation is
     * always stored as normal, a user comment typed as UNICODE is decoded from its raw bytes, and
     * tags with no value are skipped. Returns the JSON text, or null on an I/O, JSON or reflection
     * failure. saveImageExif writes such a string back onto another file.
     */
    public static String getImageExif(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            JSONObject exifJson = new JSONObject();

            // getFields also returns non-tag constants such as the ORIENTATION_ values, so the
            // TAG_ prefix filter keeps only tag names. field.get(null) works because these fields
            // are static.
            for (Field field : ExifInterface.class.getFields()) {
                if (field.getName().startsWith("TAG_")) {
                    String tag = field.get(null).toString();
                    String value = exifInterface.getAttribute(tag);

                    // The source orientation is never copied, so a file that receives this JSON
                    // through saveImageExif is marked as unrotated whatever the source said.
                    if (tag.equals(ExifInterface.TAG_ORIENTATION)) {
                        exifJson.put(tag, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    } else if (tag.equals(ExifInterface.TAG_USER_COMMENT) && "UNICODE".equals(value)) {
                        // When getAttribute yields only the type word UNICODE, the raw bytes are
                        // read instead. Their first 8 bytes are the character-code header, which
                        // decode to 4 UTF-16 chars that substring(4) drops. For example, 8 header
                        // bytes plus 10 text bytes decode to 9 chars, which leaves a 5-char
                        // comment.
                        byte[] bytes = exifInterface.getAttributeBytes(ExifInterface.TAG_USER_COMMENT);
                        String utf16Value = new String(bytes, StandardCharsets.UTF_16);
                        exifJson.put(tag, utf16Value.substring(4)); // Skip the first code indicating the type, Unicode
                    } else if (value != null) {
                        // Tags the file lacks come back null and are left out rather than stored
                        // as JSON null.
                        exifJson.put(tag, value);
                    }
                }
            }

            return exifJson.toString();
        } catch (IOException | JSONException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes each key and value of a JSON string, as produced by getImageExif, onto the file as
     * EXIF attributes and saves the file in place. Null input, or input shorter than 2 chars (the
     * length of "{}"), returns at once. Errors are printed and swallowed, so the caller cannot
     * tell whether anything was written.
     */
    public static void saveImageExif(String filePath, String jsonStr) {
        if (jsonStr == null || jsonStr.length() < 2) {
            return;
        }
        try {
            JSONObject exifJson = new JSONObject(jsonStr);
            ExifInterface exifInterface = new ExifInterface(filePath);

            Iterator<String> keys = exifJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values from getImageExif are all strings already; getString in Android's
                // org.json also coerces numbers and booleans to text.
                exifInterface.setAttribute(key, exifJson.getString(key));
            }

            // Nothing reaches the file until this call, so a JSONException partway through the
            // loop leaves the file untouched.
            exifInterface.saveAttributes();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Classifies the bitmap by comparing width with height.
     */
    public static String getAspectRatio(Bitmap bitmap) {
        // The cast makes this a double division; with ints, 412/700 would be 0. For example,
        // 412x700 gives about 0.59, which returns "portrait".
        double ratio = bitmap.getWidth() / (double) bitmap.getHeight();
        if (bitmap.getWidth() != bitmap.getHeight()) {
            if (ratio > 1) {
                return "landscape";
            } else if (ratio < 1) {
                return "portrait";
            }
        }
        return "square";
    }

    /**
     * Writes the bitmap as JPEG quality 90 into Pictures/sdSketch under the given name,
     * overwriting any file of that name. It then copies the EXIF JSON onto the file and asks the
     * media scanner to index it. Failures are only printed: no toast is shown and savedImage is
     * not updated. If mkdirs fails, opening the stream throws, and the catch below handles it.
     */
    public static void saveBitmapToExternalStorage(Activity activity, Bitmap bitmap, String filenameWithExtension, String exifString) {

        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File sdSketchDir = new File(picturesDir, "sdSketch");  // 서브디렉토리 이름

        if (!sdSketchDir.exists()) {
            sdSketchDir.mkdirs();  // 디렉토리가 없으면 생성
        }

        File imageFile = new File(sdSketchDir, filenameWithExtension);

        try {
            // The stream is closed by try-with-resources before the EXIF step, because
            // saveImageExif reopens the same file and needs the finished JPEG on disk.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }

            saveImageExif(imageFile.getAbsolutePath(), exifString);
            // The scan runs last, so the file it indexes already carries the copied EXIF data.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.toString()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same JPEG save into Pictures/aigenPicker, without EXIF, and reports the outcome
     * with a toast. On success it records the path in savedImage. A null bitmap or a failed mkdirs
     * shows the failure toast before any file is opened. The toasts require a thread that can show
     * them, normally the main thread.
     */
    public static void saveBitmapToExternalStorage(Activity activity, Bitmap bitmap, String filename) {
        if (bitmap == null) {
            Toast.makeText(activity, activity.getText(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
            return;
        }

        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File sdSketchDir = new File(picturesDir, "aigenPicker"); // 서브디렉토리 이름

        if (!sdSketchDir.exists()) {
            // mkdirs returns false when it cannot create the folder; this path returns before any
            // stream is opened.
            if (!sdSketchDir.mkdirs()) {  // 디렉토리 생성 시 실패하는 경우
                Toast.makeText(activity, activity.getText(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        File imageFile = new File(sdSketchDir, filename);
        if (DBG) Log.d(TAG, "saveBitmapToExternalStorage: " + filename);
        try {
            // FileOutputStream truncates an existing file of the same name, so saving twice under
            // one filename replaces the earlier image.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }

            MediaScannerConnection.scanFile(activity, new String[]{imageFile.toString()}, null, null);
            // Set only after the stream has closed and the scan has been requested; a failure in
            // the catch below keeps the previous path.
            savedImage = imageFile.getAbsolutePath();
            Toast.makeText(activity, activity.getString(R.string.saveSucceed), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            if (DBG) Log.d(TAG, "got exception: " + e);
            Toast.makeText(activity, activity.getText(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a black-and-white mask the size of src. Each pixel with any alpha becomes white and
     * each fully transparent pixel stays black. When radius is above 0, every opaque pixel with a
     * transparent pixel among its 8 neighbours also gets a white circle of that radius, which
     * grows the white area outward by about radius pixels. For example, one opaque pixel at (5,5)
     * in a transparent image with radius 3 becomes a white disc of radius 3 centred there.
     */
    public static Bitmap getDilationMask(Bitmap src, int radius) {

        int[] maskPixels = new int[src.getWidth() * src.getHeight()];
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // The test uses alpha only: any alpha from 1 to 255 maps to opaque white, and the
            // colour channels are ignored.
            maskPixels[i] = (Color.alpha(pixels[i]) == 0) ? 0x00000000 : 0xFFFFFFFF;
        }
        // This white-or-transparent copy is drawn over black next, and the transparent parts let
        // the black show through.
        Bitmap baseMask = Bitmap.createBitmap(maskPixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        // Create the dilation mask bitmap
        Bitmap dilationMask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dilationMask);

        // Draw the base mask on the dilation mask canvas with black background
        Paint paintBase = new Paint();
        paintBase.setColor(Color.BLACK);
        paintBase.setStyle(Paint.Style.FILL);
        // Filling black first is what turns transparent source pixels into black: the base mask
        // draws nothing there under the default source-over blending.
        canvas.drawRect(0, 0, dilationMask.getWidth(), dilationMask.getHeight(), paintBase);
        canvas.drawBitmap(baseMask, 0, 0, null);

        // With radius 0 or less the result is just the binary mask, and the edge scan is skipped.
        if (radius > 0) {
            // Draw circles around mask edges
            Paint paintCircle = new Paint();
            paintCircle.setColor(Color.WHITE);
            paintCircle.setStyle(Paint.Style.FILL);
            // Edge scan: opaque pixels whose in-image neighbours are all opaque are interior, and
            // they get no circle because the base mask already covers them. Neighbours outside the
            // image are skipped, so the image border alone does not make a pixel an edge.
            for (int i = 0; i < pixels.length; i++) {
                if (Color.alpha(pixels[i]) == 0) {
                    continue;
                }
                boolean foundBlackPixelAround = false;
                for (int x = -1; x <= 1; x++) {
                    for (int y = -1; y <= 1; y++) {
                        if (x == 0 && y == 0) {
                            continue;
                        }
                        // A flat index i maps to column i % width and row i / width. For example,
                        // with width 512, i = 1030 is column 6, row 2.
                        int adjacentX = i % src.getWidth() + x;
                        int adjacentY = i / src.getWidth() + y;
                        if (adjacentX < 0 || adjacentX >= src.getWidth() || adjacentY < 0 || adjacentY >= src.getHeight()) {
                            continue;
                        }
                        // The neighbour's flat index is x + y * width, the reverse of the mapping
                        // above.
                        if (Color.alpha(pixels[adjacentX + adjacentY * src.getWidth()]) == 0) {
                            foundBlackPixelAround = true;
                            break;
                        }
                    }
                    if (foundBlackPixelAround) {
                        break;
                    }
                }
                if (foundBlackPixelAround) {
                    // Each circle is centred at the pixel's integer coordinate, with a radius
                    // given in pixels of the source, since the canvas is the same size.
                    canvas.drawCircle((i % src.getWidth()), (i / src.getWidth()), radius, paintCircle);
                }
            }
        }
        // The caller owns both the returned bitmap and src; the intermediate base mask is not
        // reused.
        return dilationMask;
    }

    /**
     * Crops by truncating the rect edges to ints: a left of 10.7 becomes 10 and a width of 20.9
     * becomes 20. createBitmap throws IllegalArgumentException when the truncated area falls
     * outside the source or has zero width or height.
     */
    public static Bitmap extractBitmap(Bitmap originalBitmap, RectF rectF) {
        return Bitmap.createBitmap(originalBitmap, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());
    }

    /**
     * Returns true for null or when every pixel has alpha 0, and stops at the first pixel that is
     * not fully transparent. Colour is ignored, so an opaque all-black image is not empty.
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        if(bitmap == null) return true;
        boolean isEmpty = true;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Reading every pixel into one int array costs width times height ints; a 1024x1024 image
        // needs about 4 MB.
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * For content URIs it copies the stream into a new cache file and returns that copy's path.
     * For other schemes it asks the resolver for the MediaStore DATA column of the first row. It
     * returns null when the copy fails, or when the query gives no cursor, no row or no DATA
     * column. The uri must have a scheme, because getScheme() is dereferenced directly.
     */
    public static String getPathFromUri(Uri uri, Activity activity) {
        String path = null;
        // The comparison is exact and case-sensitive, so only the lowercase scheme "content" takes
        // the copy path.
        if (uri.getScheme().equals("content")) {
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                // The millisecond timestamp keeps names distinct across calls. Each call leaves a
                // new file in the cache directory, and this method never deletes it.
                String fileName = "temp_file_" + System.currentTimeMillis();
                File file = new File(activity.getCacheDir(), fileName);
                // This resource list closes the already-opened input stream along with the output
                // stream, even when a write fails.
                try (inputStream; FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                }
                path = file.getAbsolutePath();
            } catch (IOException exception) {
                if(DBG) Log.e("diffusionPaint", "Cannot get Image Path from shared content.");
            }
        } else {
            // Non-content URIs go through a resolver query that projects only the DATA column.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow raises IllegalArgumentException when the column is
                    // absent, which the catch below turns into a null path.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    }
                } catch (IllegalArgumentException ignored) {
                    // no data column: no path
                } finally {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Builds a larger canvas for outpainting. A zoomMode starting with "outpaintV" grows the
     * height, and any other mode grows the width. The grown side is padded toward 4/3 of its
     * original length, with equal padding on both ends, and sized so that, once the longer result
     * side is scaled to processedImageSize, the other side is a multiple of 64. With
     * showMaskSignal false it returns the image on a fillColor background; with it true it returns
     * a mask with only the padding painted.
     */
    public static Bitmap getOutpaintBmp(Bitmap init_image, String zoomMode, int fillColor, boolean showMaskSignal, int processedImageSize) {
        int orig_x = init_image.getWidth();
        int orig_y = init_image.getHeight();
        int new_x;
        int new_y;
        int paste_x;
        int paste_y;
        // Padding per side of the expanded axis, aligned to 64 px steps at processedImageSize
        if (zoomMode.startsWith("outpaintV")) {
            new_x = orig_x;
            // This branch applies when the padded height (4/3 of the original) is at least the
            // width, so that height is the side that maps to processedImageSize.
            if (orig_y * 4 / (double) 3 >= new_x) {
                // The width is scaled and rounded to a multiple of 64, the implied scale is
                // derived from it, and the height that maps to exactly processedImageSize is
                // computed. For example, 512x512 with size 512: 512/682.67*512/64 = 6, so the
                // scale is 384/512 = 0.75, the target is 683, and paste_y = round(85.5) = 86.
                long target_y = Math.round(processedImageSize / (Math.round(orig_x / (orig_y * 4.0 / 3.0) * processedImageSize / 64.0) * 64.0 / orig_x));
                paste_y = Math.round((target_y - orig_y) / 2f);
            } else {
                // Here the image is wide, so the width maps to processedImageSize and the padded
                // height is rounded to 64 in scaled space. For example, 1024x512 with size 512
                // gives scale 0.5 and 682.67*0.5/64 rounding to 5, so the height becomes 320/0.5 =
                // 640 and paste_y = 64.
                double scale = processedImageSize / (double) orig_x;
                paste_y = (int) Math.round((Math.round(orig_y * 4.0 / 3.0 * scale / 64.0) * 64.0 / scale - orig_y) / 2.0);
            }
            paste_x = 0;
            // The height is rebuilt from the per-side padding, so it always has equal padding
            // above and below. The 512x512 example becomes 512x684.
            new_y = paste_y * 2 + orig_y;
        } else {
            new_y = orig_y;
            if (orig_x * 4 / (double) 3 >= new_y) {
                long target_x = Math.round(processedImageSize / (Math.round(orig_y / (orig_x * 4.0 / 3.0) * processedImageSize / 64.0) * 64.0 / orig_y));
                paste_x = Math.round((target_x - orig_x) / 2f);
            } else {
                double scale = processedImageSize / (double) orig_y;
                paste_x = (int) Math.round((Math.round(orig_x * 4.0 / 3.0 * scale / 64.0) * 64.0 / scale - orig_x) / 2.0);
            }
            paste_y = 0;
            new_x = paste_x * 2 + orig_x;
        }

        // A new ARGB_8888 bitmap starts fully transparent, and the mask branch relies on that for
        // every area it does not paint.
        Bitmap outpaintBmp = Bitmap.createBitmap(new_x, new_y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outpaintBmp);
        Paint paint = new Paint();
        paint.setColor(fillColor);
        // Image mode places the picture against one edge or in the centre. "outpaintHR" and
        // "outpaintVB" put it at the top-left, leaving the padding on the right or bottom.
        // "outpaintHL" and "outpaintVT" push it to the far side, and every other mode centres it.
        if (!showMaskSignal) {
            int image_x = new_x - orig_x;
            int image_y = new_y - orig_y;
            if (zoomMode.equals("outpaintHR") || zoomMode.equals("outpaintVB")) {
                image_x = 0;
                image_y = 0;
            } else if (zoomMode.equals("outpaintHL")) {
                image_y = 0;
            } else if (zoomMode.equals("outpaintVT")) {
                image_x = 0;
            } else {
                // The total padding is twice paste_x or paste_y, so halving it gives that padding
                // exactly and the image sits centred with no leftover pixel.
                image_x = image_x / 2;
                image_y = image_y / 2;
            }
            canvas.drawRect(0, 0, outpaintBmp.getWidth(), outpaintBmp.getHeight(), paint);
            canvas.drawBitmap(init_image, image_x, image_y, null);
        } else {
            // Mask mode never draws the image; it paints fillColor over the padding on the side
            // each mode opens, extended inward by one eighth of the per-side padding.
            int pad = zoomMode.startsWith("outpaintV") ? paste_y : paste_x;
            // For example, with a padding of 64 the extension is 8: "outpaintV" paints 72 rows at
            // the top and at the bottom, and "outpaintVT" paints the top 136 rows. A mode not
            // listed below paints nothing and leaves a fully transparent mask.
            int scaledPixel = pad / 8;
            if (zoomMode.equals("outpaintV"))  {
                canvas.drawRect(0, 0, outpaintBmp.getWidth(), pad + scaledPixel, paint);
                canvas.drawRect(0, outpaintBmp.getHeight() - pad - scaledPixel, outpaintBmp.getWidth(), outpaintBmp.getHeight(), paint);
            } else if (zoomMode.equals("outpaintVT")) {
                canvas.drawRect(0, 0, outpaintBmp.getWidth(), pad * 2 + scaledPixel, paint);
            } else if (zoomMode.equals("outpaintVB"))  {
                canvas.drawRect(0, outpaintBmp.getHeight() - pad * 2 - scaledPixel, outpaintBmp.getWidth(), outpaintBmp.getHeight(), paint);
            } else if (zoomMode.equals("outpaintH"))  {
                canvas.drawRect(0, 0, pad + scaledPixel, outpaintBmp.getHeight(), paint);
                canvas.drawRect(outpaintBmp.getWidth() - pad - scaledPixel, 0, outpaintBmp.getWidth(), outpaintBmp.getHeight(), paint);
            } else if (zoomMode.equals("outpaintHL"))  {
                canvas.drawRect(0, 0, pad * 2 + scaledPixel, outpaintBmp.getHeight(), paint);
            } else if (zoomMode.equals("outpaintHR")) {
                canvas.drawRect(outpaintBmp.getWidth() - pad * 2 - scaledPixel, 0, outpaintBmp.getWidth(), outpaintBmp.getHeight(), paint);
            }
        }

        return outpaintBmp;
    }

    /**
     * Scales the shorter side by the ratio that maps the longer side to preferredSideSize, then
     * rounds it to the nearest multiple of 64. For example, 1024x768 with 512 gives 384/64 = 6, so
     * it returns 384. A square takes the first branch; for 500 it computes 7.8, which rounds to 8
     * and returns 512.
     */
    public static long getShortSize(Bitmap image, int preferredSideSize) {
        long resultSize = 0;
        // Very thin images can round to 0: a 1000x50 image with 512 gives 25.6/64 = 0.4, so the
        // result is 0.
        if (image.getWidth() >= image.getHeight()) {
            resultSize = Math.round(image.getHeight() / (double) image.getWidth() * preferredSideSize / 64.0);
        } else {
            resultSize = Math.round(image.getWidth() / (double) image.getHeight() * preferredSideSize / 64.0);
        }
        // The 64-step count is a long, so the multiplication cannot overflow for any real image
        // size.
        return resultSize * 64;
    }

    /**
     * Decodes the file and bakes its EXIF rotation into the pixels, so the result is upright. A
     * null path or an undecodable file returns null.
     */
    public static Bitmap getBitmapFromPath(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if(bitmap != null) {
                int orientation = 0;
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    // If the EXIF read fails, orientation stays 0, which matches no case below, so
                    // the image is returned unrotated.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                } catch (IOException ioException) {
                    if(DBG) Log.e("diffusionpaint", "IOException get from returned file.");
                }
                Matrix matrix = new Matrix();
                // Only the three pure rotations are applied; mirrored and transposed orientations
                // fall to the default case and get no transform.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        break;
                }
                // The filter flag smooths the pixels while rotating. With an identity matrix the
                // copy has the decoded size unchanged.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return null;
    }

    /**
     * Builds an HTTP Basic header value from a fixed user:password pair. NO_WRAP keeps the
     * encoding on one line, so no newline ends up inside the header. getBytes uses the platform
     * default charset, which is UTF-8 on Android.
     */
    public static String getBasicAuth() {
        return "Basic " + Base64.encodeToString(("BASIC_AUTH_USER" + ":" + "BASIC_AUTH_PASSWORD").getBytes(), Base64.NO_WRAP);
    }

    /**
     * Exact, case-sensitive match against a fixed list of 18 three-letter codes. Two-letter codes,
     * lowercase codes, null and the default "null" string all return false.
     */
    public static boolean isExcludedCountry(String countryCode){
        if(DBG) Log.d(TAG, "isExcludedCountry: consent " + countryCode);
        return "KOR".equals(countryCode) ||
                "USA".equals(countryCode) ||
                "JPN".equals(countryCode) ||
                "CHN".equals(countryCode) ||
                "IND".equals(countryCode) ||
                "CAN".equals(countryCode) ||
                "BRA".equals(countryCode) ||
                "AUS".equals(countryCode) ||
                "TWN".equals(countryCode) ||
                "IDN".equals(countryCode) ||
                "MYS".equals(countryCode) ||
                "THA".equals(countryCode) ||
                "HKG".equals(countryCode) ||
                "VNM".equals(countryCode) ||
                "PHL".equals(countryCode) ||
                "MEX".equals(countryCode) ||
                "ESP".equals(countryCode) ||
                "SGP".equals(countryCode);
    }

    /**
     * Delegates entirely to RootBeer's isRooted checks, with a new checker created on each call.
     */
    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        return rootBeer.isRooted();
    }

    /**
     * Returns true only when the active network reports VPN transport. No active network, or null
     * capabilities, returns false. getActiveNetwork needs API level 23 or later.
     */
    public static boolean isVpnConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Only the active network is examined; another network with VPN transport that is not
            // active does not count.
            return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } else {
            return false;
        }
    }

    /**
     * The result starts with a space, so it can be appended straight after other text.
     */
    public static String getDeviceInfo() {
        String info = " Brand = " + Build.MANUFACTURER +
                ", Model = " + Build.MODEL +
                ", Boot = " + Build.BOOTLOADER;

        return info;
    }

    /**
     * GETs targetUrl, joins the body lines with no separator and parses the text as an int. A URL
     * containing "number" sets numberOfPictures, and one containing "admob" sets
     * numberOfAdmobSkip. Every failure is only logged, so the field keeps its previous value. For
     * example, a body of "120" followed by a newline becomes res "120", which sets 120. Leading
     * spaces or extra text make parseInt fail.
     */
    public static void requestNumber(String targetUrl) {
        StringBuilder res = new StringBuilder();
        URL url;
        try {
            url = new URL(targetUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", USER_AGENT);
            if (urlConnection != null) {
                // Connect timeout is 10 s; no read timeout is set, so a slow body read can block
                // for the connection's default.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // readLine strips line terminators, and the lines are appended with no separator,
                // so a body of "1" and "2" on two lines parses as 12.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String temp;
                    while ((temp = br.readLine()) != null) {
                        res.append(temp);
                    }
                } finally {
                    urlConnection.disconnect();
                }
            }
        } catch (Exception e) {
            if (DBG)
                Log.d(TAG, "got exception: " + e);
        }
        // Parsing still runs after a network failure, with res left empty.
        try {
            // An empty or non-numeric body throws NumberFormatException here. The exception is
            // caught below, and it also skips the admob branch when a URL contains both words.
            if (targetUrl.contains("number")) {
                numberOfPictures = Integer.parseInt(String.valueOf(res));
                if (DBG) Log.d(TAG, "requestNumber: gallery number = " + numberOfPictures);
            }
            // The admob branch returns early on an empty body, so a failed fetch leaves
            // numberOfAdmobSkip unchanged without logging an exception.
            if (targetUrl.contains("admob")) {
                if(res.toString().equals(""))
                    return;
                numberOfAdmobSkip = Integer.parseInt(String.valueOf(res));
                if (DBG) Log.d(TAG, "requestNumber: admob skip = " + numberOfAdmobSkip);
            }
        } catch (Exception e) {
            if (DBG)
                Log.d(TAG, "got exception: " + e);
        }
        if (DBG) Log.d(TAG, "request: " + res);
    }

    /**
     * Selects a preset by index 0 to 39. Each valid index sets P_PROMPT and mStyle, and seven of
     * them also set N_PROMPT. Any other index changes nothing. The indices do not follow the order
     * in which the constants are declared. Labels are not unique: 29 and 30 are both "Nam", and 32
     * and 33 are both "Doll".
     */
    public static void setStyle(int style) {
        switch (style) {
            case 0: P_PROMPT = PROMPT_ALITA_REAL; mStyle = "REAL"; break;
            case 1: P_PROMPT = PROMPT_ARIA_DREAM; mStyle = "ARIA"; break;
            case 2: P_PROMPT = PROMPT_RACING_REAL; mStyle = "Racing"; break;
            case 3: P_PROMPT = PROMPT_JAPAN; mStyle = "JAPAN"; break;
            case 4: P_PROMPT = PROMPT_ASIAN; mStyle = "ASIAN"; break;
            case 5: P_PROMPT = PROMPT_EURO; mStyle = "EURO"; break;
            case 6: P_PROMPT = PROMPT_AMERICAN; mStyle = "AMERICAN"; break;
            case 7: P_PROMPT = PROMPT_NEGRO; mStyle = "NEGRO"; break;
            case 8: P_PROMPT = PROMPT_FILIPINO; mStyle = "FILIPINO"; break;
            case 9: P_PROMPT = PROMPT_MONGOLIAN; mStyle = "MONGOLIAN"; break;
            case 10: P_PROMPT = PROMPT_INDIAN; mStyle = "INDIAN"; break;
            case 11: P_PROMPT = PROMPT_CHINESE; mStyle = "CHINESE"; break;
            case 12: P_PROMPT = PROMPT_BRAZIL; mStyle = "BRAZIL"; break;
            case 13: P_PROMPT = PROMPT_RUSSIA; mStyle = "RUSSIA"; break;
            // Style 14 replaces the negative prompt. If style 5 is chosen next, N_PROMPT_FUTURE
            // stays in place, because case 5 does not assign N_PROMPT.
            case 14: P_PROMPT = PROMPT_FUTURE; N_PROMPT = N_PROMPT_FUTURE; mStyle = "FUTURE"; break;
            case 15: P_PROMPT = PROMPT_PRINCESS; mStyle = "PRINCESS"; break;
            case 16: P_PROMPT = PROMPT_BAR; mStyle = "BAR"; break;
            case 17: P_PROMPT = PROMPT_REST; mStyle = "REST"; break;
            case 18: P_PROMPT = PROMPT_WONDER; mStyle = "WONDER"; break;
            // N_PROMPT_BLANK has the same text as the starting N_PROMPT, so style 19 is one way to
            // restore the default negative prompt.
            case 19: P_PROMPT = PROMPT_BLANK; N_PROMPT = N_PROMPT_BLANK; mStyle = "BLANK"; break;
            case 20: P_PROMPT = PROMPT_ANIM_NEW; N_PROMPT = N_PROMPT_ANIM; mStyle = "AnimeNew"; break;
            case 21: P_PROMPT = PROMPT_ANIM_OLD; N_PROMPT = N_PROMPT_ANIM; mStyle = "AnimeOld"; break;
            case 22: P_PROMPT = PROMPT_AIRPLANE; mStyle = "AirPlane"; break;
            case 23: P_PROMPT = PROMPT_ELF; mStyle = "Elf"; break;
            case 24: P_PROMPT = PROMPT_XX_BEACH; mStyle = "Beach"; break;
            case 25: P_PROMPT = PROMPT_DAVID_REAL; mStyle = "David"; break;
            case 26: P_PROMPT = PROMPT_RICHARD_BEACH; mStyle = "Richard"; break;
            case 27: P_PROMPT = PROMPT_VOLLEY_BEACH; mStyle = "Volley"; break;
            // Styles 28 to 30 share the anime negative prompt with styles 20 and 21.
            case 28: P_PROMPT = PROMPT_YAMATO_PIECE; N_PROMPT = N_PROMPT_ANIM; mStyle = "Yam"; break;
            case 29: P_PROMPT = PROMPT_NAMI_PIECE; N_PROMPT = N_PROMPT_ANIM; mStyle = "Nam"; break;
            case 30: P_PROMPT = PROMPT_ORI_PIECE; N_PROMPT = N_PROMPT_ANIM; mStyle = "Nam"; break;
            case 31: P_PROMPT = PROMPT_VAMPIRE; mStyle = "Vampire"; break;
            case 32: P_PROMPT = PROMPT_BARBIE_BEACH; mStyle = "Doll"; break;
            case 33: P_PROMPT = PROMPT_SANTA_BEACH; mStyle = "Doll"; break;
            case 34: P_PROMPT = PROMPT_OFFICE_REAL; mStyle = "Office"; break;
            case 35: P_PROMPT = PROMPT_BRIDE_REAL; mStyle = "Bride"; break;
            case 36: P_PROMPT = PROMPT_MILITARY_BEACH; mStyle = "Army"; break;
            case 37: P_PROMPT = PROMPT_HARLEY_REAL; mStyle = "Quinn"; break;
            case 38: P_PROMPT = PROMPT_NURSE_REAL; mStyle = "Nurse"; break;
            case 39: P_PROMPT = PROMPT_SCHOOL_REAL; mStyle = "School"; break;
        }
    }
}
