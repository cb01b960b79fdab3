package org.calnevel.lucene;

/**
 * The languages that have an analyzer, keyed by their two-letter code.
 */
public enum Language {
    ARABIC("ar"), ARMENIAN("hy"), BASQUE("eu"), BULGARIAN("bg"), CATALAN("ca"), CZECH("cs"), DANISH("da"),
    DUTCH("nl"), ENGLISH("en"), FINNISH("fi"), FRENCH("fr"), GALICIAN("gl"), GERMAN("de"), GREEK("el"),
    HINDI("hi"), HUNGARIAN("hu"), INDONESIAN("id"), IRISH("ga"), ITALIAN("it"), LATVIAN("lv"),
    NORWEGIAN("no"), PERSIAN("fa"), PORTUGUESE("pt"), ROMANIAN("ro"), RUSSIAN("ru"), SPANISH("es"),
    SWEDISH("sv"), THAI("th"), TURKISH("tr");

    /**
     * The two-letter code.
     */
    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * Gets the language of a code.
     *
     * @param code the two-letter code
     * @return the language, or null for an unknown code
     */
    public static Language fromString(String code) {
        for (Language lang : values()) {
            if (lang.code.equals(code)) {
                return lang;
            }
        }
        return null;
    }

    /**
     * The two-letter code, which is the key in analyzers.properties.
     */
    @Override
    public String toString() {
        return code;
    }
}
