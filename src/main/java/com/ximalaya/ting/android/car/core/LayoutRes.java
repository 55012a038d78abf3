/*
 * Exposes the ids of the loading, network-error and no-content layouts as plain int constants.
 */
package com.ximalaya.ting.android.car.core;

import com.ximalaya.ting.android.ecarx.R;

/**
 * Layouts of the shared place-holder views.
 */
public final class LayoutRes {
    public static final int view_loading_new = R.layout.view_loading_new;
    public static final int view_network_error = R.layout.view_network_error;
    public static final int view_no_content = R.layout.view_no_content;
}
