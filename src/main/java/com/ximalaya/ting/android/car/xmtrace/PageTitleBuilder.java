/*
 * Keeps title levels in a list and joins them in build. The first two levels are set by index,
 * with padding, and append adds more levels at the end.
 */
package com.ximalaya.ting.android.car.xmtrace;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's logical title, its levels joined by "-", e.g. "首页-分类-全部".
 */
public class PageTitleBuilder {
    private final List<String> levels = new ArrayList<>();

    public void setFirstLevel(String title) {
        setLevel(0, title);
    }

    public void setSecondLevel(String title) {
        setLevel(1, title);
    }

    public void append(String title) {
        levels.add(title);
    }

    private void setLevel(int index, String title) {
        // Pads with empty strings so the index exists, so setSecondLevel on an empty builder gives
        // ["", title].
        while (levels.size() <= index) {
            levels.add("");
        }
        levels.set(index, title);
    }

    public String build() {
        StringBuilder builder = new StringBuilder();
        for (String level : levels) {
            // The separator depends on text already written, so leading empty levels vanish: ["",
            // "分类"] builds "分类", but ["首页", "", "全部"] builds "首页--全部".
            if (builder.length() > 0) {
                builder.append('-');
            }
            builder.append(level);
        }
        return builder.toString();
    }
}
