/*
 * Exposes remote-config values as static methods so callers need no object, and the class keeps no
 * state of its own. Most methods forward to the RemoteConfigManger singleton from getInstance() on
 * every call. A few read RemoteConfigManger static fields directly, and one reads
 * RemoteConfigDefaultValues. setShownPromotionalDailod is the only method that passes data into
 * the manager, and nothing is cached here.
 */
package com.zalvara.global_module.remoteconfig;

import com.zalvara.global_module.Logger;

public class RemoteConfigPlatformBridge {
    public static boolean getCupAnimActiveOnTournamentBtn() {
        return RemoteConfigManger.getInstance().getCupAnimActiveOnTournamentBtn();
    }

    public static boolean getTournamentBtnAnimActive() {
        return RemoteConfigManger.getInstance().getTournamentBtnAnimActive();
    }

    /**
     * Unlike its neighbours, this reads RemoteConfigManger's static popupArray field directly
     * instead of calling getInstance(). The String comes back unparsed, so callers deal with its
     * format.
     */
    public static String getVideoPopupPlaces() {
        return RemoteConfigManger.popupArray;
    }

    public static boolean getRateUsPopupFromRemoteConfig() {
        return RemoteConfigManger.getInstance().getRateUsPopupActive();
    }

    public static int getRateUsWinLevelFromRemoteConfig() {
        return RemoteConfigManger.getInstance().getRateUsPopupMinLevel();
    }

    public static boolean getIfInviteFriendsActive() { return RemoteConfigManger.getInstance().shouldUseInviteFriends(); }

    public static String getRaceControllerValue() { return RemoteConfigManger.getInstance().getRaceControllerValue(); }

    public static int getInterstitialCoolDown() { return RemoteConfigManger.getInstance().getInterstitialCoolDown(); }
    public static boolean getCanShowNonTargetedAds() { return RemoteConfigManger.getInstance().getCanShowNonTargetedAds(); }

    // Boost for Rv
    public static String getBoostRvSegmentEnable() {
        return RemoteConfigManger.getInstance().getBoostRvSegmentEnable();
    }
    public static boolean getBoostRvIsActive() {
        return RemoteConfigManger.getInstance().getBoostRvIsActive();
    }
    public static int getBoostRvMaxCountPerLevel() {
        return RemoteConfigManger.getInstance().getBoostRvMaxCountPerLevel();
    }

    // Rv store
    public static int getMinLevelToShowRvStore() {
        return RemoteConfigManger.getInstance().getMinLevelToShowRvStore();
    }
    public static String getSegmentToShowRvStore() {
        return RemoteConfigManger.getInstance().getSegmentToShowRvStore();
    }
    public static int getRvStoreBegginerVideoNum() {
        return RemoteConfigManger.getInstance().getRvStoreBegginerVideoNum();
    }
    public static int getRvStoreShooterVideoNum() {
        return RemoteConfigManger.getInstance().getRvStoreShooterVideoNum();
    }
    public static int getRvStoreSuperVideoNum() {
        return RemoteConfigManger.getInstance().getRvStoreSuperVideoNum();
    }

    /**
     * This line and the four below read static fields of RemoteConfigManger rather than instance
     * getters. getInterAfterRVcooldown returns sOOMvideoFocusedCool. getRoboOutMovesTimer and
     * getRoboOutMovesCap return sOOMvideoFocusedTimer and sOOMvideoFocusedCap.
     */
    public static int getStartPresentMove() { return RemoteConfigManger.RCStartPresentMove; }
    public static int getInterAfterRVcooldown() { return RemoteConfigManger.sOOMvideoFocusedCool; }
    public static boolean getIsVideoFocusedOOMon (){ return RemoteConfigManger.sIsOOMvideoFocusedOn; }
    public static int getRoboOutMovesTimer() { return RemoteConfigManger.sOOMvideoFocusedTimer; }
    public static int getRoboOutMovesCap() { return RemoteConfigManger.sOOMvideoFocusedCap; }
    public static int getRoboOutMovesMoveAmount(){ return 0; }

    public static double getMoveBoardUp() { return RemoteConfigManger.getInstance().getMoveBoardUp(); }
    public static String getLevelFails() { return RemoteConfigManger.getInstance().getLevelFails(); }
    public static String getLevelMoves() { return RemoteConfigManger.getInstance().getLevelMoves(); }
    public static boolean getNativeRateUsIsActive() { return RemoteConfigManger.getInstance().getNativeRateUsIsActive(); }
    public static int getNumOfMaxLosses() { return RemoteConfigManger.getInstance().getNumOfMaxLosses(); }

    public static boolean isUserExpectedToSpendInTop25Percentage() {
        return RemoteConfigManger.getInstance().isUserExpectedToSpendInTop25Percentage();
    }
    /**
     * Reads the USE_NATIVE_ADS constant from RemoteConfigDefaultValues.Ads instead of asking
     * RemoteConfigManger, so its answer never passes through the manager.
     */
    public static boolean nativeAdsRemoteConfigValueEnabled() { return RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS; }

    public static boolean getIsSuperBoosterEnabled() { return RemoteConfigManger.getInstance().getIsSuperBoosterEnabled(); }
    public static int getSuperBoostMaxTimesUsedPerLevel() { return RemoteConfigManger.getInstance().getSuperBoostMaxTimesUsedPerLevel(); }
    public static int getSuperBoostMaxStep() { return RemoteConfigManger.getInstance().getSuperBoostMaxStep(); }
    public static int getSuperBoostMinActiveLevel() { return RemoteConfigManger.getInstance().getSuperBoostMinActiveLevel(); }

    /**
     * Both strings go to the manager unchanged, and the answer is for the pair, so one location
     * can give different results for different ad formats.
     */
    public static boolean getIfSpecificAdLocationIsActive(String adLocation, String adFormat) {
        return RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType(adLocation, adFormat);
    }
    /**
     * This line and the two below forward the GDPR popup thresholds (video count, session count,
     * popup count) from the manager, with no defaults or bounds applied here.
     */
    public static int getVideoQuantityBeforeRepeatingGdprPopup() { return RemoteConfigManger.getInstance().getVideoQuantityBeforeRepeatingGdprPopup(); }
    public static int getSessionsQuantityBeforeRepeatingGdprPopup() {
        return RemoteConfigManger.getInstance().getSessionsQuantityBeforeRepeatingGdprPopup();
    }
    public static int getGdprPopupsQuantity() { return RemoteConfigManger.getInstance().getGdprPopupsQuantity(); }

    /**
     * Same pass-through as the others, but it logs the value under the Dynamic assets tag before
     * returning it, so every call leaves a log line.
     */
    public static boolean shouldValidateDynamicAssets(){
        boolean shouldValidateDynamicAsset = RemoteConfigManger.getInstance().shouldValidateDynamicAssets();
        Logger.logmsg("Dynamic assets,", "JNI JAVA shouldValidateDynamicAsset " + shouldValidateDynamicAsset);
        return shouldValidateDynamicAsset;
    }

    public static boolean shouldShowCoinsBarOnArcade() {
        return RemoteConfigManger.getInstance().shouldShowCoinsBarOnArcade();
    }

    public static boolean shouldPlayCoinsAnimationOnArcade() {
        return RemoteConfigManger.getInstance().shouldPlayCoinsAnimationOnArcade();
    }

    /**
     * popupType is handed to the manager as is, with no range check here.
     */
    public static boolean shouldShowPromotionalDialog(int popupType) {
        return RemoteConfigManger.getInstance().shouldShowPromotionalDialog(popupType);
    }

    /**
     * The only writer in this class: popupType is forwarded unchanged to
     * setShouldShowPromotionalDialog, the setter paired with shouldShowPromotionalDialog above.
     */
    public static void setShownPromotionalDailod(int popupType) {
        RemoteConfigManger.getInstance().setShouldShowPromotionalDialog(popupType);
    }

    /**
     * Protected, unlike the rest, so from Java only this package or a subclass can call it. The
     * value is passed to the logger as the argument for the %d placeholder before being returned.
     */
    protected static int getMinimumLevelToShowInterstitialFrom() {
        int result = RemoteConfigManger.getInstance().getMinimumLevelToShowInterFrom();
        Logger.logmsg("fbRemoteConfig", "Cpp code asks java for MinimumLevelToShowInterstitialFrom. Answer is %d.", result);
        return result;
    }

    public static boolean isEaseMechanismActive() {
        return RemoteConfigManger.getInstance().isEaseMechanismActive();
    }

    public static boolean shouldShowCoinsProgressOnGameEndPopUp() {
        return RemoteConfigManger.getInstance().shouldShowCoinsProgressOnGameEndPopUp();
    }

    public static boolean shouldShowOfflineInterstitial() {
        return RemoteConfigManger.getInstance().shouldShowOfflineInterstitial();
    }
    public static boolean shouldShowOfflineBanners() { return RemoteConfigManger.getInstance().shouldShowOfflineBanners(); }

}
