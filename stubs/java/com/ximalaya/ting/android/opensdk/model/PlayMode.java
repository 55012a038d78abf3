// Stand-in for the maker's open SDK play modes.
package com.ximalaya.ting.android.opensdk.model;

public enum PlayMode {
    PLAY_MODEL_LIST,
    PLAY_MODEL_LIST_LOOP,
    PLAY_MODEL_SINGLE_LOOP,
    PLAY_MODEL_RANDOM
}
