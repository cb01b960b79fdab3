/*
 * Tests the search layer against the bundled English index, which is unzipped once per class into
 * a temporary folder. It covers query forms, highlighting, verse order, the choice of analyzer by
 * language code, and Lucene's single-fragment highlighter. All tests share one searcher, so a test
 * that turns highlighting on turns it off again in a finally block.
 */
package org.xeustechnologies.android.qindex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.lucene.analysis.ar.ArabicAnalyzer;
import org.apache.lucene.analysis.cz.CzechAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.vectorhighlight.FastVectorHighlighter;
import org.apache.lucene.search.vectorhighlight.SimpleFragmentsBuilder;
import org.apache.lucene.search.vectorhighlight.SingleFragListBuilder;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.calnevel.lucene.LuceneHelper;
import org.junit.BeforeClass;
import org.junit.Test;

public class SearchRulesTest {
    static QuranSearcher searcher;

    /**
     * A searcher on the bundled English index, as the main screen opens it.
     */
    @BeforeClass
    public static void openIndex() throws Exception {
        File dir = Files.createTempDirectory("en").toFile();
        // The raw resource is a zip archive of the index. The analyzer is set before open, in the
        // same order the main screen uses.
        ZipUtils.unzip(new ZipInputStream(new FileInputStream("src/main/res/raw/en")), dir);
        searcher = new QuranSearcher(dir);
        searcher.setAnalyzer(LuceneHelper.getAnalyzer("en"));
        searcher.open();
    }

    /**
     * Joins "surah:verse" references with spaces, in list order, for example "1:1 1:2".
     */
    static String refs(List<Verse> verses) {
        List<String> refs = new ArrayList<String>();
        for (Verse v : verses) {
            refs.add(v.getSurahNumber() + ":" + v.getVerseNumber());
        }
        return String.join(" ", refs);
    }

    @Test
    public void queryFormsKeepToTheirSurah() throws Exception {
        // "1:" lists all of surah 1, and a bare word searches every surah. A leading surah number
        // keeps matches to that surah. A range runs past the verses the index holds, so "113:4-9"
        // gives only 113:4 and 113:5.
        assertEquals("1:1 1:2 1:3 1:4 1:5 1:6 1:7", refs(searcher.search("1:")));
        assertEquals("113:2 113:3 113:4 113:5 114:4", refs(searcher.search("evil")));
        assertEquals("114:4", refs(searcher.search("114 evil")));
        assertEquals("113:4 113:5", refs(searcher.search("113:4-9")));
    }

    @Test
    public void highlightMarksMatchedWordsOnly() throws Exception {
        searcher.setHighlight(true);
        try {
            // Matched words are wrapped in <B>. A reference query matches no word, so its text
            // comes back unmarked.
            assertEquals("Say: I seek <B>refuge</B> in the Lord of the Daybreak", searcher.search("refuge").get(0).getTranslation());
            assertEquals("Say: I seek refuge in the Lord of the Daybreak", searcher.search("113:1").get(0).getTranslation());
        } finally {
            searcher.setHighlight(false);
        }
    }

    @Test
    public void sortOrdersBySurahThenVerseBothWays() {
        List<Verse> verses = new ArrayList<Verse>();
        for (String ref : "114:2 1:7 114:1 1:1 2:10".split(" ")) {
            // Surah and verse numbers are passed as strings.
            verses.add(new Verse("", "", ref.split(":")[0], ref.split(":")[1]));
        }
        // The sort compares numbers, not text. As strings, "114" would come before "2" and "2:10"
        // before "2:9", but here 2:10 follows 1:7 and 114 follows 2.
        QiUtils.sortVerses(verses);
        assertEquals("1:1 1:7 2:10 114:1 114:2", refs(verses));
        QiUtils.sortVerses(verses, true);
        assertEquals("114:2 114:1 2:10 1:7 1:1", refs(verses));
    }

    @Test
    public void analyzersFollowTheLanguageOrFallBack() {
        assertTrue(LuceneHelper.getAnalyzer("ar") instanceof ArabicAnalyzer);
        assertTrue(LuceneHelper.getAnalyzer("cs") instanceof CzechAnalyzer);
        // Compares the exact class, so an unknown code must give a plain StandardAnalyzer and not
        // a subclass.
        assertEquals(StandardAnalyzer.class, LuceneHelper.getAnalyzer("xx").getClass());
    }

    @Test
    public void singleFragListBuilderGivesTheWholeFieldOrNothing() throws Exception {
        RAMDirectory dir = new RAMDirectory();
        IndexWriter writer = new IndexWriter(dir, new IndexWriterConfig(Version.LUCENE_36, new StandardAnalyzer(Version.LUCENE_36)));
        Document doc = new Document();
        // FastVectorHighlighter needs term vectors with positions and offsets, so the field stores
        // them.
        doc.add(new Field("f", "the night and the dawn and the light of the day", Field.Store.YES, Field.Index.ANALYZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
        writer.addDocument(doc);
        writer.close();
        IndexReader reader = IndexReader.open(dir);
        FastVectorHighlighter highlighter = new FastVectorHighlighter(true, true, new SingleFragListBuilder(), new SimpleFragmentsBuilder());
        // The fragment size of 18 is shorter than the field, yet SingleFragListBuilder returns the
        // whole field with the match marked. A term that is absent gives null instead of unmarked
        // text.
        assertEquals("the night and the dawn and the <b>light</b> of the day", highlighter.getBestFragment(highlighter.getFieldQuery(new TermQuery(new Term("f", "light"))), reader, 0, "f", 18));
        assertNull(highlighter.getBestFragment(highlighter.getFieldQuery(new TermQuery(new Term("f", "moon"))), reader, 0, "f", 18));
    }
}
