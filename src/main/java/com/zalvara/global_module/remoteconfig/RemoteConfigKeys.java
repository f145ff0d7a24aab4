/*
 * Names remote parameters for ads and game features as string constants in Ads, so every lookup
 * shares one spelling. Whatever reads a key sees the literal, not the constant name, and several
 * constant names differ from their literals. Package-private keys are visible only inside
 * com.zalvara.global_module.remoteconfig; public ones are visible anywhere. Many keys have a
 * like-named value in RemoteConfigDefaultValues.Ads. The last four name fields inside a JSON value
 * rather than top-level parameters.
 */
package com.zalvara.global_module.remoteconfig;

public abstract class RemoteConfigKeys {

        /**
         * A non-static inner class, yet its compile-time constants are read as
         * RemoteConfigKeys.Ads.NAME with no instance of either class.
         */
        public abstract class Ads {

                static final String LEVEL_MOVES = "level_moves";
                static final String MOVE_BOARD_UP = "move_board_up";
                static final String LEVEL_FAILS = "level_fails";
                /**
                 * The eight placement keys cover banner and video widget for MAP, LEVEL_CLEAR,
                 * LEVEL_START and LEVEL_FAIL. These are the same placements
                 * RemoteConfigDefaultValues.Ads.shouldUseAdsOnSpecialLocations tests, though that
                 * method reads none of these keys.
                 */
                static final String USE_SPECIAL_BANNERS_PLACEMENTS_MAP = "use_special_banners_placements_map";
                static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_CLEAR = "use_special_banners_placements_level_clear";
                static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_START = "use_special_banners_placements_level_start";
                static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_FAIL = "use_special_banners_placements_level_fail";
                static final String USE_VIDEO_WIDGET_PLACEMENTS_MAP = "use_video_widget_placements_map";
                static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_CLEAR = "use_video_widget_placements_level_clear";
                static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_START = "use_video_widget_placements_level_start";
                static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_FAIL  = "use_video_widget_placements_level_fail";

                static final String ENABLE_INVITE_FRIENDS = "use_invite_friends";
                static final String ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = "enable_interstitial_instead_of_rv_with_no_fill";

                public static final String USE_PRE_INTERSTITIAL_LAYER = "use_pre_interstitial_layer";

                public static final String USE_INACTIVE_INTERSTITIAL = "use_inactive_interstitial";

                //Interstitial/Rewarded video frequency control
                public static final String INTERSTITIAL_COOL_DOWN = "interstitial_cool_down";
                public static final String INACTIVE_INTERSTITIAL_COOL_DOWN = "inactive_interstitial_cool_down";
                public static final String MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM = "min_level_to_show_interstitial_from";

                static final String NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION = "number_of_times_to_show_video_widget_on_each_session";

                static final String IS_EASE_MECHANISM_ACTIVE = "is_ease_mechanism_active";
                public static final String ACCELERATOR_MODE = "accelerator_mode";
                /**
                 * The constant name says spend, but the literal is
                 * expected_to_purchase_25_percent, and only the literal is seen by whatever reads
                 * the key.
                 */
                public static final String EXPECTED_TO_SPEND_25_PERCENT = "expected_to_purchase_25_percent";

                //Rated US
                public static final String RATE_US_CONFIG = "rate_us_config";
                public static final String RATE_US_CONFIG_MIN_LEVEL = "rate_us_config_min_level";
                /**
                 * Package-private, unlike the two rate-us keys above, and its literal keeps the
                 * spelling losess.
                 */
                static final String NUM_OF_MAX_LOSESS = "num_of_max_losess";

                //RV Segments
                public static final String RV_STORE_SEGMENT = "rv_store_segment";
                public static final String RV_STORE_MIN_LEVEL = "rv_store_min_level";
                public static final String RV_STORE_NUM_VIDEOS_SUPER = "rv_store_num_videos_super";
                public static final String RV_STORE_NUM_VIDEOS_SHOOTER = "rv_store_num_videos_shooter";
                public static final String RV_STORE_NUM_VIDEOS_BEGGINER = "rv_store_num_videos_begginer";

                public static final String SHOULD_SHOW_COINS_PROGRESS_ON_GAME_END = "should_show_coins_progress_on_game_end";
                public static final String SHOULD_SHOW_COINS_BAR_ON_ARCADE = "should_show_coins_bar_on_arcade";
                public static final String SHOULD_PLAY_COINS_ANIMATION_ON_ARCADE = "should_play_coins_animation_on_arcade";

                //support info
                public static final String SUPPORT_PAYERS_MAIL = "support_payers_mail";
                public static final String SUPPORT_NON_PAYERS_MAIL = "support_non_payers_mail";
                public static final String SUPPORT_PAYERS_PASSWORD = "support_payers_password";
                public static final String SUPPORT_NON_PAYERS_PASSWORD = "support_non_payers_password";

                //Wig Ad ids
                public static final String VIDEO_WIDGET_LEVEL_CLEAR_AD_UNIT = "video_widget_level_clear_ad_unit";
                public static final String VIDEO_WIDGET_LEVEL_FAIL_AD_UNIT = "video_widget_level_fail_ad_unit";

                //Admob ids
                public static final String ADMOB_INTER_UNIT_ID = "admob_inter_unit_id";
                public static final String ADMOB_VIDEO_UNIT_ID = "admob_video_unit_id";
                public static final String ADMOB_BANNER_UNIT_ID = "admob_banner_unit_id";
                public static final String ADMOB_NATIVE_BANNER_UNIT_ID = "admob_native_banner_unit_id";
                public static final String ADMOB_NATIVE_INTER_UNIT_ID = "admob_native_inter_unit_id";
                public static final String ADMOB_NATIVE_SESSION_START_UNIT_ID = "admob_native_session_start_unit_id";

                /**
                 * Like-named values in RemoteConfigDefaultValues.Ads are ENABLE_WATER_FALL (false)
                 * and WATER_FALL_MEDIATOR_PRIORITY ("admob"), whose constant names differ from
                 * these.
                 */
                public static final String KEY_WATER_FALL = "enable_water_fall";
                public static final String WATER_MEDIATOR_PRIORITY = "water_fall_mediator_priority";

                static final String USE_ADAPTIVE_BANNERS = "use_adaptive_banners";
                public static final String USE_NATIVE_ADS = "use_native_ads";
                public static final String USE_FYBER_OFFER_WALL = "use_fyber_offer_wall";
                /**
                 * Counterparts in RemoteConfigDefaultValues.Ads are the byte fields
                 * DEFAULT_NUMBER_OF_*_TO_CACHE, both 3.
                 */
                public static final String NUMBER_OF_OFFLINE_INTERSTITIAL_TO_CACHE = "number_of_offline_interstitial_to_cache";
                public static final String NUMBER_OF_OFFLINE_BANNERS_TO_CACHE = "number_of_offline_banners_to_cache";

                public static final String SHOULD_SHOW_OFFLINE_BANNERS = "should_show_offline_banners";
                public static final String SHOULD_SHOW_OFFLINE_INTERSTITIALS = "should_show_offline_interstitials";

                /**
                 * Like-named values are sessions 1, videos 1, non-targeted ads false and GDPR
                 * popups 2.
                 */
                static final String SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "sessions_quantity_before_repeating_gdpr_popup";
                static final String VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "video_quantity_before_repeating_gdpr_popup";
                static final String CAN_SHOW_NON_TARGETED_ADS = "can_show_non_targeted_ads";
                static final String GDPR_POPUPS_QUANTITY = "gdpr_popups_quantity";

                static final String TOURNAMENT_BTN_CUP_ANIM_ACTIVE = "tournament_btn_cup_anim_active";
                static final String TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH = "tournament_btn_anim_active_on_level_finish";

                public static final String DYNAMIC_ASSETS_VALIDATE_ASSETS = "dynamic_assets_validate_assets";
                /**
                 * Names a whole JSON value. RemoteConfigDefaultValues.Ads holds its text as
                 * FIREBASE_VALUE_DEFAULT_PROMOTIONAL_DIALOG.
                 */
                public static final String FIREBASE_PARAMETER_PROMOTIONAL_DIALO = "promotional_dialog";
                /**
                 * Also a JSON value, whose default text in RemoteConfigDefaultValues.Ads is
                 * FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED_DEFAULT.
                 */
                public static final String FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED = "video_focused_oom_non_payers_abstract";

                /**
                 * Its like-named value in RemoteConfigDefaultValues.Ads is the string "3", not a
                 * number.
                 */
                public static final String RACE_CONTROLLER_VAL = "race_controller";

                /**
                 * This literal begins with supper and the next three with super, so whatever reads
                 * it must use this exact text. Like-named values are max step 5, 2 uses per level,
                 * min level 20, and disabled.
                 */
                static final String SUPPER_BOOST_MAX_STEP = "supper_boost_max_step";
                static final String SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL = "super_boost_max_times_used_per_level";
                static final String SUPER_BOOST_MIN_LEVEL_ACTIVE = "super_boost_min_level_active";
                static final String SUPER_BOOST_ENABLED = "super_boost_enabled";


                /**
                 * Constant names spell PREORITY, but the literals say priority. The like-named
                 * values in RemoteConfigDefaultValues.Ads are all 1.
                 */
                static final String MEDIATOR_INTERSTITIAL_PREORITY = "mediator_interstitial_priority";
                static final String MEDIATOR_RV_PREORITY = "mediator_rv_priority";
                static final String MEDIATOR_BANER_PREORITY = "mediator_banner_priority";

                /**
                 * Like-named values are max count 3, inactive (false), segment "All", and native
                 * rate-us active (true).
                 */
                public static final String GET_BOOST_RV_MAX_COUNT_PER_LEVEL = "get_boost_rv_max_count_per_level";
                public static final String GET_BOOST_RV_IS_ACTIVE = "get_boost_rv_is_active";
                public static final String GET_BOOST_RV_SEGMENT_ENABLE = "get_boost_rv_segment_enable";
                public static final String GET_NATIVE_RATE_US_IS_ACTIVE = "get_native_rate_us_is_active";


                /**
                 * These are not top-level parameters. They match the field names in the JSON text
                 * FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED_DEFAULT.
                 */
                public static final String FIREBASE_KEY_OOM_FLOW = "out_of_moves_flow";
                public static final String FIREBASE_KEY_OOM_CAP = "cap";
                public static final String FIREBASE_KEY_OOM_COOL = "cool";
                public static final String FIREBASE_KEY_OOM_TIMER = "timer";


        }
}
