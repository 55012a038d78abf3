/*
 * Defines the ordered list of seven tabs for the mine screen. The list is built once, in a static
 * initializer, through an anonymous ArrayList subclass whose instance block adds each entry. Each
 * entry is an anonymous TabItem that supplies a title and a fragment factory, and all seven ignore
 * the Bundle passed to createFragment. Every tab reports the same id, so consumers can tell tabs
 * apart only by title or list position.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

public class MineTabs {

    /**
     * Capacity 7 matches the seven add calls below. Entries keep the order of those calls, so
     * index 0 is the 账号信息 tab and index 6 the 用户协议 tab.
     */
    public final static List<TabItem> tabs = new ArrayList<TabItem>(7) {
        {
            add(new TabItem() {
                @Override
                public long getTabId() {
                    // Every tab in this list returns -1, so the id carries no identity here.
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "账号信息";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    // Params are not forwarded; the tab yields whatever LoginFragment.newInstance
                    // returns, once per createFragment call.
                    return LoginFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "优惠券包";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    return CouponFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "收听偏好";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    return ListenPreferenceFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "清理缓存";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    // The 清理缓存 tab is backed by CookieFragment; a maintainer looking for this
                    // tab's screen should look there.
                    return CookieFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "查看版本";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    return VersionFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "我要反馈";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    return FeedBackFragment.newInstance();
                }
            });
            add(new TabItem() {
                @Override
                public long getTabId() {
                    return -1L;
                }

                @Override
                public CharSequence getTitle() {
                    return "用户协议";
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    return AgreementFragment.newInstance();
                }
            });
        }
    };
}
