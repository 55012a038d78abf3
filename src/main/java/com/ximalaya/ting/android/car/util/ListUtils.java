/*
 * Provides null-tolerant checks for emptiness, null and string equality, plus a bounds-checked
 * copy of part of a list. isNotEmpty negates isEmpty, and subList validates its bounds through
 * checkRange before copying.
 */
package com.ximalaya.ting.android.car.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ListUtils {

    /**
     * Null, or a collection, map, text or bundle without content. Any other object is not empty.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } else if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        } else if (object instanceof Bundle) {
            return ((Bundle) object).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * TextUtils.equals treats two nulls as equal and null against any string as unequal.
     */
    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Unlike List.subList, this returns a new ArrayList, so later changes to either list don't
     * affect the other. Example: [a,b,c,d] with 1 and 3 gives [b,c], and equal bounds give an
     * empty list. A null list returns null before any range check.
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
     * A negative start or an end past size throws IndexOutOfBoundsException, and a start after the
     * end throws IllegalArgumentException. Example: size 4, from 3, to 2 throws the latter.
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
