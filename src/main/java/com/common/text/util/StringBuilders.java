/*
 * Static-only helper whose create returns a new StringBuilder seeded with the given text; the
 * private constructor blocks instances.
 */
package com.common.text.util;

/**
 * Text helpers for the storage and RAM screens.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * A StringBuilder that starts with the given text.
     */
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
