/*
 * Stand-in for the outside Arabic reshaping library, which no package registry serves. It hands the
 * work to ICU's Arabic shaping, which the Android platform holds.
 */
package org.amr.arabic;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

    /**
     * Gives the text with its Arabic letters in their joined presentation forms.
     *
     * @param text the text in logical order
     * @return the reshaped text
     */
    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
