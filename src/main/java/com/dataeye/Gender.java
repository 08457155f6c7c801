/*
 * Gives each gender the fixed int code that value() returns: 0, 1 or 2.
 */
package com.dataeye;

/**
 * 性别
 */
public enum Gender {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
