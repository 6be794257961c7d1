package com.pelvenor.aigen;

/**
 * Top level class for accessing compile-time generated resources.
 *
 * This represents a package namespace which may have a collection of
 * resources and styleables. The package name is used for access to the
 * namespace during referencing, but the resources are referenced by type and
 * value (do not correspond to the underlying R symbol values).
 */
public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int cnmode_options=0x7f030002;

    public static int sd_aspect_options=0x7f030003;

    public static int sd_size_options=0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int black=0x7f06003f;

    public static int blue=0x7f060040;

    public static int down=0x7f060086;

    public static int ic_launcher_background=0x7f06008d;

    public static int light_blue_A400=0x7f06008e;

    public static int litePurple=0x7f06008f;

    public static int orange=0x7f06031d;

    public static int pink=0x7f06031e;

    public static int pink_200=0x7f06031f;

    public static int pink_500=0x7f060320;

    public static int pink_700=0x7f060321;

    public static int pink_900=0x7f060322;

    public static int purple_200=0x7f06032c;

    public static int purple_500=0x7f06032d;

    public static int purple_700=0x7f06032e;

    public static int red=0x7f06032f;

    public static int sky=0x7f060336;

    public static int teal_200=0x7f06033d;

    public static int teal_700=0x7f06033e;

    public static int title=0x7f06033f;

    public static int top=0x7f060342;

    public static int violet=0x7f060343;

    public static int white=0x7f060344;

    public static int yellow_500=0x7f060345;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_anime=0x7f0800b0;

    public static int app_draw=0x7f0800b1;

    public static int baseline_add_shopping_cart_24=0x7f080107;

    public static int baseline_dangerous_24=0x7f080108;

    public static int baseline_delete_forever_24=0x7f080109;

    public static int baseline_g_translate_24=0x7f08010a;

    public static int baseline_help_24=0x7f08010b;

    public static int baseline_settings_24=0x7f08010c;

    public static int baseline_share_24=0x7f08010d;

    public static int baseline_thumb_down_24=0x7f08010e;

    public static int baseline_thumb_up_24=0x7f08010f;

    public static int card_round=0x7f080118;

    public static int color_cursor=0x7f080119;

    public static int gif=0x7f080137;

    public static int ic_back=0x7f08013c;

    public static int ic_back_ios=0x7f08013d;

    public static int ic_baseline_send_24=0x7f08013e;

    public static int ic_brush=0x7f08013f;

    public static int ic_chat=0x7f080140;

    public static int ic_circle=0x7f080141;

    public static int ic_delete_white_24dp=0x7f080144;

    public static int ic_edit=0x7f080145;

    public static int ic_eraser=0x7f080146;

    public static int ic_exit_background=0x7f080147;

    public static int ic_expand=0x7f080148;

    public static int ic_eye=0x7f080149;

    public static int ic_eyedropper=0x7f08014a;

    public static int ic_gallery=0x7f08014b;

    public static int ic_heart=0x7f08014c;

    public static int ic_heart_broken=0x7f08014d;

    public static int ic_heart_full=0x7f08014e;

    public static int ic_help=0x7f08014f;

    public static int ic_high=0x7f080150;

    public static int ic_image=0x7f080151;

    public static int ic_landscape=0x7f080153;

    public static int ic_launcher_background=0x7f080154;

    public static int ic_launcher_foreground=0x7f080155;

    public static int ic_low=0x7f080156;

    public static int ic_magic=0x7f08015a;

    public static int ic_medium=0x7f08015b;

    public static int ic_online=0x7f080160;

    public static int ic_palette_white_24dp=0x7f080161;

    public static int ic_portrait=0x7f080162;

    public static int ic_redo_white_24dp=0x7f080163;

    public static int ic_save=0x7f080164;

    public static int ic_settings=0x7f080166;

    public static int ic_share=0x7f080167;

    public static int ic_square=0x7f080168;

    public static int ic_star=0x7f080169;

    public static int ic_starorange=0x7f08016a;

    public static int ic_undo_white_24dp=0x7f08016b;

    public static int loader=0x7f08016c;

    public static int main_background=0x7f080178;

    public static int picture1=0x7f0801b5;

    public static int picture10=0x7f0801b6;

    public static int picture2=0x7f0801b7;

    public static int picture3=0x7f0801b8;

    public static int picture4=0x7f0801b9;

    public static int picture5=0x7f0801ba;

    public static int picture6=0x7f0801bb;

    public static int picture7=0x7f0801bc;

    public static int picture8=0x7f0801bd;

    public static int picture9=0x7f0801be;

    public static int power=0x7f0801bf;

    public static int round=0x7f0801c1;

    public static int roundbutton=0x7f0801c2;

    public static int roundbuttonpink=0x7f0801c3;

    public static int roundbuttonred=0x7f0801c4;

    public static int roundcomment=0x7f0801c5;

    public static int rounded_button3=0x7f0801c6;

    public static int rounded_corner=0x7f0801c7;

    public static int roundimage=0x7f0801c8;

    public static int sd_airplane=0x7f0801c9;

    public static int sd_american=0x7f0801ca;

    public static int sd_anim=0x7f0801cb;

    public static int sd_anim2=0x7f0801cc;

    public static int sd_aria=0x7f0801cd;

    public static int sd_asian=0x7f0801ce;

    public static int sd_bar=0x7f0801cf;

    public static int sd_barbie=0x7f0801d0;

    public static int sd_beach=0x7f0801d1;

    public static int sd_blank=0x7f0801d2;

    public static int sd_brazil=0x7f0801d3;

    public static int sd_bride=0x7f0801d4;

    public static int sd_china=0x7f0801d5;

    public static int sd_elf=0x7f0801d6;

    public static int sd_european=0x7f0801d7;

    public static int sd_filipino=0x7f0801d8;

    public static int sd_future=0x7f0801d9;

    public static int sd_harley=0x7f0801da;

    public static int sd_indian=0x7f0801db;

    public static int sd_japan=0x7f0801dc;

    public static int sd_men=0x7f0801dd;

    public static int sd_military=0x7f0801de;

    public static int sd_mongol=0x7f0801df;

    public static int sd_nami=0x7f0801e0;

    public static int sd_negro=0x7f0801e1;

    public static int sd_nurse=0x7f0801e2;

    public static int sd_office=0x7f0801e3;

    public static int sd_ori=0x7f0801e4;

    public static int sd_princess=0x7f0801e5;

    public static int sd_racing=0x7f0801e6;

    public static int sd_real=0x7f0801e7;

    public static int sd_russia=0x7f0801e8;

    public static int sd_santa=0x7f0801e9;

    public static int sd_school=0x7f0801ea;

    public static int sd_suit=0x7f0801eb;

    public static int sd_vampire=0x7f0801ec;

    public static int sd_volley=0x7f0801ed;

    public static int sd_wait=0x7f0801ee;

    public static int sd_wonder=0x7f0801ef;

    public static int sd_yamato=0x7f0801f0;

    public static int splashround=0x7f0801f1;

    public static int video=0x7f0801f5;
  }

  public static final class font {
    private font() {}

    public static int bruno=0x7f090000;
  }

  public static final class id {
    private id() {}

    public static int ImageViewTextLandscape=0x7f0a0005;

    public static int ImageViewTextportrait=0x7f0a0006;

    public static int ImageViewTextsquare=0x7f0a0007;

    public static int adView=0x7f0a004a;

    public static int adView2=0x7f0a004b;

    public static int adView3=0x7f0a004c;

    public static int admobView=0x7f0a0054;

    public static int appAnime=0x7f0a0088;

    public static int appAnimeMain=0x7f0a0089;

    public static int appDraw=0x7f0a008a;

    public static int appDrawMain=0x7f0a008b;

    public static int appshare=0x7f0a00a0;

    public static int billingTitle=0x7f0a00b1;

    public static int bottom_layout=0x7f0a00b4;

    public static int bottom_navigation=0x7f0a00b5;

    public static int bottom_sheet_exit_linear=0x7f0a00b6;

    public static int btnGenerate=0x7f0a00c0;

    public static int btnGenerateImg=0x7f0a00c1;

    public static int btnLoadPictures=0x7f0a00c2;

    public static int btnLoadPictures10=0x7f0a00c3;

    public static int btnLoadPictures2=0x7f0a00c4;

    public static int btnLoadPictures3=0x7f0a00c5;

    public static int btnLoadPictures4=0x7f0a00c6;

    public static int btnLoadPictures5=0x7f0a00c7;

    public static int btnLoadPictures6=0x7f0a00c8;

    public static int btnLoadPictures7=0x7f0a00c9;

    public static int btnLoadPictures8=0x7f0a00ca;

    public static int btnLoadPictures9=0x7f0a00cb;

    public static int btn_music=0x7f0a00cc;

    public static int buttonBack=0x7f0a00cd;

    public static int buttonEye=0x7f0a00ce;

    public static int buttonHeart=0x7f0a00cf;

    public static int buttonSave=0x7f0a00d1;

    public static int buttonShare=0x7f0a00d2;

    public static int cancelSubscription=0x7f0a00d5;

    public static int cfgScaleSwitch=0x7f0a00dd;

    public static int checkAngry=0x7f0a00e1;

    public static int checkBeach=0x7f0a00e2;

    public static int checkDress=0x7f0a00e3;

    public static int checkFace=0x7f0a00e4;

    public static int checkJeans=0x7f0a00e5;

    public static int checkLeather=0x7f0a00e6;

    public static int checkOffShoulder=0x7f0a00e7;

    public static int checkPants=0x7f0a00e8;

    public static int checkPantsShort=0x7f0a00e9;

    public static int checkPantsYoga=0x7f0a00ea;

    public static int checkRoom=0x7f0a00eb;

    public static int checkShirts=0x7f0a00ec;

    public static int checkSit=0x7f0a00ed;

    public static int checkSkirt=0x7f0a00ee;

    public static int checkSmile=0x7f0a00ef;

    public static int checkSportsBra=0x7f0a00f0;

    public static int checkStand=0x7f0a00f1;

    public static int checkStreet=0x7f0a00f2;

    public static int checkSuit=0x7f0a00f3;

    public static int checkSurprised=0x7f0a00f4;

    public static int checkSwim=0x7f0a00f5;

    public static int circle=0x7f0a00f9;

    public static int circle_pen=0x7f0a00fb;

    public static int constraintLayout=0x7f0a0105;

    public static int constraintLayoutOnline=0x7f0a0106;

    public static int countPictures=0x7f0a010e;

    public static int darkSwitch=0x7f0a011e;

    public static int drawing_view=0x7f0a013c;

    public static int end=0x7f0a0147;

    public static int etNegativePrompt=0x7f0a014b;

    public static int etPrompt=0x7f0a014c;

    public static int fab_color=0x7f0a0157;

    public static int fab_delete=0x7f0a0158;

    public static int fab_eraser=0x7f0a0159;

    public static int fab_expand=0x7f0a015a;

    public static int fab_img_reference=0x7f0a015b;

    public static int fab_redo=0x7f0a015c;

    public static int fab_save=0x7f0a015d;

    public static int fab_stable_diffusion=0x7f0a015e;

    public static int fab_stable_diffusion2=0x7f0a015f;

    public static int fab_undo=0x7f0a0160;

    public static int frameAd=0x7f0a0173;

    public static int galleryTitle=0x7f0a0176;

    public static int gif_image=0x7f0a0179;

    public static int grid=0x7f0a017e;

    public static int gridview=0x7f0a0180;

    public static int guideLine=0x7f0a0184;

    public static int guideLineGallery=0x7f0a0185;

    public static int highQuality=0x7f0a0188;

    public static int image=0x7f0a0194;

    public static int imageCover=0x7f0a0195;

    public static int image_view=0x7f0a0197;

    public static int img_drawing_mode=0x7f0a0198;

    public static int img_reference=0x7f0a0199;

    public static int info=0x7f0a019d;

    public static int info2=0x7f0a019e;

    public static int info3=0x7f0a019f;

    public static int infoGallery=0x7f0a01a0;

    public static int landscape=0x7f0a01aa;

    public static int left_chat_text_view=0x7f0a01af;

    public static int left_chat_view=0x7f0a01b0;

    public static int listview=0x7f0a01b9;

    public static int loadingText=0x7f0a01ba;

    public static int lowQuality=0x7f0a01bb;

    public static int mainMotion=0x7f0a01bd;

    public static int manageSubs=0x7f0a01be;

    public static int mediumQuality=0x7f0a01d8;

    public static int message_edit_text=0x7f0a01da;

    public static int name=0x7f0a01ff;

    public static int negativeSwitch=0x7f0a020c;

    public static int portrait=0x7f0a0239;

    public static int priceImage=0x7f0a023e;

    public static int privacy=0x7f0a023f;

    public static int privacySwitch=0x7f0a0240;

    public static int productDescription=0x7f0a0241;

    public static int recyclerView=0x7f0a0247;

    public static int recycler_view=0x7f0a0248;

    public static int revItems=0x7f0a024c;

    public static int right_chat_text_view=0x7f0a0254;

    public static int right_chat_view=0x7f0a0255;

    public static int sd_image=0x7f0a0264;

    public static int sd_mode_selection=0x7f0a0265;

    public static int sd_negative_prompt=0x7f0a0266;

    public static int sd_prompt=0x7f0a0267;

    public static int seek_width=0x7f0a0272;

    public static int send_btn=0x7f0a0278;

    public static int settingsTitle=0x7f0a0279;

    public static int spinner=0x7f0a0290;

    public static int spinner_bg=0x7f0a0291;

    public static int square=0x7f0a0297;

    public static int start=0x7f0a029c;

    public static int stopProcess=0x7f0a02a4;

    public static int superQuality=0x7f0a02a8;

    public static int tab_billing=0x7f0a02ad;

    public static int tab_gallery=0x7f0a02ae;

    public static int tab_help=0x7f0a02af;

    public static int tab_online=0x7f0a02b0;

    public static int tab_settings=0x7f0a02b1;

    public static int textHigh=0x7f0a02c2;

    public static int textLevel=0x7f0a02c3;

    public static int textLow=0x7f0a02c4;

    public static int textMedium=0x7f0a02c5;

    public static int textSuper=0x7f0a02c9;

    public static int textViewNo=0x7f0a02cc;

    public static int textViewYes=0x7f0a02cd;

    public static int titleAppShare=0x7f0a02da;

    public static int titleCfgScale=0x7f0a02db;

    public static int titleDark=0x7f0a02dc;

    public static int titleNegative=0x7f0a02de;

    public static int titlePrivacy=0x7f0a02df;

    public static int titleQuality=0x7f0a02e0;

    public static int titleRatio=0x7f0a02e1;

    public static int tos=0x7f0a02e6;

    public static int trashNegative=0x7f0a02f3;

    public static int tvPlanPrice=0x7f0a02f5;

    public static int tvSubPlan=0x7f0a02f6;

    public static int txtSdStatus=0x7f0a02f7;

    public static int versionName=0x7f0a02fd;

    public static int videoWatch=0x7f0a02ff;

    public static int videoWatchMain=0x7f0a0300;

    public static int welcome_text=0x7f0a030a;
  }

  public static final class layout {
    private layout() {}

    public static int activity_chat=0x7f0d001c;

    public static int activity_drawing=0x7f0d001d;

    public static int activity_full_image=0x7f0d001e;

    public static int activity_gallery=0x7f0d001f;

    public static int activity_main=0x7f0d0020;

    public static int activity_multiple_subs=0x7f0d0021;

    public static int activity_online=0x7f0d0022;

    public static int activity_settings=0x7f0d0023;

    public static int activity_view_sd_image=0x7f0d0024;

    public static int chat_item=0x7f0d0035;

    public static int custom_exit_dialog=0x7f0d0040;

    public static int dialog_prompt_mode=0x7f0d0050;

    public static int grid_view=0x7f0d0052;

    public static int itemlst=0x7f0d0053;

    public static int layout_listitem=0x7f0d0054;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_navigation_menu=0x7f0f0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_exit=0x7f100000;

    public static int ic_exit_foreground=0x7f100001;

    public static int ic_exit_round=0x7f100002;

    public static int ic_launcher=0x7f100003;

    public static int ic_launcher_foreground=0x7f100004;

    public static int ic_launcher_round=0x7f100005;
  }

  public static final class string {
    private string() {}

    public static int Mode=0x7f130000;

    public static int _1_choose_your_style=0x7f130001;

    public static int _2_input_prompt_here=0x7f130002;

    public static int _3_click_button=0x7f130003;

    public static int ad_loading_failed=0x7f13001f;

    public static int add_paint=0x7f130020;

    public static int already_english=0x7f130057;

    public static int angry=0x7f130059;

    public static int app_name=0x7f13005a;

    public static int app_share=0x7f13005b;

    public static int banner_ad_unit_id_no_1=0x7f130068;

    public static int banner_ad_unit_id_no_2=0x7f130069;

    public static int beach=0x7f13006a;

    public static int begin_translate=0x7f13006b;

    public static int blank_comment=0x7f13006c;

    public static int bye=0x7f130073;

    public static int chat=0x7f130077;

    public static int completed=0x7f13008b;

    public static int confirm=0x7f13008c;

    public static int dark=0x7f130093;

    public static int delete_all=0x7f130094;

    public static int delete_photo=0x7f130095;

    public static int delete_picture=0x7f130096;

    public static int delete_sketch=0x7f130097;

    public static int dress=0x7f130098;

    public static int effect=0x7f130099;

    public static int emptyPrompt=0x7f13009a;

    public static int eraser=0x7f13009b;

    public static int exit_click_again=0x7f13009e;

    public static int exit_the_app=0x7f13009f;

    public static int face=0x7f1300a4;

    public static int failed_to_save_image=0x7f1300a5;

    public static int failed_translate=0x7f1300a6;

    public static int gallery=0x7f1300ab;

    public static int generate=0x7f1300ac;

    public static int generateimg=0x7f1300ad;

    public static int help=0x7f1300ae;

    public static int hide_negative_input=0x7f1300b0;

    public static int high=0x7f1300b1;

    public static int input_english=0x7f1300b3;

    public static int input_your_prompt_here=0x7f1300b4;

    public static int input_your_prompt_here_n_beauty_girl_street_ballcap=0x7f1300b5;

    public static int internet=0x7f1300b6;

    public static int interstitial_ad_unit_no_1=0x7f1300b7;

    public static int interstitial_ad_unit_no_2=0x7f1300b8;

    public static int interstitial_ad_video=0x7f1300b9;

    public static int jeans=0x7f1300bb;

    public static int keep_this_woman=0x7f1300bc;

    public static int landscape=0x7f1300bd;

    public static int leather=0x7f1300be;

    public static int load_pictures=0x7f1300bf;

    public static int loading=0x7f1300c0;

    public static int long_pants=0x7f1300c1;

    public static int low=0x7f1300c2;

    public static int medium=0x7f1300e9;

    public static int mobileads_app_id=0x7f1300ea;

    public static int monthly=0x7f1300eb;

    public static int negative=0x7f13012d;

    public static int negativeMode=0x7f13012e;

    public static int negative_prompt=0x7f13012f;

    public static int no=0x7f130130;

    public static int offshoulder=0x7f13013b;

    public static int ok=0x7f13013c;

    public static int please_save_first=0x7f130142;

    public static int portrait=0x7f130143;

    public static int prompt_effect_normal=0x7f130144;

    public static int prompt_effect_strong=0x7f130145;

    public static int purchase=0x7f130146;

    public static int quality=0x7f130147;

    public static int ratio=0x7f130148;

    public static int redo=0x7f130149;

    public static int refImg=0x7f13014a;

    public static int room=0x7f13014b;

    public static int saveSucceed=0x7f130153;

    public static int save_sketch=0x7f130154;

    public static int scroll_up=0x7f130155;

    public static int sdAction=0x7f130156;

    public static int secret=0x7f13015b;

    public static int secret_mode_enabled_click_expand_icon=0x7f13015c;

    public static int secretmode=0x7f13015d;

    public static int selected=0x7f13015e;

    public static int settings=0x7f13015f;

    public static int shirts=0x7f130160;

    public static int short_pants=0x7f130161;

    public static int show_negative_input=0x7f130162;

    public static int show_normal_generated_photo=0x7f130163;

    public static int show_small_generated_photo=0x7f130164;

    public static int sit_down=0x7f130167;

    public static int skirts=0x7f130168;

    public static int smile=0x7f130169;

    public static int sportsbra=0x7f13016a;

    public static int square=0x7f13016b;

    public static int standing=0x7f13016c;

    public static int stop=0x7f13016e;

    public static int street=0x7f13016f;

    public static int stroke_color=0x7f130170;

    public static int stroke_width=0x7f130171;

    public static int suit=0x7f130172;

    public static int super_resolution=0x7f130174;

    public static int superpic=0x7f130175;

    public static int surprised=0x7f130176;

    public static int swimwear=0x7f130177;

    public static int the_internet_error=0x7f130178;

    public static int there_are_no_saved_photos=0x7f130179;

    public static int title_activity_drawing=0x7f13017a;

    public static int translate_failed_too_many_letters=0x7f13017b;

    public static int undo=0x7f13017c;

    public static int versionComment=0x7f13017f;

    public static int visit_here_again=0x7f130180;

    public static int weekly=0x7f130182;

    public static int words_children_restrict=0x7f130183;

    public static int write_here=0x7f130184;

    public static int yearly=0x7f130185;

    public static int yes=0x7f130186;

    public static int yogapants=0x7f130187;

    public static int you_can_cancel=0x7f130188;

    public static int zero=0x7f130189;
  }

  public static final class style {
    private style() {}

    public static int ThemeOverlay_MySwitch=0x7f140327;

    public static int ThemeOverlay_MySwitchCompat=0x7f140328;

    public static int Theme_aigen=0x7f1402b4;

    public static int rounding=0x7f1404be;
  }

  public static final class xml {
    private xml() {}

    public static int activity_main_scene=0x7f160000;

    public static int backup_rules=0x7f160001;

    public static int data_extraction_rules=0x7f160003;

    public static int file_path=0x7f160004;
  }
}
