/*
 * Holds the string keys and integer lock-type codes shared across the app, and builds two lazily
 * cached lists: the security questions, whose text comes from string resources, and the background
 * choices, which pair item ids with drawable resource ids. Each list getter fills its static field
 * on the first call and returns that same instance afterward, so no call order is required, though
 * the question list needs a Context to resolve its text.
 */
package com.mellefen.manager;

import android.content.Context;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;

import java.util.ArrayList;

public class Constant {
    public static final String SECONDARY_PASSWORD = "email";


    public static final String TYPE = "type";
    public static final String PASSWORD_VALUE = "password";
    public static final String KEY_QUESTION = "KEY_QUESTION";
    public static final String KEY_ANSWER = "KEY_ANSWER";

    public static final String IS_LOCK = "lock_status";
    public static final String IS_DISPLAY = "display";

    public static final String AVATAR = "avatar";
    public static final String KEY_BACKGROUND = "background_new";
    public static final String KEY_BACKGROUND_IMAGE = "background_image";
    public static final String NAME_BACKGROUND_DEFAULT = "background";

    public static final String IS_ALLOW_SHOWLOCK = "is_allow_showlock";
    public static final String KEY_ENABLE_FINGER = "enable_finger";
    public static final String KEY_IS_SHOW_CAMERA = "show_cam";
    public static final String KEY_IS_SHOW_FLASH = "show_flash";

    public static final String ENABLE_LOCK = "enable_lock";
    public static final String ENABLE_LOCK_APP = "enable_app_lock";
    public static final String ADDED_IMAGE = "add_image";
    public static final String KEY_INSTALLED_APPS = "installed_apps";
    public static final String APP_LOCK = "app_lock";
    /**
     * Lock-type codes: none is 0, PIN 1 and password 2, while the pattern variants run from 4 to
     * 9, so PATTERN_n equals n + 4. For example, PATTERN_5 is 9, the value DemoActivity passes to
     * its lock view. Code comparing lock types should use these constants rather than raw numbers.
     */
    public static final int NONE = 0;
    public static final int PIN_CODE = 1;
    public static final int PASSWORD = 2;
    public static final int PATTERN_0 = 4;
    public static final int PATTERN_1 = 5;
    public static final int PATTERN_2 = 6;
    public static final int PATTERN_3 = 7;
    public static final int PATTERN_4 = 8;
    public static final int PATTERN_5 = 9;

    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_INTERTITIAL = "ca-app-pub-0000000000000000/0000000000";


    /**
     * Cache filled on the first getArrQuestions call; it stays null until then and is never reset
     * here.
     */
    private static ArrayList<ItemQuestion> arrQuestions;

    /**
     * Returns the shared question list and builds it only once. The Context is read only on that
     * first call, so the question text is resolved with whatever context and locale were current
     * then, and later calls ignore their argument. Every caller gets the same list instance, so
     * any change a caller makes to it is seen by all later callers.
     */
    public static ArrayList<ItemQuestion> getArrQuestions(Context context) {
        if (arrQuestions == null) {
            // Entries are added in a fixed order, so index i holds the question whose key is "key"
            // + i, for i from 0 to 9.
            arrQuestions = new ArrayList<>();
            ItemQuestion item0 = new ItemQuestion();
            item0.key = "key0";
            item0.value = context.getString(R.string.question0);
            arrQuestions.add(item0);

            ItemQuestion item1 = new ItemQuestion();
            item1.key = "key1";
            item1.value = context.getString(R.string.question1);
            arrQuestions.add(item1);

            ItemQuestion item2 = new ItemQuestion();
            item2.key = "key2";
            item2.value = context.getString(R.string.question2);
            arrQuestions.add(item2);

            ItemQuestion item3 = new ItemQuestion();
            item3.key = "key3";
            item3.value = context.getString(R.string.question3);
            arrQuestions.add(item3);

            ItemQuestion item4 = new ItemQuestion();
            item4.key = "key4";
            item4.value = context.getString(R.string.question4);
            arrQuestions.add(item4);

            ItemQuestion item5 = new ItemQuestion();
            item5.key = "key5";
            item5.value = context.getString(R.string.question5);
            arrQuestions.add(item5);

            ItemQuestion item6 = new ItemQuestion();
            item6.key = "key6";
            item6.value = context.getString(R.string.question6);
            arrQuestions.add(item6);

            ItemQuestion item7 = new ItemQuestion();
            item7.key = "key7";
            item7.value = context.getString(R.string.question7);
            arrQuestions.add(item7);

            ItemQuestion item8 = new ItemQuestion();
            item8.key = "key8";
            item8.value = context.getString(R.string.question8);
            arrQuestions.add(item8);

            ItemQuestion item9 = new ItemQuestion();
            item9.key = "key9";
            item9.value = context.getString(R.string.question9);
            arrQuestions.add(item9);

            ItemQuestion item10 = new ItemQuestion();
            // The eleventh entry, at index 10, breaks the numbered key scheme with "key_cus" and
            // its own question_cus text.
            item10.key = "key_cus";
            item10.value = context.getString(R.string.question_cus);
            arrQuestions.add(item10);
        }

        return arrQuestions;
    }

    /**
     * Cache for getArrBackground, built on first use in the same way as the question list.
     */
    private static ArrayList<ItemMenuMain> arrBackground;

    /**
     * Builds twelve background entries once and returns the same list on every later call. No
     * Context is needed because the entries hold only resource ids; nothing is loaded or decoded
     * here.
     */
    public static ArrayList<ItemMenuMain> getArrBackground() {
        if (arrBackground == null) {
            arrBackground = new ArrayList<>();
            ItemMenuMain item0 = new ItemMenuMain();
            item0.sItemID = "item0";
            // The first entry holds 0 for both the icon and the background. That is not a valid
            // resource id, so callers reading the ids get 0 for this entry instead of a wallpaper
            // drawable reference.
            item0.idiCon = 0;
            item0.iBackground = 0;
            arrBackground.add(item0);

            ItemMenuMain item1 = new ItemMenuMain();
            item1.sItemID = "item1";
            // From here on, item n uses wallpaper_(n-1) for both its icon and its background; for
            // example, item1 is wallpaper_0 and item11 is wallpaper_10.
            item1.idiCon = R.drawable.wallpaper_0;
            item1.iBackground = R.drawable.wallpaper_0;
            arrBackground.add(item1);

            ItemMenuMain item2 = new ItemMenuMain();
            item2.sItemID = "item2";
            item2.idiCon = R.drawable.wallpaper_1;
            item2.iBackground = R.drawable.wallpaper_1;
            arrBackground.add(item2);

            ItemMenuMain item3 = new ItemMenuMain();
            item3.sItemID = "item3";
            item3.idiCon = R.drawable.wallpaper_2;
            item3.iBackground = R.drawable.wallpaper_2;
            arrBackground.add(item3);

            ItemMenuMain item4 = new ItemMenuMain();
            item4.sItemID = "item4";
            item4.idiCon = R.drawable.wallpaper_3;
            item4.iBackground = R.drawable.wallpaper_3;
            arrBackground.add(item4);

            ItemMenuMain item5 = new ItemMenuMain();
            item5.sItemID = "item5";
            item5.idiCon = R.drawable.wallpaper_4;
            item5.iBackground = R.drawable.wallpaper_4;
            arrBackground.add(item5);

            ItemMenuMain item6 = new ItemMenuMain();
            item6.sItemID = "item6";
            item6.idiCon = R.drawable.wallpaper_5;
            item6.iBackground = R.drawable.wallpaper_5;
            arrBackground.add(item6);

            ItemMenuMain item7 = new ItemMenuMain();
            item7.sItemID = "item7";
            item7.idiCon = R.drawable.wallpaper_6;
            item7.iBackground = R.drawable.wallpaper_6;
            arrBackground.add(item7);

            ItemMenuMain item8 = new ItemMenuMain();
            item8.sItemID = "item8";
            item8.idiCon = R.drawable.wallpaper_7;
            item8.iBackground = R.drawable.wallpaper_7;
            arrBackground.add(item8);

            ItemMenuMain item9 = new ItemMenuMain();
            item9.sItemID = "item9";
            item9.idiCon = R.drawable.wallpaper_8;
            item9.iBackground = R.drawable.wallpaper_8;
            arrBackground.add(item9);

            ItemMenuMain item10 = new ItemMenuMain();
            item10.sItemID = "item10";
            item10.idiCon = R.drawable.wallpaper_9;
            item10.iBackground = R.drawable.wallpaper_9;
            arrBackground.add(item10);

            ItemMenuMain item11 = new ItemMenuMain();
            item11.sItemID = "item11";
            item11.idiCon = R.drawable.wallpaper_10;
            item11.iBackground = R.drawable.wallpaper_10;
            arrBackground.add(item11);
        }

        return arrBackground;
    }

}
