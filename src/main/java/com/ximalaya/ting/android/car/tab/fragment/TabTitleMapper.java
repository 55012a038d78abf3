/*
 * Maps five fixed tag names to their list-title strings by adding a prefix; any other name comes
 * back unchanged, and a null name throws NullPointerException from the string switch.
 */
package com.ximalaya.ting.android.car.tab.fragment;

public class TabTitleMapper {

    public static String toListTitle(String tagName) {
        switch (tagName) {
            case "本地": {
                return "列表本地";
            }
            case "新闻": {
                return "列表新闻";
            }
            case "音乐": {
                return "列表音乐";
            }
            case "经济": {
                return "列表经济";
            }
            case "国家": {
                return "列表国家";
            }
        }
        return tagName;
    }
}
