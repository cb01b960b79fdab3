package org.calnevel.lucene;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.util.Version;

/**
 * The type Lucene helper.
 */
public class LuceneHelper {

    /**
     * Gets analyzer.
     *
     * @param langCode the lang code
     * @return the analyzer based on the language code
     */
    public static Analyzer getAnalyzer(String langCode) {
        // When Language.fromString yields null, the result is a StandardAnalyzer at the default
        // version.
        return AnalyzerMap.getAnalyzer(Language.fromString(langCode));
    }

    /**
     * Gets analyzer.
     *
     * @param lang the language
     * @return the analyzer based on the language
     */
    public static Analyzer getAnalyzer(Language lang) {
        return AnalyzerMap.getAnalyzer(lang);
    }

    /**
     * Gets analyzer.
     *
     * @param langCode the lang code
     * @param version  the version
     * @return the analyzer
     */
    public static Analyzer getAnalyzer(String langCode, Version version) {
        // This overload leaves the version choice to the caller; the single-argument forms use
        // AnalyzerMap's default.
        return AnalyzerMap.getAnalyzer(Language.fromString(langCode), version);
    }

    /**
     * Gets the analyzer.
     *
     * @param lang    the language
     * @param version the version
     * @return the analyzer
     */
    public static Analyzer getAnalyzer(Language lang, Version version) {
        return AnalyzerMap.getAnalyzer(lang, version);
    }
}
