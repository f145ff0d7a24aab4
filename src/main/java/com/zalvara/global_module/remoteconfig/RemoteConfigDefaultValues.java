/*
 * Holds fixed and mutable static settings for ads and game features, grouped in Ads. Many names
 * match key constants in RemoteConfigKeys.Ads, and several values agree with each other, as noted
 * below. Final fields are fixed at compile time. Package-private ones are readable only inside
 * com.zalvara.global_module.remoteconfig. The public non-final ones can be reassigned at runtime
 * by any code. shouldUseAdsOnSpecialLocations is the only method, and it returns false for every
 * type and placement.
 */
package com.zalvara.global_module.remoteconfig;

public abstract class RemoteConfigDefaultValues {

    /**
     * Abstract with no abstract members, so it serves only as a namespace for the static fields.
     */
    public static abstract class Ads {
        static final int MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM = 0;
        /**
         * If split with String.split("/"), the trailing slash adds no empty entry: "2/4/" yields
         * ["2", "4"].
         */
        static final String POP_UP_ARRAY = "2/4/";
        static final int PRESENT_START_MOVE = 4;

        public static final double MOVE_BOARD_UP = 8;
        public static final String LEVEL_FAILS = "";
        public static final String LEVEL_MOVES = "";

        public static final boolean RATE_US_CONFIG = false;
        public static final int RATE_US_CONFIG_MIN_LEVEL = 20;
        public static final int NUM_OF_MAX_LOSESS = 5;

        public static final String RV_STORE_SEGMENT = "CPI";
        public static final int RV_STORE_MIN_LEVEL = 200;
        public static final int RV_STORE_NUM_VIDEOS_SUPER = 5;
        public static final int RV_STORE_NUM_VIDEOS_SHOOTER = 4;
        public static final int RV_STORE_NUM_VIDEOS_BEGGINER = 3;

        /**
         * These four support strings are public and non-final, so any code can replace them at
         * runtime, unlike the final values around them.
         */
        public static String SUPPORT_PAYERS_MAIL = "support@games.example";
        public static String SUPPORT_NON_PAYERS_MAIL = "support@games.example";
        public static String SUPPORT_PAYERS_PASSWORD = "SUPPORT_PASSWORD_PLACEHOLDER";
        public static String SUPPORT_NON_PAYERS_PASSWORD = "SUPPORT_PASSWORD_PLACEHOLDER";
        /**
         * Kept as a String, not a number, so it is compared with equals("1"). The same holds for
         * RACE_CONTROLLER_VAL's "3".
         */
        public static String ACCELERATOR_MODE = "1";
        public static boolean IS_EASE_MECHANISM_ACTIVE = false;
        static final boolean USE_PRE_INTER_LAYER = true;

        static final String RACE_CONTROLLER_VAL = "3";
        public static final boolean EXPECTED_TO_SPEND_25_PERCENT = false;

        static final boolean GET_BOOST_RV_IS_ACTIVE = false;
        static final int GET_BOOST_RV_MAX_COUNT_PER_LEVEL = 3;

        public static final boolean SHOULD_PLAY_COINS_ANIMATION_ON_ARCADE = true;
        public static final boolean SHOULD_SHOW_COINS_BAR_ON_ARCADE = true;
        public static final boolean SHOULD_SHOW_COINS_PROGRESS_ON_GAME_END = true;

        //Inter cool down default values
        static final int INTERSTITIAL_COOL_DOWN = 90;
        /**
         * Same value as INTERSTITIAL_COOL_DOWN, but a separate field, so changing one leaves the
         * other at 90.
         */
        static final int INACTIVE_INTERSTITIAL_COOL_DOWN = 90;
        public static boolean ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = false;
        static final boolean ENABLE_INVITE_FRIENDS = false;
        public static boolean USE_ADAPTIVE_BANNERS = true;
        public static boolean USE_NATIVE_ADS = false;
        public static boolean USE_FYBER_OFFER_WALL = false;
        public static int SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = 1;
        public static int VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = 1;
        public static int GDPR_POPUPS_QUANTITY = 2;
        public static boolean TOURNAMENT_BTN_CUP_ANIM_ACTIVE = true;
        public static boolean TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH = true;
        public static int MEDIATOR_RV_PREORITY = 1;
        public static int MEDIATOR_INTERSTITIAL_PREORITY = 1;
        public static int MEDIATOR_BANER_PREORITY = 1;
        public static boolean ENABLE_WATER_FALL = false;
        public static boolean ENABLE_SPECIAL_LOCATIONS_ADS = false;
        public static boolean ENABLE_BANNER_SPECIAL_FOR_ALL_PLACEMENTS = false;
        public static boolean CAN_SHOW_NON_TARGETED_ADS = false;
        public static boolean DYNAMIC_ASSETS_VALIDATE_ASSETS = false;

        static final String WATER_FALL_MEDIATOR_PRIORITY = "admob";

        /**
         * Its campaign_id of -1 and on of 0 agree with PROMOTIONAL_DIALOG_CAMPAIGN_ID and
         * PROMOTIONAL_DIALOG_ACTIVE below.
         */
        static final String FIREBASE_VALUE_DEFAULT_PROMOTIONAL_DIALOG = "{\"on\":0,\"campaign_id\":-1}";
        /**
         * Field names equal the FIREBASE_KEY_OOM_* strings in RemoteConfigKeys.Ads. Cap 3, cool 0
         * and timer 10 equal the three VIDEO_FOCUSED_OOM_* constants below, so keeping them equal
         * needs both edited.
         */
        static final String FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED_DEFAULT = "{\"out_of_moves_flow\":\"standard\",\"cap\":3,\"cool\":0,\"timer\":10}";
        static final boolean PROMOTIONAL_DIALOG_ACTIVE = false;
        static final boolean VIDEO_FOCUSED_OOM_ACTIVE = false;
        static final int VIDEO_FOCUSED_OOM_CAP = 3;
        static final int VIDEO_FOCUSED_OOM_COOL = 0;
        static final int VIDEO_FOCUSED_OOM_TIMER = 10;

        static final boolean SUPER_BOOST_ENABLED = false;
        static final int SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL = 2;
        static final int SUPER_BOOST_MIN_LEVEL_ACTIVE = 20;
        static final int SUPER_BOOST_MAX_STEP = 5;

        static final boolean ENABLE_INACTIVE_INTERSTITIAL             = true;
        static final int PROMOTIONAL_DIALOG_CAMPAIGN_ID               = -1;
        static final int NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION = 0;
        public static boolean SHOULD_SHOW_VIDEO_WIDGET_AT_ALL         = false;
        public static final boolean SHOULD_SHOW_OFFLINE_BANNERS         = false;
        public static final boolean SHOULD_SHOW_OFFLINE_INTERSTITIALS   = false;
        /**
         * Typed byte (-128 to 127). Narrowing a larger int into it wraps, so (byte) 200 gives -56.
         */
        public static final byte DEFAULT_NUMBER_OF_BANNERS_TO_CACHE    = 3;
        public static final byte DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE = 3;
        public static final String   GET_BOOST_RV_SEGMENT_ENABLE        = "All";
        public static final boolean GET_NATIVE_RATE_US_IS_ACTIVE = true;


        // Every special placement is currently disabled by default.
        public static boolean shouldUseAdsOnSpecialLocations(String type, String placement) {

            // Matching is exact and case-sensitive, so "Banner" or "map" fall through to false.
            // placement is dereferenced only for the two known types, where a null placement
            // throws NullPointerException.
            if ("banner".contentEquals(type)) {
                if (placement.contentEquals("MAP")) return false;
                if (placement.contentEquals("LEVEL_CLEAR")) return false;
                if (placement.contentEquals("LEVEL_START")) return false;
                if (placement.contentEquals("LEVEL_FAIL"))  return false;
                // Unknown banner placements also return false, so every banner path ends in false.
                return false;
            }

            if ("video_widget".contentEquals(type)) {
                if (placement.contentEquals("MAP")) return false;
                if (placement.contentEquals("LEVEL_CLEAR")) return false;
                if (placement.contentEquals("LEVEL_START")) return false;
                if (placement.contentEquals("LEVEL_FAIL"))  return false;
            }
            // Reached by video_widget after its checks and by any other type, so every path
            // returns false.
            return false;
        }
    }
}
