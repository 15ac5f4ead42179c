package com.zensatia.rcp.util;

import java.util.Collection;

/**
 * Null, an empty CharSequence and an empty Collection are empty; anything else is not.
 */
public class ObjectUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        // Maps, arrays and numbers end up here, so an empty map or array counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
