package com.ximalaya.ting.android.car.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    /**
     * Returns a new list holding the items in [fromIndex, toIndex); it is not a view of the
     * source. Null input gives null, and equal indices give an empty list.
     */
    public static List subList(List list, int fromIndex, int toIndex) {
        if (list == null) {
            return null;
        }
        checkRange(fromIndex, toIndex, list.size());
        List<Object> cutList = new ArrayList<>();
        for (int i = fromIndex; i < toIndex; i++) {
            cutList.add(list.get(i));
        }
        return cutList;
    }

    /**
     * Checks run in this order: negative start, then end past size, then start after end.
     */
    static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");
        }
    }
}
