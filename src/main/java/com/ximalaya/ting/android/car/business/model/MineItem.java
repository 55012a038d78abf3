/*
 * Immutable menu entry: the constructor fixes all four values and the getters only read them back.
 * picIdDefault and picIdFull are resource ids for the two display states, and the caller decides
 * which state applies.
 */
package com.ximalaya.ting.android.car.business.model;

import com.ximalaya.ting.android.car.tab.TabItem;

/**
 * 我的页面左侧菜单的一项：序号、对应的 tab 和两种状态的图标文字资源
 */
public class MineItem {

    /**
     * Position of the entry as given by the caller; it is not checked against the number of
     * entries.
     */
    private final int mineIndex;
    private final TabItem tab;
    private final int picIdDefault;
    private final int picIdFull;

    public MineItem(int mineIndex, TabItem tab, int picIdDefault, int picIdFull) {
        this.mineIndex = mineIndex;
        this.tab = tab;
        this.picIdDefault = picIdDefault;
        this.picIdFull = picIdFull;
    }

    public int getMineIndex() {
        return mineIndex;
    }

    public TabItem getTab() {
        return tab;
    }

    public int getPicIdDefault() {
        return picIdDefault;
    }

    public int getPicIdFull() {
        return picIdFull;
    }
}
