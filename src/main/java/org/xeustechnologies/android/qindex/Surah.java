package org.xeustechnologies.android.qindex;

/**
 * The type Surah.
 */
public class Surah {
    /**
     * The Number.
     */
    private int number;
    /**
     * The Name.
     */
    private String name;
    /**
     * The Translation.
     */
    private String translation;
    /**
     * The Verse count.
     */
    private int verseCount;
    /**
     * The Ruku count.
     */
    private int rukuCount;
    /**
     * The Type.
     */
    private SurahType type;

    /**
     * Instantiates a new Surah.
     */
    public Surah() {
    }

    /**
     * Instantiates a new Surah.
     *
     * @param number     the number
     * @param name       the name
     * @param translation the translation
     * @param verseCount the verse count
     * @param rukuCount  the ruku count
     * @param type       the type
     */
    public Surah(int number, String name, String translation, int verseCount, int rukuCount, SurahType type) {
        // No field is checked, so invalid counts or a null type are stored as given.
        this.number = number;
        this.name = name;
        this.translation = translation;
        this.verseCount = verseCount;
        this.rukuCount = rukuCount;
        this.type = type;
    }

    /**
     * Gets number.
     *
     * @return the number
     */
    public int getNumber() {
        // Surahs numbers this from 1 by line order in the data file, not from a field in the file.
        return number;
    }

    /**
     * Sets number.
     *
     * @param number the number
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets translation.
     *
     * @return the translation
     */
    public String getTranslation() {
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
     * Gets verse count.
     *
     * @return the verse count
     */
    public int getVerseCount() {
        // Comes from the third field of a data line; a non-numeric value fails the load in Surahs.
        return verseCount;
    }

    /**
     * Sets verse count.
     *
     * @param verseCount the verse count
     */
    public void setVerseCount(int verseCount) {
        this.verseCount = verseCount;
    }

    /**
     * Gets ruku count.
     *
     * @return the ruku count
     */
    public int getRukuCount() {
        return rukuCount;
    }

    /**
     * Sets ruku count.
     *
     * @param rukuCount the ruku count
     */
    public void setRukuCount(int rukuCount) {
        this.rukuCount = rukuCount;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public SurahType getType() {
        // Comes from the fifth field and must exactly match a constant name, Meccan or Medinan, or
        // valueOf throws.
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(SurahType type) {
        this.type = type;
    }

    /**
     * The enum Surah type.
     */
    public static enum SurahType {Meccan, Medinan}
}
