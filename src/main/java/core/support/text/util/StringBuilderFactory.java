/*
 * create forwards to StringBuilders.create and returns a new StringBuilder seeded with the text.
 * The class is static-only, with a private constructor.
 */
package core.support.text.util;

import com.common.text.util.StringBuilders;

/**
 * The RAM screen's name for StringBuilders.create.
 */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return StringBuilders.create(start);
    }
}
