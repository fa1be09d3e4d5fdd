/*
 * Collects app-wide constants: string keys for settings, numeric lock-type codes, activity request
 * codes, notification ids and large-file size thresholds. It also keeps shared mutable state: a
 * lazily built, cached list of security questions, static MediaPlayer and Vibrator handles, and
 * two instance fields.
 */
package com.melveto.systemtool.booster.toolbox.constant;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;
import com.melveto.systemtool.booster.toolbox.model.ItemQuestion;

import java.util.ArrayList;

public class Constans {
    /**
     * Each key's string value, not the constant's name, is what identifies it; KEY_BACKGROUND is
     * "background_new" while NAME_BACKGROUND_DEFAULT is "background", so the two never match.
     */
    public static final String KEY_BACKGROUND = "background_new";
    public final static String KEY_BACKGROUND_IMAGE = "background_image";
    public final static String KEY_QUESTION = "KEY_QUESTION";
    public final static String KEY_ANSWER = "KEY_ANSWER";
    public final static String KEY_ENABLE_FINGER = "enable_finger";
    public final static String TYPE = "type";
    /**
     * Lock-type codes: PIN_CODE is 1, PASSWORD is 2, and PATTERN_0 to PATTERN_4 are 4 to 8; no
     * constant here takes 3, and NONE below is 0.
     */
    public final static int PIN_CODE = 1;
    public final static int PASSWORD = 2;
    public final static int PATTERN_0 = 4;
    public final static int PATTERN_1 = 5;
    public final static int PATTERN_2 = 6;
    public final static int PATTERN_3 = 7;
    public final static int PATTERN_4 = 8;
    public final static String PASSWORD_VALUE = "password";
    public final static String ENABLE_LOCK = "enable_lock";
    public final static String IS_LOCK = "lock_status";
    public static final String IS_DISPLAY = "display";
    public static final int NONE = 0;
    public final static String ENABLE_LOCK_APP = "enable_app_lock";
    public final static String IS_ALLOW_SHOWLOCK = "is_allow_showlock";
    public static final String APP_LOCK = "app_lock";
    public static final String NAME_BACKGROUND_DEFAULT = "background";
    // khai bao %jpg la nhung file co duoi .jpg
    public static final String TYPE_IMAGE[] = {"%jpg", "%png", "%jpeg"};

    public final static String SETTING_FULL_BATTERY = "SETTING_FULL_BATTERY";
    public final static String SETTING_BAT_TAT_WIFI = "SETTING_BAT_TAT_WIFI";
    public final static String SETTING_THEFT_ALARM = "SETTING_THEFT_ALARM";
    public static final String KEY_IS_SHOW_CAMERA = "show_cam";
    public static final String KEY_IS_SHOW_FLASH = "show_flash";
    private static ArrayList<ItemMenuMain> arrBackground;
    /**
     * Cache behind getArrQuestions; null until the first call.
     */
    private static ArrayList<ItemQuestion> arrQuestions;
    public static final String KEY_RAM = "KEY_RAM";
    public static final String KEY_INSTALLED_APPS = "installed_apps";

    public final static String SETTING_DIALOG_ATTENTION_TEMP = "SETTING_DIALOG_ATTENTION_TEMP";
    public final static String RANDOM_DOCTOR_MEMORY = "RANDOM_DOCTOR_MEMORY";

    public final static String START_PHANTRAMSACPIN = "START_PHANTRAMSACPIN";
    public final static String STOP_PHANTRAMSACPIN = "STOP_PHANTRAMSACPIN";
    public final static String GIOSD = "GIOSD";
    public final static String PHUTSD = "PHUTSD";
    public final static String TONG_GIO_SAC = "TONG_GIO_SAC";
    public final static String GIOSAC = "GIOSAC";
    public final static String PHUTSAC = "PHUTSAC";
    public final static String PHONEBOOST = "PHONEBOOST";
    /**
     * "_id" is the primary-key column name that Android's CursorAdapter requires.
     */
    public final static String COLUMN_ID = "_id";
    public static final String PHONE_COOLER_NOTI_ENABLE = "PHONE_COOLER_NOTI_ENABLE";
    public static final String PHONE_COOLER_RANDOM = "PHONE_COOLER_RANDOM";
    public static final String PHONE_COOLER_COOL_DOWN = "PHONE_COOLER_COOL_DOWN";
    /**
     * Request codes across this class take the values 432 to 439, each used once, so a result can
     * be matched to its request; they are static but not final, so any class can reassign them.
     */
    public static int REQUEST_CODE_PREVIEW_IMAGE = 432;
    public static int REQUEST_CODE_DUPLICATE_IMAGE_BACK = 433;


    public static final String privacy = "privacy";

    public static final String template = "template";

    public static final String time1 = "time1";

    public static final String time2 = "time2";
    public final static String CHECKJUNKFILE="CHECKJUNKFILE";
    public final static String TOTAL_DEVICE="TOTAL_DEVICE";
    public final static String TOTAL_TIME="TOTAL_TIME";
    public final static String IP="IP";
    public static final String LASTTIME_COOLER="LASTTIME_COOLER";

    /**
     * The stored string ends in an extra S that the constant name lacks, so callers must use the
     * constant rather than retyping the name.
     */
    public static final String CHECKACTIVITYNHIETDO="CHECKACTIVITYNHIETDOS";
    public static final String CHE_DO_TIET_KIEM="CHE_DO_TIET_KIEM";
    public static final String BATTERYSAVER="BATTERYSAVER";

    public static final String rb_auto_kill = "rb_auto_kill";
    public final static String DATANGTHOIGIANSAC = "DATANGTHOIGIANSAC";
    public final static String CHIBAOPINDAY1Lan = "CHIBAOPINDAY1Lan";

    //Custom tìm kiếm file ảnh
    public static int REQUEST_CODE_SELECT_IMAGE = 438;
    public static int REQUEST_CODE_BOOK_MARK = 439;
  //Dupicated Image
    public static int REQUEST_CODE_DUPLICATE_IMAGE = 434;
    public static int REQUEST_CODE_LARGE_IMAGE_BACK = 435;
    public static int REQUEST_CODE_LARGE_IMAGE = 436;
    public static int REQUEST_CODE_LIST_IMAGE = 437;

    /**
     * These thresholds evaluate to 3,145,728 for photos, 5,242,880 for video, 1,048,576 for audio
     * (5 × 1024 × 1024 / 5) and 6,291,456 for all files; each fits easily in an int.
     */
    public static final int SIZE_LARGR_FILE_PHOTO = 3 * 1024 * 1024;
    public static final int SIZE_LARGR_FILE_VIDEO = 5 * 1024 * 1024;
    public static final int SIZE_LARGR_FILE_AUDIO = 5 * 1024 * 1024 / 5;
    public static final int SIZE_LARGR_FILE_ALL = 6 * 1024 * 1024;

    /**
     * Builds the list once and then returns the same object on every call, so the context is only
     * used the first time and later callers share any changes made to the list. Labels are
     * resolved with the first context's resources, so a later locale change is not reflected.
     */
    public static ArrayList<ItemQuestion> getArrQuestions(Context mContext) {
        if (arrQuestions == null) {
            arrQuestions = new ArrayList<>();
            // Eleven entries in fixed order: keys key0 to key9 paired with question0 to question9,
            // then key_cus for the custom question last.
            ItemQuestion item = new ItemQuestion();
            item.key = "key0";
            item.value = mContext.getString(R.string.question0);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key1";
            item.value = mContext.getString(R.string.question1);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key2";
            item.value = mContext.getString(R.string.question2);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key3";
            item.value = mContext.getString(R.string.question3);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key4";
            item.value = mContext.getString(R.string.question4);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key5";
            item.value = mContext.getString(R.string.question5);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key6";
            item.value = mContext.getString(R.string.question6);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key7";
            item.value = mContext.getString(R.string.question7);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key8";
            item.value = mContext.getString(R.string.question8);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key9";
            item.value = mContext.getString(R.string.question9);
            arrQuestions.add(item);

            item = new ItemQuestion();
            item.key = "key_cus";
            item.value = mContext.getString(R.string.question_cus);
            arrQuestions.add(item);
        }
        return arrQuestions;
    }


    /**
     * Notification ids 6868, 688, 68, 124 and 686 are all different, so each notification kind can
     * be posted or cancelled without replacing another.
     */
    public static final int NOTIFICATION_SACNHANH = 6868;

    public static final int NOTIFICATION_THONGTINPIN = 688;
    public static final int NOTIFICATION_NHIETDO = 68;
    public static final int NOTIFICATION_BAOTROM = 124;
    /**
     * Static handles reachable from any class that reads Constans, rather than held per instance.
     */
    public static MediaPlayer player;
    public static Vibrator vibrator;
    public static final int NOTIFICATION_PIN_FULL = 686;
    /**
     * Unlike everything else here these are instance fields, so each Constans object has its own
     * total and value, starting at 0.
     */
    public long total;
    public float value;


}
