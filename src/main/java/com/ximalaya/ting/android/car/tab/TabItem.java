package com.ximalaya.ting.android.car.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A tab: an id, a title, and a factory for its page fragment.
 */
public interface TabItem {

    long getTabId();

    CharSequence getTitle();

    /**
     * 通过 bundle，创建子页面需要的 fragment
     *
     * @param params 传递的参数
     * @return Fragment
     */
    Fragment createFragment(Bundle params);
}
