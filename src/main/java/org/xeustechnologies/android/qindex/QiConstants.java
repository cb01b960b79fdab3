package org.xeustechnologies.android.qindex;

/**
 * The type Constants.
 */
public class QiConstants {

    /**
     * The Install dir
     */
    public static final String INSTALL_DIR = "/Android/data/org.xeustechnologies.android.qindex/files/";
    /**
     * The installed translation files dir
     */
    public static final String INSTALL_TRANS_DIR = "trans/";
    /**
     * The installed Quran index directory
     */
    public static final String INSTALL_INDEX_QURAN_DIR = "index/quran/";
    /**
     * The installed translation index directory
     */
    public static final String INSTALL_INDEX_TRANS_DIR = "index/trans/";
    /**
     * The translation list file name
     */
    public static final String TRANSLATION_LIST_FILE_NAME = "trans.txt";
    /**
     * The search cache file
     */
    public static final String SEARCH_CACHE_FILE = "qindex.search.cache";
    /**
     * The Preference name for Quran Index
     */
    public static final String PREF_NAME = "QuranIndex";
    /**
     * The Preference key for the expand factor
     */
    public static final String PREF_KEY_EXPAND_FACTOR = "expandFactor";
    /**
     * The constant PREF_KEY_HIGHLIGHT.
     */
    public static final String PREF_KEY_HIGHLIGHT = "highlightKeywords";
    /**
     * The constant PREF_KEY_SHOW_SURAH_NAME.
     */
    public static final String PREF_KEY_SHOW_SURAH_NAME = "show_surah_name";
    /**
     * The Preference key to store the translation preference
     */
    public static final String PREF_KEY_TRANS = "trans";
    /**
     * The Preference key to store the current translation preference
     */
    public static final String PREF_KEY_CUR_TRANS = "cur_trans";
    /**
     * The Preference default translation
     */
    public static final String PREF_TRANS_DEFVAL = "default";
    /**
     * The constant PREF_KEY_CLEAR_CACHE.
     */
    public static final String PREF_KEY_CLEAR_CACHE = "clearCache";
    /**
     * The base Download URL for translation
     */
    public static final String BASE_DDL_URL = "http://downloads.example/pub/files/android/qindex/";
    /**
     * The min expand factor.
     */
    public static final int MIN_EXPAND_FACTOR = 3;
    /**
     * The max expand factor.
     */
    public static final int MAX_EXPAND_FACTOR = 10;
    /**
     * The constant DEFAULT_TRANS_TEXT_SIZE.
     */
    public static final int DEFAULT_TRANS_TEXT_SIZE = 16;
    /**
     * The DEFAULT help text size.
     */
    public static final int DEFAULT_HELP_TEXT_SIZE = 16;
    /**
     * The DEFAULT verse reference text size.
     */
    public static final int DEFAULT_TRANS_REF_TEXT_SIZE = 12;
    /**
     * The MAX help text size.
     */
    public static final int MAX_HELP_TEXT_SIZE = 36;
    /**
     * The MAX verse translation text size
     */
    public static final int MAX_TRANS_TEXT_SIZE = 36;
    /**
     * The MAX verse reference text size.
     */
    public static final int MAX_TRANS_REF_TEXT_SIZE = 32;
    /**
     * The Text zoom factor.
     */
    public static final int TEXT_ZOOM_FACTOR = 2;
    /**
     * The VERSE REF bundle constant
     */
    public static final String VERSE_REF = "verse_ref";
    /**
     * The VERSE ARABIC bundle constant
     */
    public static final String VERSE_ARABIC = "verse_arabic";
    /**
     * The VERSE DETAIL bundle constant
     */
    public static final String VERSE_DETAIL = "verse_detail";
    /**
     * The Constant APP_VERSION.
     */
    public static final String APP_VERSION = "app.version";
}
