/*
 * Throws an IllegalArgumentException, with no message, when the given condition is false.
 */
package com.zensatia.rcp.common;

public class Preconditions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
