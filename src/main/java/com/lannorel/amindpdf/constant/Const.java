/*
 * Gathers shared constants and mutable static state in one place: result codes 0 to 4, request
 * codes, key strings, store URL formats, and several static boolean, String, long and double
 * fields. The non-final statics are shared by every class in the process. Writes to them have no
 * synchronization, and their starting values come back only when the class is loaded again.
 */
package com.lannorel.amindpdf.constant;

public class Const {

    /**
     * Plain mutable statics. Any class may flip them, and they start false.
     */
    public static boolean stateFlag = false;
    public static boolean modeFlag = false;

    /**
     * RESULT_NONE through RESULT_FOUR count up from 0 to 4 in steps of one.
     */
    public static final int RESULT_NONE = 0;

    public static final int RESULT_ONE = 1;

    public static final int RESULT_TWO = 2;

    public static final int RESULT_THREE = 3;

    public static final int RESULT_FOUR = 4;


    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;

    public static final int REQUEST_CODE_1003 = 1003;

    public static final String TEMP_PHOTO_NAME = "temp_photo.jpg";

    /**
     * Unlike the final request codes around them, these two are not final, so any class can
     * reassign them at runtime.
     */
    public static int REQUEST_CODE_LOW = 101;
    public static int REQUEST_CODE_HIGH = 102;

    /**
     * Also non-final, so the action string can be replaced by any class.
     */
    public static String ACTION_APP_LOAD_FINISHED = "APP_LOAD_FINISHED";


    public static String CAPTURE_MAX_SIZE_KEY = "capture_max_size";

    public static final int REQUEST_CODE_10086 = 10086;
    public static final int REQUEST_CODE_10010 = 10010;
    public static final int REQUEST_CODE_10000 = 10000;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    /**
     * Both stay 0.0 until assigned. In double arithmetic, dividing by either before that gives
     * Infinity, or NaN when the numerator is also 0.
     */
    public static double scaleX;
    public static double scaleY;


    public static final String PDF_TYPE = "PDF";

    public static final String PAGE_KEY="page";

    public static final String SCALE_WIDTH_KEY = "ScaleWidth";
    public static final String SCALE_HEIGHT_KEY = "ScaleHeight";

    public static final String TOKEN_KEY = "token";
    private static final String EXTRA_FROM_ALBUM = "extra_from_album";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String EXTRA_CROPPED_FILE = "extra_cropped_file";
    public static final String ANNOTATION_TAG_KEY = "annotation_tag";

    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static boolean statusFlag = false;

    public static final String SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";
    public static final String KEY_ID = "id";
    /**
     * Takes two %s arguments in order, first the sku and then the package, for example
     * String.format(SUBSCRIPTION_SKU_URL_FORMAT, sku, packageName).
     */
    public static final String SUBSCRIPTION_SKU_URL_FORMAT = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    public static final String KEY_SEX = "sex";
    public static final String COMMON_KEY = "common";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_LOGIN_NAME = "loginName";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_REGISTER_TIME = "registerTime";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_REGISTER_TYPE = "registerType";
    /**
     * These text fields start as empty strings rather than null, and savedTime starts at 0. All of
     * them are writable from anywhere.
     */
    public static String savedText = "";
    public static String cachedText = "";
    public static long savedTime = 0;
    public static String extraText = "";
    public static final String UPDATE_DIALOG_VALUES_KEY = "update_dialog_values";
    public static final String THEME_COLOR_KEY = "theme_color";
    public static final String TOP_RES_ID_KEY = "top_resId";



    /**
     * More process-wide mutable state that starts as false or as empty text.
     */
    public static boolean switchFlag = false;
    public static boolean optionFlag = false;
    public static String tempText = "";
    public static String lastText = "";
    public static boolean toggleFlag = false;


}
