package com.pelvenor.aigen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.pelvenor.aigen.gallery.GalleryActivity;
import com.pelvenor.aigen.subs.MultipleSubs;
import com.pelvenor.aigen.view.DrawingActivity;
import com.pelvenor.aigen.view.OnlineActivity;
import com.pelvenor.aigen.view.RecyclerViewAdapter;
import com.pelvenor.aigen.view.SdApiHelper;
import com.pelvenor.aigen.view.SdApiResponseListener;
import com.pelvenor.aigen.view.SettingsActivity;
import com.pelvenor.aigen.view.ViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity implements SdApiResponseListener {
    private static final String TAG = "aigen";
    public static final String REQUEST_NSFWART = "chilloutmix";

    public static boolean bAdmobFull = true; // 전면 광고 on/off
    static String MAIN_KEYWORD;
    public static String timeToGenerate = "-1";
    static boolean bConsent = true;
    static final String SPHelp = "DisplayHelp";
    ImageFilterView deleteNegative;
    SdApiHelper sdApiHelper;
    static String mResponseBody = "";
    private final ArrayList<String> mNames = new ArrayList<>();
    private final ArrayList<Integer> mImageIds = new ArrayList<>();
    private Toast toastMessage;
    int readPermission = PackageManager.PERMISSION_DENIED;
    int writePermission = PackageManager.PERMISSION_DENIED;
    private long backPressedTime = 0;
    EditText etPrompt;
    EditText etNegativePrompt;
    private SharedPreferences sharedPreferences;
    Set<String> childLimits = new HashSet<>();
    private BillingClient billingClient;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    ActivityResultLauncher<Intent> sdViewerActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            });
    ActivityResultLauncher<Intent> drawingActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            });

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() > backPressedTime + 2500) {
            backPressedTime = System.currentTimeMillis();
            toastMessage = Toast.makeText(this, getText(R.string.exit_click_again), Toast.LENGTH_LONG);
            toggleHelp(false); // backbutton pressed
            toastMessage.show();
            return;
        }
        if (System.currentTimeMillis() <= backPressedTime + 2500) {
            toggleHelp(false);
            super.onBackPressed();
            toastMessage.cancel();
        }
    }

    @Override
    protected void onResume() {
        if (Utils.DBG)
            Log.d(TAG, "onResume: " + Utils.isPremium);
        SharedPreferences sharePrefers = getSharedPreferences("negative", MODE_PRIVATE);
        boolean bShow = sharePrefers.getBoolean("negative", false);
        EditText etNpr = findViewById(R.id.etNegativePrompt);
        ImageFilterView deleteNegative = findViewById(R.id.trashNegative);
        if (bShow) {
            etNpr.setVisibility(View.VISIBLE);
            deleteNegative.setVisibility(View.VISIBLE);
        } else {
            etNpr.setVisibility(View.GONE);
            deleteNegative.setVisibility(View.GONE);
        }
        Button btnGenerate = findViewById(R.id.btnGenerate);
        if (Utils.isPremium) {
            String str = String.valueOf(btnGenerate.getText());
            if (!str.contains("Pro")) {
                btnGenerate.setText(String.format("%s Pro", btnGenerate.getText()));
                btnGenerate.setBackground(ContextCompat.getDrawable(this, R.drawable.roundbuttonred));
            }
        } else {
            btnGenerate.setText(getString(R.string.generate));
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharePrefers = getSharedPreferences("dark", MODE_PRIVATE);
        boolean bChecked = sharePrefers.getBoolean("dark", true);
        if (!bChecked)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Utils.DBG = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        query_purchase();
        Utils.SECURE_DOMAIN = "https://service.example/";
        sharePrefers = getSharedPreferences("admobFullCount", MODE_PRIVATE);
        int adCountValue = sharePrefers.getInt("admobFullCount", 0);
        if (adCountValue < 20) {
            CheckBox checkShirts = findViewById(R.id.checkShirts);
            checkShirts.setChecked(true);
        }
        sharePrefers = getSharedPreferences("version", MODE_PRIVATE);
        String strVersion = sharePrefers.getString("version", "1.43");
        if (Utils.DBG) Log.d(TAG, "onCreate: version is meet.1.51," + strVersion);
        FirebaseApp app = FirebaseApp.initializeApp(this);
        if (app != null) {
            FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
            firebaseAppCheck.installAppCheckProviderFactory(
                    PlayIntegrityAppCheckProviderFactory.getInstance());
        }
        Utils.country = Locale.getDefault().getISO3Country();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            etPrompt = findViewById(R.id.etPrompt); // for prompt edittext
            etPrompt.setHint(getText(R.string.input_english));
        }
        sharedPreferences = getSharedPreferences("picker", MODE_PRIVATE);

        etPrompt = findViewById(R.id.etPrompt);
        etNegativePrompt = findViewById(R.id.etNegativePrompt);
        deleteNegative = findViewById(R.id.trashNegative);

        getImages();
        readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        sharePrefers = getSharedPreferences(SPHelp, MODE_PRIVATE);
        boolean help = sharePrefers.getBoolean(SPHelp, false);
        if (help) {
            TextView info = findViewById(R.id.info);
            TextView info2 = findViewById(R.id.info2);
            TextView info3 = findViewById(R.id.info3);
            ImageButton appAnimeMain = findViewById(R.id.appAnimeMain);
            ImageButton appDrawMain = findViewById(R.id.appDrawMain);
            ImageButton videoWatchMain = findViewById(R.id.videoWatchMain);

            info.setVisibility(View.VISIBLE);
            info2.setVisibility(View.VISIBLE);
            info3.setVisibility(View.VISIBLE);
            appAnimeMain.setVisibility(View.VISIBLE);
            appDrawMain.setVisibility(View.VISIBLE);
            videoWatchMain.setVisibility(View.VISIBLE);
        }

        sharePrefers = getSharedPreferences("negative", MODE_PRIVATE);
        bChecked = sharePrefers.getBoolean("negative", false);
        if (bChecked) {
            etNegativePrompt.setVisibility(View.VISIBLE);
            deleteNegative.setVisibility(View.VISIBLE);
        } else {
            etNegativePrompt.setVisibility(View.GONE);
            deleteNegative.setVisibility(View.GONE);
        }
        if (bConsent && !Utils.isExcludedCountry(Utils.country)) {
            if (Utils.DBG) Log.d(TAG, "onCreate: run consentform");
            requestConsentForm();
        }

        sdApiHelper = new SdApiHelper(MainActivity.this, this);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnItemSelectedListener(new ItemSelectedListener());

        sharePrefers = getSharedPreferences("admobFullCount", MODE_PRIVATE);
        adCountValue = sharePrefers.getInt("admobFullCount", 0);
        if (Utils.DBG)
            Log.d(TAG, "onCreate: [ADMOB] adCountValue = " + adCountValue);
        if (adCountValue > 15 || Utils.DBG) {
            bottomNavigationView.getMenu().findItem(R.id.tab_online).setVisible(true); // Showing tab
        }
        childLimitAdd();

        sharePrefers = getSharedPreferences("picker", MODE_PRIVATE);
        String strOriginalPrompt = sharePrefers.getString("originalPrompt", "");
        String strOriginalNegativePrompt = sharePrefers.getString("originalNegativePrompt", "");
        if (!strOriginalPrompt.equals("")) {
            etPrompt.setText(strOriginalPrompt);
            etNegativePrompt.setText(strOriginalNegativePrompt);
            if (Utils.DBG)
                Log.d(TAG, "onCreate: saved prompt = " + strOriginalPrompt);
        }
        new Thread(() -> Utils.requestNumber(Utils.URL_FEATURE_ADMOB_SKIP)).start();
    }

    public String cachePrompt(String txt) {
        String strtmp = txt;
        strtmp = strtmp.replace("ヌード", "nude"); // 상위캐시
        strtmp = strtmp.replace("누드", "nude");
        strtmp = strtmp.replace("알몸이다", "naked");
        strtmp = strtmp.replace("알몸의", "naked");
        strtmp = strtmp.replace("알몸", "naked");
        strtmp = strtmp.replace("黒い", "black");
        strtmp = strtmp.replace("黒色", "black color");
        strtmp = strtmp.replace("金髪", "blond hair");
        strtmp = strtmp.replace("금발", "blond hair");
        strtmp = strtmp.replace("黒髪", "black hair");
        strtmp = strtmp.replace("흑발", "black hair");
        strtmp = strtmp.replace("茶髪", "brown hair");
        strtmp = strtmp.replace("단발", "short hair"); // 短髪=단발
        strtmp = strtmp.replace("尻毛", "buttocks hair");
        strtmp = strtmp.replace("ショートヘア", "short hair");
        strtmp = strtmp.replace("色白美女", "fair-skinned beauty");
        strtmp = strtmp.replace("美女", "beauty");
        strtmp = strtmp.replace("20歳", "20-year-old");
        strtmp = strtmp.replace("보지가", "pussy");
        strtmp = strtmp.replace("보지를", "pussy");
        strtmp = strtmp.replace("보지에서", "pussy");
        strtmp = strtmp.replace("보지에", "pussy");
        strtmp = strtmp.replace("보지의", "pussy");
        strtmp = strtmp.replace("보지", "pussy");
        strtmp = strtmp.replace("자지", "penis");
        strtmp = strtmp.replace("ペニス", "penis");
        strtmp = strtmp.replace("肛門", "anus");
        strtmp = strtmp.replace("항문", "anus");
        strtmp = strtmp.replace("貧乳", "small breasts");
        strtmp = strtmp.replace("작은", "small");
        strtmp = strtmp.replace("全裸", "naked");
        strtmp = strtmp.replace("裸 ", "naked");
        strtmp = strtmp.replace("全身", "whole body");
        strtmp = strtmp.replace("전신", "whole body");
        strtmp = strtmp.replace("絶頂", "climax");
        strtmp = strtmp.replace("医者", "doctor");
        strtmp = strtmp.replace("透け", "Transparent");
        strtmp = strtmp.replace("클라이막스", "climax");
        strtmp = strtmp.replace("黒乳首", "black nipples");
        strtmp = strtmp.replace("長い乳首", "long nipples");
        strtmp = strtmp.replace("乳首", "nipple");
        strtmp = strtmp.replace("젖꼭지가", "nipple");
        strtmp = strtmp.replace("젖꼭지", "nipple");
        strtmp = strtmp.replace("젓꼭지", "nipple");
        strtmp = strtmp.replace("正面", "front");
        strtmp = strtmp.replace("스타킹", "stockings");
        strtmp = strtmp.replace("정면", "front");
        strtmp = strtmp.replace("치마", "skirt");
        strtmp = strtmp.replace("정액", "semen");
        strtmp = strtmp.replace("精液", "semen");
        strtmp = strtmp.replace("爆乳", "huge breasts");
        strtmp = strtmp.replace("거유", "huge breasts");
        strtmp = strtmp.replace("巨乳", "huge breasts");
        strtmp = strtmp.replace("빈유", "small breasts");
        strtmp = strtmp.replace("豊満", "voluptuous");
        strtmp = strtmp.replace("ノーパン", "no panties");
        strtmp = strtmp.replace("노팬티", "no panties");
        strtmp = strtmp.replace("パンティー", "panties");
        strtmp = strtmp.replace("팬티", "panties");
        strtmp = strtmp.replace("女性器見せ", "showing female genitals");
        strtmp = strtmp.replace("女性器", "Feminine");
        strtmp = strtmp.replace("開脚", "spread legs");
        strtmp = strtmp.replace("여성", "female");
        strtmp = strtmp.replace("女性", "female");
        strtmp = strtmp.replace("여자", "female");
        strtmp = strtmp.replace("男", "male");
        strtmp = strtmp.replace("남성", "male");
        strtmp = strtmp.replace("남자", "male");
        strtmp = strtmp.replace("다리를", "legs");
        strtmp = strtmp.replace("다리", "legs");
        strtmp = strtmp.replace("섹시한", "sexy");
        strtmp = strtmp.replace("야한", "sexy");
        strtmp = strtmp.replace("섹시", "sexy");
        strtmp = strtmp.replace("セクシー", "sexy");
        strtmp = strtmp.replace("섹스", "sex");
        strtmp = strtmp.replace("セックス", "sex");
        strtmp = strtmp.replace("スレンダー", "slender");
        strtmp = strtmp.replace("細身", "slender");
        strtmp = strtmp.replace("セイバー", "Saber");
        strtmp = strtmp.replace("セーラー服", "sailor suit");
        strtmp = strtmp.replace("タイトスカート", "Tight Skirt");
        strtmp = strtmp.replace("黒タイツ", "black tights");
        strtmp = strtmp.replace("タンクトップ", "Tank top");
        strtmp = strtmp.replace("탱크탑", "Tank top");
        strtmp = strtmp.replace("トップレス", "topless");
        strtmp = strtmp.replace("バストサイズ", "Bust size");
        strtmp = strtmp.replace("가슴사이즈", "Bust size");
        strtmp = strtmp.replace("カップ", "cup");
        strtmp = strtmp.replace("後姿", "back view");
        strtmp = strtmp.replace("後ろ姿", "back view");
        strtmp = strtmp.replace("バック", "back");
        strtmp = strtmp.replace("ピアス", "earrings");
        strtmp = strtmp.replace("ピースサイン", "peace sign");
        strtmp = strtmp.replace("フルボディー", "full body");
        strtmp = strtmp.replace("ベットの上", "on the bed");
        strtmp = strtmp.replace("ベッド", "bed");
        strtmp = strtmp.replace("침대에서", "in bed");
        strtmp = strtmp.replace("침대에", "in bed");
        strtmp = strtmp.replace("침대", "bed");
        strtmp = strtmp.replace("カリナ", "karina");
        strtmp = strtmp.replace("ほうれい線", "nasolabial fold");
        strtmp = strtmp.replace("ポニーテール", "ponytail");
        strtmp = strtmp.replace("マンコ", "pussy");
        strtmp = strtmp.replace("まんこ", "pussy");
        strtmp = strtmp.replace("ミニスカート", "mini skirt");
        strtmp = strtmp.replace("メイド", "maid");
        strtmp = strtmp.replace("ライブ", "live");
        strtmp = strtmp.replace("アクション", "action");
        strtmp = strtmp.replace("ロリ", "loli");
        strtmp = strtmp.replace("ロングヘアー", "long hair");
        strtmp = strtmp.replace("ロング", "long");
        strtmp = strtmp.replace("가랑이", "crotch");
        strtmp = strtmp.replace("口を開けて", "open your mouth");
        strtmp = strtmp.replace("금발", "blond hair"); // 한번 더 파싱
        strtmp = strtmp.replace("나체의", "naked");
        strtmp = strtmp.replace("나체", "nudity");
        strtmp = strtmp.replace("女の子", "girl");
        strtmp = strtmp.replace("股", "crotch");
        strtmp = strtmp.replace("脚長", "leg length");
        strtmp = strtmp.replace("傑作", "masterpiece");
        strtmp = strtmp.replace("オナニー", "masturbation");
        strtmp = strtmp.replace("教室", "classroom");
        strtmp = strtmp.replace("교실에", "in classroom");
        strtmp = strtmp.replace("교실", "classroom");
        strtmp = strtmp.replace("학교", "school");
        strtmp = strtmp.replace("귀여움", "cute");
        strtmp = strtmp.replace("筋肉", "muscle");
        strtmp = strtmp.replace("매우", "very");
        strtmp = strtmp.replace("美脚", "beautiful feet");
        strtmp = strtmp.replace("미녀", "beauty");
        strtmp = strtmp.replace("똥꼬", "butthole");
        strtmp = strtmp.replace("美人", "beauty");
        strtmp = strtmp.replace("美少女", "beautiful girl");
        strtmp = strtmp.replace("少女", "girl");
        strtmp = strtmp.replace("미소녀", "beautiful girl");
        strtmp = strtmp.replace("美乳", "beautiful breasts");
        strtmp = strtmp.replace("엄청", "very");
        strtmp = strtmp.replace("벌거벗은", "undress");
        strtmp = strtmp.replace("벗고", "undress");
        strtmp = strtmp.replace("벗은", "undress");
        strtmp = strtmp.replace("벌리고", "wide open");
        strtmp = strtmp.replace("벌리기", "widen");
        strtmp = strtmp.replace("보이게", "to be seen");
        strtmp = strtmp.replace("보이는", "visible");
        strtmp = strtmp.replace("四つん這い", "on all fours");
        strtmp = strtmp.replace("射精", "ejaculation");
        strtmp = strtmp.replace("사정하는", "to ejaculate");
        strtmp = strtmp.replace("사정", "ejaculation");
        strtmp = strtmp.replace("生映像", "raw footage");
        strtmp = strtmp.replace("生のビデオ", "raw video");
        strtmp = strtmp.replace("生撮影", "live shooting");
        strtmp = strtmp.replace("繊細な詳細の人肌", "Human skin with delicate details");
        strtmp = strtmp.replace("성기를", "genitalias");
        strtmp = strtmp.replace("성기", "genitalia");
        strtmp = strtmp.replace("細脚", "thin feet");
        strtmp = strtmp.replace("細い", "thin");
        strtmp = strtmp.replace("細腕", "slender arms");
        strtmp = strtmp.replace("小さい", "small");
        strtmp = strtmp.replace("笑顔", "smile");
        strtmp = strtmp.replace("中学生", "Middle school students");
        strtmp = strtmp.replace("小学生", "pupils");
        strtmp = strtmp.replace("学生", "student");
        strtmp = strtmp.replace("アンダー", "under");
        strtmp = strtmp.replace("속옷", "underwear");
        strtmp = strtmp.replace("下着", "underwear");
        strtmp = strtmp.replace("身長", "height");
        strtmp = strtmp.replace("신장", "height");
        strtmp = strtmp.replace("키 ", "height ");
        strtmp = strtmp.replace("実写", "live-action");
        strtmp = strtmp.replace("실사", "live-action");
        strtmp = strtmp.replace("아름다운", "beautiful");
        strtmp = strtmp.replace("仰向け", "supine");
        strtmp = strtmp.replace("夜", "night");
        strtmp = strtmp.replace("엉덩이", "hip");
        strtmp = strtmp.replace("여고생", "High school girls");
        strtmp = strtmp.replace("예쁜", "pretty");
        strtmp = strtmp.replace("예쁨", "pretty");
        strtmp = strtmp.replace("옷벗은", "naked");
        strtmp = strtmp.replace("日本人", "japanese");
        strtmp = strtmp.replace("일본 여자", "japanese female");
        strtmp = strtmp.replace("일본여자", "japanese female");
        strtmp = strtmp.replace("일본인", "japanese");
        strtmp = strtmp.replace("일본", "japanese");
        strtmp = strtmp.replace("子供", "child");
        strtmp = strtmp.replace("足を開く", "open legs");
        strtmp = strtmp.replace("超高解像度", "super high resolution");
        strtmp = strtmp.replace("초고화질", "super high resolution");
        strtmp = strtmp.replace("超詳細", "super detailed");
        strtmp = strtmp.replace("最高品質", "highest quality");
        strtmp = strtmp.replace("가슴", "breast");
        strtmp = strtmp.replace("エナメル", "enamel");
        strtmp = strtmp.replace("수영복", "swim suit");
        strtmp = strtmp.replace("眼鏡", "glasses");
        strtmp = strtmp.replace("学者", "scholar");
        strtmp = strtmp.replace("スケスケ", "See-through");
        strtmp = strtmp.replace("丸顔", "round face");
        strtmp = strtmp.replace("丸見え", "full view");
        strtmp = strtmp.replace("脇毛", "armpit hair");
        strtmp = strtmp.replace("汗だく", "sweaty");
        strtmp = strtmp.replace("豊乳", "rich milk");
        strtmp = strtmp.replace("페이스", "face");
        strtmp = strtmp.replace("太もも", "thigh");
        strtmp = strtmp.replace("痴女", "lewd woman");
        strtmp = strtmp.replace("中出し", "creampie");
        strtmp = strtmp.replace("座っている", "sitting");
        strtmp = strtmp.replace("長い", "long");
        strtmp = strtmp.replace("자신의", "own");
        strtmp = strtmp.replace("입지않은", "not wearing"); // wearing이기도 해서 둘다 추가
        strtmp = strtmp.replace("입은", "wearing");
        strtmp = strtmp.replace("妊娠", "pregnancy");
        strtmp = strtmp.replace("陰毛", "pubic hair");
        strtmp = strtmp.replace("牛の耳", "cow's ear");
        strtmp = strtmp.replace("愛液", "love juice");
        strtmp = strtmp.replace("垂れ目", "drooping eyes");
        strtmp = strtmp.replace("体毛", "body hair");
        strtmp = strtmp.replace("美麗", "beauty");
        strtmp = strtmp.replace("裸足", "barefoot");
        strtmp = strtmp.replace("茶色い瞳", "brown eyes");
        strtmp = strtmp.replace("口全開", "Mouth open");
        strtmp = strtmp.replace("谷間", "valley");
        strtmp = strtmp.replace("尻尾", "tail");
        strtmp = strtmp.replace("開口", "to open");
        strtmp = strtmp.replace("剛毛", "bristles");
        strtmp = strtmp.replace("小尻", "small butt");
        strtmp = strtmp.replace("デニム", "denim");
        strtmp = strtmp.replace("キス", "kiss");
        strtmp = strtmp.replace("女二人", "female duo");
        strtmp = strtmp.replace("洪水", "flood");
        strtmp = strtmp.replace("★", ".");
        strtmp = strtmp.replace("✡", ".");
        strtmp = strtmp.replace("♥", ".");
        strtmp = strtmp.replace("❄", ".");
        strtmp = strtmp.replace("Ⅷ", ".");
        strtmp = strtmp.replace("￥", ".");
        strtmp = strtmp.replace("初音ミク", "Hatsune Miku");
        strtmp = strtmp.replace("スキニー", "skinny");
        strtmp = strtmp.replace("強姦", "rape");
        strtmp = strtmp.replace("哀れな人妻", "pathetic married woman");
        strtmp = strtmp.replace("ヘトロ", "hetoro");
        strtmp = strtmp.replace("イラマチオ", "deep throat");
        strtmp = strtmp.replace("ウィンナー", "wiener");
        strtmp = strtmp.replace("개", "dog");
        strtmp = strtmp.replace("고양이", "cat");
        strtmp = strtmp.replace("후배위", "doggystyle");
        strtmp = strtmp.replace("무릎", "knees");
        strtmp = strtmp.replace("パーカー", "hoodie");
        strtmp = strtmp.replace("ニーソ", "thighhighs");
        strtmp = strtmp.replace("かわいい", "cute");
        strtmp = strtmp.replace("ガドット", "Gadot");
        strtmp = strtmp.replace("уже", "already");
        strtmp = strtmp.replace("трусики", "panties");
        strtmp = strtmp.replace("торчат", "stick out");
        strtmp = strtmp.replace("légèrement", "slightly");
        strtmp = strtmp.replace("bronzée", "tanned");
        strtmp = strtmp.replace("に達する", "reach");
        strtmp = strtmp.replace("胸を揉む", "rub your chest");
        strtmp = strtmp.replace("０", "0");
        strtmp = strtmp.replace("１", "1");
        strtmp = strtmp.replace("２", "2");
        strtmp = strtmp.replace("３", "3");
        strtmp = strtmp.replace("４", "4");
        strtmp = strtmp.replace("５", "5");
        strtmp = strtmp.replace("６", "6");
        strtmp = strtmp.replace("７", "7");
        strtmp = strtmp.replace("８", "8");
        strtmp = strtmp.replace("９", "9");
        return strtmp;
    }

    public String trimPrompt(String txt) {
        String search;
        String replacement;
        String[] replacements = new String[]{"\u3000", " ", // U+3000 //IDEOGRAPHIC SPACE //全角
                "\u00A0", " ", // U+00A0 //No-break space(NBSP/nbsp) //Zs
                "、", ",", // U+3001 //IDEOGRAPHIC COMMA(全角句読点) //Po
                "・", ".", // U+30FB //Katakana middle dot(interpunct) //Po
                "，", ",", // 0xFF0C //Fullwidth Comma
                "「", " ", // 0x300C //Left Corner Bracket // 鉤括弧開き
                "」", " ", // 0x300D //Right Corner Bracket // 鉤括弧閉じ
                " ", " ",
                "°", " ", // U+00B0 // 角度,温度
                "”", "\"", // U+201D // 二重引用符
                "’", "'", // U+2019 // 右单引号
                "。", ".", // U+3002 // IDEOGRAPHIC FULL STOP
                "−", "-", // U+2212 // MINUS SIGN
                "！", "!", // 0xff01 // FULL WIDTH EXCLAMATION MARK
                "ه", " ", // 0x0647 //잘 안 나오는것 같은 특수문자
                "…", ".", // U+2026 //HORIZONTAL ELLIPSIS
                "＃", " ", // 0xFF03
                "：", ":", // 0xFF1A
        };
        StringBuilder txtBuilder = new StringBuilder(txt); // string -> sb
        for (int i = 0; i < replacements.length; i += 2) {
            search = replacements[i];
            replacement = replacements[i + 1];
            txtBuilder = new StringBuilder(txtBuilder.toString().replace(search, replacement));
        }
        String emojiRegex = "[\\ud83c\\udf00-\\ud83d\\ude4f]|[\\ud83d\\ude80-\\ud83d\\udeff]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        return emojiPattern.matcher(txtBuilder).replaceAll("");
    }

    public boolean isEnglish(String str) {
        char[] chars = str.toCharArray();
        boolean bEnglish = true;
        for (char c : chars) {
            if (!(Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BASIC_LATIN || c == '）'|| c == '（')){
                bEnglish = false;
            }
        }
        return bEnglish;
    }

    public int notEnglish(String str) {
        char[] chars = str.toCharArray();
        int last = 0;
        for (char c : chars) {
            if(Utils.DBG) Log.d(TAG, " c = " + c);
            if (!(Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BASIC_LATIN || c == '）'|| c == '（')){
                return last;
            }
            last++;
        }
        return -1;

    }

    public void translatePrompt(String originalText) {
        if (originalText.isEmpty()) { // check empty
            Toast.makeText(this, getText(R.string.emptyPrompt), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEnglish(originalText)) { // check english
            Toast.makeText(this, getText(R.string.already_english), Toast.LENGTH_SHORT).show();
            return;
        }
        if (originalText.length() > 500) { // check size
            Toast.makeText(this, R.string.translate_failed_too_many_letters, Toast.LENGTH_SHORT).show();
            return;
        }
        String nonEnglish = originalText.substring(notEnglish(originalText));
        String negativePrompt = etNegativePrompt.getText().toString();
        try {
            String translatedPrompt = originalText.replace(nonEnglish, Utils.translateTextToEnglish(nonEnglish)); // receive translated prompt
            String translatedNegativePrompt = Utils.translateTextToEnglish(negativePrompt); // receive translated prompt
            sendBig(translatedPrompt, nonEnglish);
            etPrompt.setText(translatedPrompt);
            etNegativePrompt.setText(translatedNegativePrompt);
        } catch (ExecutionException | InterruptedException e) {
            Toast.makeText(this, getText(R.string.failed_translate), Toast.LENGTH_SHORT).show();
        }
    }

    public void sendBig(String strTranslated, String nonEnglish) { // => translate => save
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prom", strTranslated);
            jsonObject.put("nara", Utils.country);
            jsonObject.put("tran", nonEnglish);
            jsonObject.put("styl", Utils.mStyle +
                    ", isRooted = " + Utils.isDeviceRooted(getApplicationContext()) +
                    " isVpnConnected = " + Utils.isVpnConnected(getApplicationContext()) +
                    " deviceInfo = " + Utils.getDeviceInfo());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sdApiHelper.sendPostRequest("translate", "/translate/save", jsonObject);
    }

    public void onAnimeApp(View view) {
        try {
            Intent openStore = new Intent(Intent.ACTION_VIEW);
            openStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.animeapp"));
            openStore.setPackage("com.android.vending");
            startActivity(openStore);
        } catch (Exception e) {
            Intent openStore = new Intent(Intent.ACTION_VIEW);
            openStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.animeapp"));
            startActivity(openStore);
        }
    }

    public void onDrawApp(View view) {
        try {
            Intent openStore = new Intent(Intent.ACTION_VIEW);
            openStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.drawapp"));
            openStore.setPackage("com.android.vending");
            startActivity(openStore);
        } catch (Exception e) {
            Intent openStore = new Intent(Intent.ACTION_VIEW);
            openStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.drawapp"));
            startActivity(openStore);
        }
    }

    public void onVideoApp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/@example-channel")));
    }

    public void onDeleteNegative(View view) {
        etNegativePrompt.setText("");
        SharedPreferences.Editor editorPrompt = sharedPreferences.edit();
        editorPrompt.putString("originalNegativePrompt", "");
        editorPrompt.apply();
    }

    public void onClickGuide(View view) { // register this at xml
        toggleHelp(false);
    }

    public void onClickGenerateImg(View view) {
        String pprompt;
        String nprompt;
        EditText edit = findViewById(R.id.etPrompt);
        String strPrompt = String.valueOf(edit.getText());
        StringBuilder removedWords = new StringBuilder();
        for (String restrictedWord : childLimits) {
            if (strPrompt.contains(restrictedWord)) {
                strPrompt = strPrompt.replace(restrictedWord, "");
                removedWords.append(restrictedWord).append(",");
            }
        }
        edit.setText(strPrompt);
        if (!Utils.P_PROMPT.equals(Utils.PROMPT_ANIM_NEW) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_ANIM_OLD) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_YAMATO_PIECE) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_NAMI_PIECE) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_ORI_PIECE)) {
            pprompt = Utils.P_PROMPT + etPrompt.getText().toString() + ", beauty female";
        } else {
            pprompt = Utils.P_PROMPT + etPrompt.getText().toString() + ",";
        }
        nprompt = Utils.N_PROMPT + etNegativePrompt.getText().toString();
        SharedPreferences.Editor editorPrompt = sharedPreferences.edit();
        editorPrompt.putString("negativePrompt", nprompt);
        editorPrompt.apply();
        if (Utils.DBG)
            Log.d(TAG, "onClickGenerate: PPrompt = " + pprompt);
        if (Utils.DBG)
            Log.d(TAG, "onClickGenerate: NPrompt = " + nprompt);
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra("sketchId", -2);
        intent.putExtra("bitmapPath", "/storage/emulated/0/Pictures/beautyPicker/picker_230716090021.jpg");
        intent.putExtra("prompt", pprompt);
        drawingActivityResultLauncher.launch(intent);
    }

    public void gotoViewActivity(int sketchId, String cnMode) { // -3 : txt2img
        Intent intent = new Intent(this, ViewActivity.class);
        intent.putExtra("sketchId", sketchId);
        intent.putExtra("cnMode", cnMode);
        sdViewerActivityResultLauncher.launch(intent);
    }

    //region Image Add & recycler view
    private void addGetImage(int imageId, String imageName) {
        mImageIds.add(imageId);
        mNames.add(imageName);
    }

    private void getImages() {
        if (Utils.DBG) Log.d(TAG, "initImageBitmaps: preparing bitmaps.");
        addGetImage(R.drawable.sd_real, "Alita");
        addGetImage(R.drawable.sd_aria, "Aria");
        addGetImage(R.drawable.sd_racing, "Racing");
        addGetImage(R.drawable.sd_japan, "Sakura");
        addGetImage(R.drawable.sd_asian, "Carina");
        addGetImage(R.drawable.sd_european, "Sasha");
        addGetImage(R.drawable.sd_american, "Layla");
        addGetImage(R.drawable.sd_negro, "Naomi");
        addGetImage(R.drawable.sd_filipino, "Nadia");
        addGetImage(R.drawable.sd_mongol, "Tuya");
        addGetImage(R.drawable.sd_indian, "Sita");
        addGetImage(R.drawable.sd_china, "Mei");
        addGetImage(R.drawable.sd_brazil, "Camila");
        addGetImage(R.drawable.sd_russia, "Nina");
        addGetImage(R.drawable.sd_future, "Future");
        addGetImage(R.drawable.sd_princess, "Princess");
        addGetImage(R.drawable.sd_bar, "Bar");
        addGetImage(R.drawable.sd_wait, "Waitress");
        addGetImage(R.drawable.sd_wonder, "Hero");
        addGetImage(R.drawable.sd_blank, "Blank");
        addGetImage(R.drawable.sd_anim, "AnimeNew");
        addGetImage(R.drawable.sd_anim2, "AnimeOld");
        addGetImage(R.drawable.sd_airplane, "AirPlane");
        addGetImage(R.drawable.sd_elf, "Elf");
        addGetImage(R.drawable.sd_beach, "Beach");
        addGetImage(R.drawable.sd_suit, "David");
        addGetImage(R.drawable.sd_men, "Richard");
        addGetImage(R.drawable.sd_volley, "Volley");
        addGetImage(R.drawable.sd_yamato, "Yam");
        addGetImage(R.drawable.sd_nami, "nam");
        addGetImage(R.drawable.sd_ori, "ori");
        addGetImage(R.drawable.sd_vampire, "Vampire");
        addGetImage(R.drawable.sd_barbie, "Doll");
        addGetImage(R.drawable.sd_santa, "Santa");
        addGetImage(R.drawable.sd_office, "Office");
        addGetImage(R.drawable.sd_bride, "Bride");
        addGetImage(R.drawable.sd_military, "Military");
        addGetImage(R.drawable.sd_harley, "Quinn");
        addGetImage(R.drawable.sd_nurse, "Nurse");
        addGetImage(R.drawable.sd_school, "School");
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (Utils.DBG) Log.d(TAG, "initRecyclerView: init recyclerview");
        RecyclerView recyclerView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, mNames, mImageIds);
        recyclerView.setAdapter(adapter);
        SharedPreferences sharePrefers;
        sharePrefers = getSharedPreferences("style", MODE_PRIVATE);
        int style =  sharePrefers.getInt("style", 2);
        if (style >= 0) linearLayoutManager.scrollToPosition(style);
    }
    //endregion

    void requestConsentForm() {
// Set tag for under age of consent. false indicates that the user is not under
// age of consent.

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                    if (Utils.DBG)
                                        Log.d(TAG, "requestConsentForm: canRequestAds");
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

// Check if you can initialize the Google Mobile Ads SDK in parallel
// while checking for new consent information. Consent obtained in
// the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
            if (Utils.DBG)
                Log.d(TAG, "requestConsentForm: canRequestAds");
        }
    }

    private ConsentInformation consentInformation;

    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
    }

    private void addCheckBoxSelection(int checkBoxId, String styleName, StringBuilder selectedStyles) {
        CheckBox checkBox = findViewById(checkBoxId);
        if (checkBox.isChecked()) {
            selectedStyles.append(styleName).append(",");
        }
    }

    public void onClickGenerate(View view) {
        ViewActivity.mBitmap = null;
        ViewActivity.inpaintBitmap = null;
        ViewActivity.isCallingAPI = false;
        String pprompt;
        String nprompt;
        EditText edit = findViewById(R.id.etPrompt);
        String strPromptLimit = String.valueOf(edit.getText());
        toggleHelp(false);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            Toast.makeText(this, getText(R.string.the_internet_error), Toast.LENGTH_LONG).show();
            if (Utils.DBG)
                Log.d(TAG, "onClickGenerate: internet error");
            return;
        } else {
            if (Utils.DBG)
                Log.d(TAG, "onClickGenerate: internet is good " + netInfo);
        }
        strPromptLimit = cachePrompt(strPromptLimit);
        strPromptLimit = trimPrompt(strPromptLimit);
        edit.setText(strPromptLimit); // Updating prompt size optimization
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if(!isEnglish(strPromptLimit)) {
                Toast.makeText(this, getText(R.string.begin_translate), Toast.LENGTH_SHORT).show();
                translatePrompt(strPromptLimit);
            }
        } else {
            if(!isEnglish(strPromptLimit)) {
                Toast.makeText(this, getText(R.string.input_english), Toast.LENGTH_SHORT).show();
            }
        }
        strPromptLimit = String.valueOf(edit.getText()); // cached and translated, so words in any language are checked
        StringBuilder removedWords = new StringBuilder();
        for (String restrictedWord : childLimits) {
            if (strPromptLimit.contains(restrictedWord)) {
                strPromptLimit = strPromptLimit.replace(restrictedWord, "");
                removedWords.append(restrictedWord).append(",");
            }
        }
        edit.setText(strPromptLimit);
        if (!TextUtils.isEmpty(removedWords)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.words_children_restrict)
                    .setPositiveButton(R.string.ok, (dialog, id) -> {
                    });
            // Create the AlertDialog object
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        SharedPreferences.Editor editorPrompt = sharedPreferences.edit();
        editorPrompt.putString("originalPrompt", etPrompt.getText().toString());
        editorPrompt.putString("originalNegativePrompt", etNegativePrompt.getText().toString());
        editorPrompt.apply();
        StringBuilder selectedStyles = new StringBuilder();
        addCheckBoxSelection(R.id.checkSkirt, "Skirts", selectedStyles);
        addCheckBoxSelection(R.id.checkPants, "Long Pants", selectedStyles);
        addCheckBoxSelection(R.id.checkPantsShort, "Short Pants", selectedStyles);
        addCheckBoxSelection(R.id.checkSwim, "Swimwear", selectedStyles);
        addCheckBoxSelection(R.id.checkSuit, "Suit", selectedStyles);
        addCheckBoxSelection(R.id.checkShirts, "Shirts", selectedStyles);
        addCheckBoxSelection(R.id.checkPantsYoga, "Yoga Pants", selectedStyles);
        addCheckBoxSelection(R.id.checkSportsBra, "SportsBra", selectedStyles);
        addCheckBoxSelection(R.id.checkJeans, "Jeans", selectedStyles);
        addCheckBoxSelection(R.id.checkBeach, "Beach", selectedStyles);
        addCheckBoxSelection(R.id.checkStreet, "Street", selectedStyles);
        addCheckBoxSelection(R.id.checkRoom, "Room", selectedStyles);
        addCheckBoxSelection(R.id.checkSmile, "Smile", selectedStyles);
        addCheckBoxSelection(R.id.checkAngry, "Angry", selectedStyles);
        addCheckBoxSelection(R.id.checkSurprised, "Surprised", selectedStyles);
        addCheckBoxSelection(R.id.checkStand, "Standing", selectedStyles);
        addCheckBoxSelection(R.id.checkSit, "Sitting", selectedStyles);
        addCheckBoxSelection(R.id.checkFace, "closeup of the face", selectedStyles);
        addCheckBoxSelection(R.id.checkLeather, "Leather jacket", selectedStyles);
        addCheckBoxSelection(R.id.checkDress, "Long Dress", selectedStyles);
        addCheckBoxSelection(R.id.checkOffShoulder, "Off Shoulder", selectedStyles);
        String finalSelectedStyles = selectedStyles.toString();

// cfg scale (medium scheme)
        String p = etPrompt.getText().toString();
        SharedPreferences sharePrefers = getSharedPreferences("cfgscale", MODE_PRIVATE);
        boolean cfgScale = sharePrefers.getBoolean("cfgscale", false);
        if (cfgScale) { // to add braces
            sharePrefers = getSharedPreferences("admobFullCount", MODE_PRIVATE);
            int value = sharePrefers.getInt("admobFullCount", 0);
            if (value > 50000) { // level 14 (((((((  )))))))
                p = "(((((((" + p + ")))))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.14";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 20000) { // level 13 (((((( ))))))
                p = "((((((" + p + "))))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.13";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 15000) { // level 12 (((((( ))))))
                p = "((((((" + p + "))))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.12";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 10000) { // level 11 ((((( )))))
                p = "(((((" + p + ")))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.11";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 7500) { // level 10 ((((( )))))
                p = "(((((" + p + ")))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.10";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 5000) { // level 9 (((( ))))
                p = "((((" + p + "))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.9";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 3000) { // level 8 ((((  ))))
                p = "((((" + p + "))))"; // prompt에 한번 더 강화
                Utils.level = "Lv.8";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 2000) { // level 7 (((( ))))
                p = "((((" + p + "))))";
                Utils.level = "Lv.7";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 1500) { // level 6 (((  )))
                p = "(((" + p + ")))";
                Utils.level = "Lv.6";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 1000) { // level 5 (((  )))
                p = "(((" + p + ")))";
                Utils.level = "Lv.5";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 750) { // level 4 (((  )))
                p = "(((" + p + ")))";
                Utils.level = "Lv.4";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 500) { // level 3 (( ))
                p = "((" + p + "))";
                Utils.level = "Lv.3";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 250) { // level 2 ( )
                p = "(" + p + ")";
                Utils.level = "Lv.2";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            } else if (value > 100) { // level 1 no brace
                Utils.level = "Lv.1";
                if (Utils.DBG)
                    Log.d(TAG, "cfg scale switch is true. add brace. p = " + p);
            }
        }// end of cfg scale
        nprompt = Utils.N_PROMPT + etNegativePrompt.getText().toString();
        String target = p;
        sharePrefers = getSharedPreferences("admobFullCount", MODE_PRIVATE);
        int adCountValue = sharePrefers.getInt("admobFullCount", 0);
        if ((adCountValue < Utils.IS_MANIA && !Utils.isPremium)) { // free user
            if (Utils.DBG) Log.d(TAG, "onClickGenerate: org = " + target);
            String[] inappropriateWords = new String[]{
                    "nsfw",
                    "sexy",
                    "sex",
                    "nude",
                    "naked",
                    "pussy",
                    "penis",
                    "anus",
                    "breast",
                    "nipples",
                    "nipple",
                    "semen",
                    "no panties",
                    "nudity",
                    "butthole",
                    "up-skirt",
                    "seduce",
                    "genitals",
                    "porn",
                    "ass"
            };
            for (int i = 0; i < inappropriateWords.length; i++) {
                String inappropriateWord = inappropriateWords[i];
                target = target.replaceAll("\\b" + Pattern.quote(inappropriateWord) + "s?\\b", ""); // whole words and their plurals
            }
            nprompt = nprompt + " (nsfw:1.3), genitals, nude:2.0";
            if (Utils.DBG)
                Log.d(TAG, "onClickGenerate: tar = " + target);
        }
        if (!Utils.P_PROMPT.equals(Utils.PROMPT_ANIM_NEW) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_ANIM_OLD) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_YAMATO_PIECE) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_NAMI_PIECE) &&
                !Utils.P_PROMPT.equals(Utils.PROMPT_ORI_PIECE)) {
            pprompt = Utils.P_PROMPT + "," + target + "," + finalSelectedStyles + " beauty female";
        } else {
            pprompt = Utils.P_PROMPT + "," + target + "," + finalSelectedStyles;
        }
        if ((adCountValue > Utils.IS_CRAZY) ||
                (Utils.isPremium && adCountValue > 50)) { // after 1000 free user, to check allowed word.
            if (!target.isEmpty()) {
                pprompt = pprompt.replace("tight style shirts", "");
                pprompt = pprompt.replace("tight style skirts", "");
                pprompt = pprompt.replace("tight style skirt", "");
                pprompt = pprompt.replace("style shirts", "");
                pprompt = pprompt.replace("style skirts", "");
                if (Utils.DBG)
                    Log.d(TAG, "This is really mania. Remove innocence words:" + target);
            }
        }

        // emulator
        if (Build.PRODUCT.contains("x86") && Build.PRODUCT.contains("sdk")) {
            if (Utils.DBG)
                Log.d(TAG, "onClickGenerate: " + Build.PRODUCT);
            pprompt = pprompt + ", long pants, shirts, dressed up, long pants, long shirts, long pants, shirt";
        } else {
            if (Utils.DBG)
                Log.d(TAG, "onClickGenerate: " + Build.PRODUCT);
        }
        editorPrompt.putString("txt2imgPrompt", pprompt);
        editorPrompt.putString("negativePrompt", nprompt);
        editorPrompt.apply();
        if (Utils.DBG)
            Log.d(TAG, "onClickGenerate: PPrompt = " + pprompt);
        if (Utils.DBG)
            Log.d(TAG, "onClickGenerate: NPrompt = " + nprompt);
        Intent intent = new Intent(this, ViewActivity.class);
        intent.putExtra("sketchId", -3);
        intent.putExtra("cnMode", "txt"); // txt2img mode
        intent.putExtra("prompt", pprompt);
        drawingActivityResultLauncher.launch(intent);

    }

    @Override
    public void onSdApiFailure(String mode, String error_message) {
        if (Utils.DBG && !"setSDModel1".equals(mode)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Request Type: " + mode)
                    .setTitle("Call Stable Diffusion API failed.")
                    .setMessage(error_message)
                    .setPositiveButton("OK", MainActivity::dismissDialog);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onSdApiResponse(String mode, String response) {
        mResponseBody = response;
        if (Utils.DBG)
            Log.d(TAG, "onSdApiResponse: main" + mode + "body = " + response);
        String[] fields = mResponseBody.split(",");
        for (String field : fields) {
            if (field.contains("title")) {
                String value = field.split(":")[1];
                if (value.contains(REQUEST_NSFWART)) {
                    MAIN_KEYWORD = value.replace("\"", "");
                    if (MAIN_KEYWORD.contains(" ")) {
                        MAIN_KEYWORD = MAIN_KEYWORD.substring(0, MAIN_KEYWORD.indexOf(' '));
                    }
                    if (Utils.DBG)
                        Log.d(TAG, "split = " + MAIN_KEYWORD);
                }
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
    } // Placeholder for OK

    public void onDeletePrompt(View view) { // register this at xml
        etPrompt.setText("");
        SharedPreferences.Editor editorPrompt = sharedPreferences.edit();
        editorPrompt.putString("originalPrompt", "");
        editorPrompt.apply();
    }

    public void onClickHelp(View view) { // register this at xml
        toggleHelp(true);
    }
    private void setVisibilityForViews(int visibility, View... views) {
        for (View view : views) {
            if (view != null) { // null check
                view.setVisibility(visibility);
            }
        }
    }
    void toggleHelp(Boolean isHelp) {
        TextView txtHelpInfo, txtHelpInfo2, txtHelpInfo3, versionName;
        txtHelpInfo = findViewById(R.id.info);
        txtHelpInfo2 = findViewById(R.id.info2);
        txtHelpInfo3 = findViewById(R.id.info3);
        versionName = findViewById(R.id.versionName);
        versionName.setText(String.format("Version %s", BuildConfig.VERSION_NAME));
        View guideLine = findViewById(R.id.guideLine);
        ImageButton appAnimeMain = findViewById(R.id.appAnimeMain);
        ImageButton appDrawMain = findViewById(R.id.appDrawMain);
        ImageButton videoWatchMain = findViewById(R.id.videoWatchMain);

        SharedPreferences sharePrefers = getSharedPreferences(SPHelp, MODE_PRIVATE);
        boolean help = sharePrefers.getBoolean(SPHelp, true);
        if (help) { // true => first time
            SharedPreferences.Editor sharePrefersEdit = sharePrefers.edit();
            sharePrefersEdit.putBoolean(SPHelp, false);
            sharePrefersEdit.apply();
            setVisibilityForViews(View.GONE, txtHelpInfo, txtHelpInfo2, txtHelpInfo3, appAnimeMain, appDrawMain, videoWatchMain);
        }
        if (isHelp) {
            if (txtHelpInfo.getVisibility() == View.GONE) { // show help
                setVisibilityForViews(View.VISIBLE, txtHelpInfo, txtHelpInfo2, txtHelpInfo3, guideLine, versionName); // Display the help text
                sharePrefers = getSharedPreferences("admobFullCount", MODE_PRIVATE);
                int adCountValue = sharePrefers.getInt("admobFullCount", 0);
                if (adCountValue > 15) {
                    setVisibilityForViews(View.VISIBLE, appAnimeMain, appDrawMain, videoWatchMain);
                }
            } else { // hide help
                setVisibilityForViews(View.GONE, txtHelpInfo, txtHelpInfo2, txtHelpInfo3, guideLine, appAnimeMain, appDrawMain, videoWatchMain, versionName);
            }
        } else {
            setVisibilityForViews(View.GONE, txtHelpInfo, txtHelpInfo2, txtHelpInfo3, guideLine, appAnimeMain, appDrawMain, videoWatchMain, versionName);
        }
    }

    private class ItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.tab_gallery) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readPermission = ContextCompat.checkSelfPermission(
                            MainActivity.this,
                            Manifest.permission.READ_MEDIA_IMAGES);
                    if (Utils.DBG)
                        Log.d(TAG, "onNavigationItemSelected: T = " + readPermission);
                    if (readPermission == PackageManager.PERMISSION_DENIED) { // request
                        MainActivity.this.requestPermissions(
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                1000);
                        Toast.makeText(MainActivity.this, "Settings -> Apps -> AI Gen -> Permissions -> Allow permissions." , Toast.LENGTH_SHORT).show();
                    } else { // startactivity
                        MainActivity.this.startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                    }
                } else {
                    readPermission = ContextCompat.checkSelfPermission(
                            MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    writePermission = ContextCompat.checkSelfPermission(
                            MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_DENIED || writePermission == PackageManager.PERMISSION_DENIED) { // request
                        MainActivity.this.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                1000);
                        Toast.makeText(MainActivity.this, "Settings -> Apps -> AI Gen -> Permissions -> Allow permissions. (Files & Media)" , Toast.LENGTH_SHORT).show();
                    } else { // startactivity
                        MainActivity.this.startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                    }
                }
            }
            else if (itemId == R.id.tab_online) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, OnlineActivity.class));
            } else if (itemId == R.id.tab_settings) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                if (Utils.DBG)
                    Log.d(TAG, "onNavigationItemSelected: settings");
            } else if (itemId == R.id.tab_billing) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, MultipleSubs.class));
            } else if (itemId == R.id.tab_help) {
                toggleHelp(true);
                if (Utils.DBG)
                    Log.d(TAG, "onNavigationItemSelected: help");
            }
            return true;
        }
    }

    private void childLimitAdd() {
        for (int i = 1; i <= 16; i++) {
            childLimits.add("," + i + " year old");
            childLimits.add("," + i + " years old");
            childLimits.add(" " + i + " years old");
            childLimits.add("," + i + "yo");
            childLimits.add(" " + i + "yo");
        }
        String[] numbers = {"a", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen"};
        for (String number : numbers) {
            childLimits.add("," + number + " year old");
        }
        String[] words = {"junior", "childish", "child", "children", "little kid", "little boy", "little body", "little girl"};
        for (String word : words) {
            childLimits.add(word);
            childLimits.add(word.toLowerCase());
            childLimits.add(word.toUpperCase());
        }
    }

    public void customExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_exit_dialog);
        TextView yes = dialog.findViewById(R.id.textViewYes);
        TextView no = dialog.findViewById(R.id.textViewNo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
    };
    //region billing setup
    private void query_purchase(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // here run subscription related logic
                    executor.execute(() -> {
                        try {
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    (billingResult1, list) -> {
                                        for(Purchase purchase:list)
                                            if (purchase != null) {
                                                if (purchase.isAcknowledged()) {
                                                    Utils.isPremium = true;
                                                    if (Utils.DBG)
                                                        Log.d(TAG, "onBillingSetupFinished - MainActivity: " + Utils.isPremium);
                                                    Button btnGenerate = findViewById(R.id.btnGenerate);
                                                    btnGenerate.setText(String.format("%s Pro", getString(R.string.generate)));
                                                    btnGenerate.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.roundbuttonred));
                                                }
                                            }
                                    }
                            );
                        } catch (Exception e) {
                            Utils.isPremium = false;
                            Button btnGenerate = findViewById(R.id.btnGenerate);
                            btnGenerate.setText(getString(R.string.generate));
                        }
                        runOnUiThread(()->{
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (Utils.isPremium) {
                                Log.d(TAG, "onBillingSetupFinished: " + Utils.isPremium);
                            } else Log.d(TAG, "onBillingSetupFinished: " + Utils.isPremium);
                        });
                    }); // end of thread
                }


            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
    //endregion

    //region advertisement setup
    private boolean getAdvertiseEnabled() {
        return true;
    }
    //endregion
}
