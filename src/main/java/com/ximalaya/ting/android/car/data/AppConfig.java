/*
 * Gathers the app's switches in one place as public static fields that any code can read or assign
 * at run time. Apart from the one final string key, each is a boolean that starts false, grouped
 * under headings for car maker variants, screen form and playback or run behaviour.
 */
package com.ximalaya.ting.android.car.data;

/**
 * Build and run-time flags. The vendor flags pick a car maker's variant and are all off in the
 * plain build.
 */
public class AppConfig {
    /**
     * The only constant here; its value never changes.
     */
    public static final String EXTRA_OPEN_PLAYER = "extra_open_player";

    // 车厂定制开关
    public static boolean vendorA = false;
    public static boolean vendorB = false;
    public static boolean vendorC = false;
    public static boolean vendorD = false;
    public static boolean vendorE = false;
    public static boolean vendorF = false;
    public static boolean vendorG = false;
    public static boolean vendorH = false;
    public static boolean vendorI = false;
    public static boolean vendorJ = false;
    public static boolean vendorK = false;
    public static boolean vendorL = false;
    public static boolean vendorM = false;
    public static boolean vendorN = false;
    public static boolean vendorO = false;
    public static boolean vendorP = false;
    public static boolean vendorQ = false;
    public static boolean vendorR = false;
    public static boolean vendorS = false;
    public static boolean vendorT = false;
    public static boolean vendorU = false;
    public static boolean vendorV = false;
    /**
     * Like the vendor switches above, false until some code assigns it.
     */
    public static boolean IS_AIMI = false;
    public static boolean settingsUuid = false;
    public static boolean naviTuidSource = false;

    // 屏幕形态
    public static boolean isSmallScreen = false;
    /**
     * These screen form switches all start false, so the default layout assumes none of these
     * forms until one is set.
     */
    public static boolean isLowResolution = false;
    public static boolean isCompactScreen = false;
    public static boolean isCompactScreenVariant = false;
    public static boolean windowMode = false;
    public static boolean hideBackButton = false;
    public static boolean snapshotDisabled = false;
    public static boolean snapshotUnsupported = false;
    public static boolean modeSwitchDisabled = false;
    public static boolean modeEntryHidden = false;

    // 播放与运行
    public static boolean isAutoConnect = false;
    /**
     * The playback and run switches start false as well; nothing here sets them.
     */
    public static boolean isAutoPlay = false;
    public static boolean isAutoResume = false;
    public static boolean autoClearCache = false;
    /**
     * A plain static field, read and written without synchronization.
     */
    public static boolean appActive = false;
}
