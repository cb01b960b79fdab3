package org.xeustechnologies.android.qindex;

/**
 * The type Verse.
 */
public class Verse {
    /**
     * The Arabic.
     */
    private String arabic;
    /**
     * The Translation.
     */
    private String translation;
    /**
     * The Surah number.
     */
    private String surahNumber;
    /**
     * The Verse number.
     */
    private String verseNumber;

    /**
     * Instantiates a new Verse.
     */
    public Verse() {
    }

    /**
     * Instantiates a new Verse.
     *
     * @param arabic      the arabic
     * @param translation the translation
     * @param surahNumber the surah number
     * @param verseNumber the verse number
     */
    public Verse(String arabic, String translation, String surahNumber, String verseNumber) {
        // Numbers are kept as strings, because they come straight from index fields. Sorting
        // parses them, so they must be numeric.
        this.arabic = arabic;
        this.translation = translation;
        this.surahNumber = surahNumber;
        this.verseNumber = verseNumber;
    }

    /**
     * Gets arabic.
     *
     * @return the arabic
     */
    public String getArabic() {
        // Verses built by the searcher have this set to an empty string.
        return arabic;
    }

    /**
     * Sets arabic.
     *
     * @param arabic the arabic
     */
    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    /**
     * Gets translation.
     *
     * @return the translation
     */
    public String getTranslation() {
        // For search results this holds the matched text, which may contain highlight markup.
        return translation;
    }

    /**
     * Sets translation.
     *
     * @param translation the translation
     */
    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Gets surah number.
     *
     * @return the surah number
     */
    public String getSurahNumber() {
        // Must parse as an integer for QiUtils sorting.
        return surahNumber;
    }

    /**
     * Sets surah number.
     *
     * @param surahNumber the surah number
     */
    public void setSurahNumber(String surahNumber) {
        this.surahNumber = surahNumber;
    }

    /**
     * Gets verse number.
     *
     * @return the verse number
     */
    public String getVerseNumber() {
        // Must parse as an integer for QiUtils sorting; null throws there.
        return verseNumber;
    }

    /**
     * Sets verse number.
     *
     * @param verseNumber the verse number
     */
    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }
}
