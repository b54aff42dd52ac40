// Part of the replacement for QRGen's scheme package: the prefix check that each parse shares.
package net.glxn.qrgen.core.scheme;

import java.util.Locale;

final class SchemeText {
    private SchemeText() {
    }

    /**
     * Returns the text after the scheme prefix, matched ignoring case; throws
     * IllegalArgumentException on text that is not of that scheme.
     */
    static String afterPrefix(String text, String prefix) {
        if (text == null || !text.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
            throw new IllegalArgumentException("not a " + prefix + " text: " + text);
        }
        return text.substring(prefix.length());
    }
}
