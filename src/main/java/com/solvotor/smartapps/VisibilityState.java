/*
 * Four visibility states in declared order; copyValues returns a clone of values(), so a caller
 * may change its array without affecting any other caller.
 */
package com.solvotor.smartapps;

public enum VisibilityState {
    HIDING,
    HIDDEN,
    SHOWING,
    SHOWN;

    public static VisibilityState[] copyValues() {
        return values().clone();
    }
}
