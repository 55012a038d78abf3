/*
 * Holds three fixed integer identifiers as static final constants for use elsewhere.
 */
package com.ximalaya.ting.android.car.base;

public final class ResourceIds {

    public final static int app_name = 2131558444;

    public final static int status_bar_notification_info_overflow = 2131558635;

    public final static int user_info_aes_password = 2131558670;
}
