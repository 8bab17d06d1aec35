// Replacement for the common tools' CollectionUtils: null-safe emptiness check.
package com.calbedor.commontools.java;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
