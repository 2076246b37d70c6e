/*
 * Defines TYPE_ONE as 1 and TYPE_TWO as 2, and lists both in a private array.
 */
package com.zenlanor.elegant.tracking;

public final class ConstantsHolder {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private static final int[] values = {TYPE_ONE, TYPE_TWO};

    protected ConstantsHolder() {
    }
}
