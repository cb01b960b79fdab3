package org.calnevel.lucene;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;

/**
 * The type Analyzer map.
 */
public class AnalyzerMap {

    /**
     * The Analyzers.
     */
    private static Properties analyzers = new Properties();

    private static Version DEFAULT_VERSION = Version.LUCENE_36;

    static {
        try (InputStream in = AnalyzerMap.class.getClassLoader().getResourceAsStream("org/calnevel/lucene/analyzers.properties")) {
            // If the resource is missing, getResourceAsStream yields null and load throws, which
            // this catch does not handle. An IOException while reading leaves the map empty or
            // partly filled.
            analyzers.load(in);
        } catch (IOException e) {
        }
    }

    /**
     * Gets analyzer.
     *
     * @param lang the lang
     * @return the analyzer of default version
     */
    public static Analyzer getAnalyzer(Language lang) {
        return getAnalyzer(lang, DEFAULT_VERSION);
    }

    /**
     * Gets analyzer.
     *
     * @param lang    the language
     * @param version the version
     * @return the analyzer
     */
    public static Analyzer getAnalyzer(Language lang, Version version) {
        Analyzer analyzer;

        if (lang == null) {
            analyzer = new StandardAnalyzer(version);
        } else {
            try {
                // A language with no entry gives a null class name, so forName fails and the catch
                // below falls back to StandardAnalyzer.
                Class c = Class.forName(analyzers.getProperty(lang.toString()));
                // Each analyzer class named in the properties file must have a public constructor
                // that takes a single Version.
                analyzer = (Analyzer) c.getConstructor(Version.class).newInstance(version);
            } catch (Exception e) {
                e.printStackTrace();
                analyzer = new StandardAnalyzer(version);
            }
        }

        return analyzer;
    }
}
