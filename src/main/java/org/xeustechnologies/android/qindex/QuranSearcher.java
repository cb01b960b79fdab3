package org.xeustechnologies.android.qindex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.amr.arabic.ArabicUtilities;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.ar.ArabicAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.FieldCacheRangeFilter;
import org.apache.lucene.search.FilteredQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleSpanFragmenter;
import org.apache.lucene.search.highlight.TokenSources;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * The type Lucene searcher.
 */
public class QuranSearcher {
    /**
     * The constant SURAH.
     */
    private static final String SURAH = "surah";
    /**
     * The constant VERSE.
     */
    private static final String VERSE = "verse";
    /**
     * The constant VERSEN.
     */
    private static final String VERSEN = "versen";

    /**
     * The Reader.
     */
    private IndexReader indexReader;
    /**
     * The Highlight.
     */
    private boolean highlight = false;
    /**
     * The Path.
     */
    private final File path;
    /**
     * The Analyzer.
     */
    private Analyzer analyzer;

    /**
     * Instantiates a new Lucene searcher.
     *
     * @param path the path
     */
    public QuranSearcher(File path) {
        this.path = path;
        this.analyzer = new StandardAnalyzer(Version.LUCENE_36);
    }

    /**
     * Open.
     *
     * @throws java.io.IOException the iO exception
     */
    public synchronized void open() throws IOException {
        indexReader = IndexReader.open(FSDirectory.open(path));
    }

    /**
     * Close.
     *
     * @throws Exception the exception
     */
    public synchronized void close() throws Exception {
        indexReader.close();
    }

    /**
     * Search verses.
     *
     * @param querystr the query string
     * @return the list
     * @throws org.apache.lucene.index.CorruptIndexException the corrupt index exception
     * @throws java.io.IOException                           the iO exception
     * @throws org.apache.lucene.queryParser.ParseException  the parse exception
     */
    public synchronized List<Verse> search(String querystr) throws CorruptIndexException, IOException, ParseException {
        // The patterns allow up to three digits each. For example, "2-5" is a surah range, "2:255"
        // or "2:1-7" is a verse or verse range, and "2 light" is a text query limited to surah 2.
        String regexSurahRange = "\\d{1,3}(-\\d{1,3})?";
        String regexSurahVerseRange = "\\d{1,3}[:]?(\\d{1,3}(-\\d{1,3})?)?";
        String regexQryinSurah = "\\d{1,3}\\s{1}.+$";
        String surah = null;

        Pattern ps = Pattern.compile(regexSurahRange);
        Pattern psv = Pattern.compile(regexSurahVerseRange);
        Pattern pqs = Pattern.compile(regexQryinSurah);

        // A bare number like "2" also matches this pattern and returns the whole surah. The psv
        // check below also accepts plain digits, so this branch must come first to keep surah
        // ranges.
        if (ps.matcher(querystr).matches()) {
            String[] parts = querystr.split("-");

            if (parts != null) {
                // The surah range is inclusive at both ends; "2-5" returns every verse of surahs 2
                // to 5.
                return parts.length == 1 ? search(parts[0], null) : getVerses(new FilteredQuery(new MatchAllDocsQuery(), FieldCacheRangeFilter.newIntRange(SURAH, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), true, true)));
            }
        } else if (psv.matcher(querystr).matches()) {
            // psv accepts "25" without a colon, but ps already took that form. Input like "2:"
            // gives a single part and returns the whole surah.
            String[] parts = querystr.split(":");

            if (parts != null) {
                if (parts.length == 1) {
                    return search(parts[0], null);
                }

                String[] range = parts[1].split("-");

                // The surah term goes through a QueryParser on VERSE, and the verse-number range
                // is inclusive at both ends.
                return range.length == 1 ? search(parts[0], parts[1]) : getVerses(new FilteredQuery(new QueryParser(Version.LUCENE_36, VERSE, new StandardAnalyzer(Version.LUCENE_36)).parse(SURAH + ":" + parts[0]), FieldCacheRangeFilter.newIntRange(VERSEN, Integer.parseInt(range[0]), Integer.parseInt(range[1]), true, true)));
            }
        } else if (pqs.matcher(querystr).matches()) {
            // The surah number is the text before the first space. The whole query string,
            // including that number, is still parsed as verse text below.
            surah = querystr.substring(0, querystr.indexOf(" "));
        }

        BooleanQuery bq = new BooleanQuery();
        // This parser uses the analyzer field, so a changed analyzer affects both parsing and
        // highlighting.
        bq.add(new QueryParser(Version.LUCENE_31, VERSE, analyzer).parse(querystr), BooleanClause.Occur.MUST);

        if (surah != null) {
            bq.add(new TermQuery(new Term(SURAH, surah)), BooleanClause.Occur.MUST);
        }

        return getVerses(bq);
    }

    /**
     * Searches and returns the verse
     *
     * @param surah the surah
     * @param verse the verse
     * @return verse list
     * @throws org.apache.lucene.index.CorruptIndexException the corrupt index exception
     * @throws java.io.IOException                           the iO exception
     * @throws org.apache.lucene.queryParser.ParseException  the parse exception
     */
    private List<Verse> search(String surah, String verse) throws CorruptIndexException, IOException, ParseException {
        BooleanQuery bq = new BooleanQuery();
        bq.add(new BooleanClause(new TermQuery(new Term(SURAH, surah)), BooleanClause.Occur.MUST));

        if (verse != null) {
            bq.add(new BooleanClause(new TermQuery(new Term(VERSEN, verse)), BooleanClause.Occur.MUST));
        }

        return getVerses(bq);
    }

    /**
     * Gets verses.
     *
     * @param qry the query
     * @return the verses
     * @throws org.apache.lucene.index.CorruptIndexException the corrupt index exception
     * @throws java.io.IOException                           the iO exception
     */
    private List<Verse> getVerses(Query qry) throws CorruptIndexException, IOException {
        final List<Integer> docIds;
        IndexSearcher searcher = new IndexSearcher(indexReader);
        // Capacity is sized to maxDoc so collection never grows the list. Hits are kept in index
        // order, not by score.
        docIds = new ArrayList<Integer>(searcher.maxDoc());

        searcher.search(qry, new Collector() {
            private int docBase;

            public void setScorer(Scorer scorer) {
            }

            public boolean acceptsDocsOutOfOrder() {
                // Order is unimportant because every hit is kept without ranking.
                return true;
            }

            public void collect(int doc) {
                // docBase turns a segment-local id into the top-level id that searcher.doc
                // expects.
                docIds.add(docBase + doc);
            }

            public void setNextReader(IndexReader reader, int docBase) {
                this.docBase = docBase;
            }
        });

        List<Verse> verses = new ArrayList<Verse>();
        String ht;

        for (int i = 0; i < docIds.size(); i++) {
            Document d = searcher.doc(docIds.get(i));
            ht = null;

            if (highlight) {
                try {
                    ht = getFragmentsWithHighlightedTerms(analyzer, qry, VERSE, d.get(VERSE));
                } catch (Exception e) {
                    ht = d.get(VERSE);
                }
            }

            // getBestFragment gives null when no term matches, so plain text is used then too.
            if (ht == null) {
                ht = d.get(VERSE);
            }

            // Text is reshaped only when the current analyzer is the Arabic one.
            String s = analyzer instanceof ArabicAnalyzer ? ArabicUtilities.reshape(ht) : ht;
            // The arabic slot is left empty, and the result text goes into translation.
            verses.add(new Verse("", s, d.get(SURAH), d.get(VERSEN)));
        }

        searcher.close();
        return verses;
    }

    /**
     * Gets fragments with highlighted terms.
     *
     * @param analyzer       the analyzer
     * @param query          the query
     * @param fieldName      a field name
     * @param fieldContents  field contents
     * @return string fragments with highlighted terms
     * @throws java.io.IOException                            the iO exception
     * @throws org.apache.lucene.search.highlight.InvalidTokenOffsetsException the invalid token offsets exception
     */
    public String getFragmentsWithHighlightedTerms(Analyzer analyzer, Query query, String fieldName, String fieldContents) throws IOException, InvalidTokenOffsetsException {
        TokenStream stream = TokenSources.getTokenStream(fieldName, fieldContents, analyzer);

        QueryScorer scorer = new QueryScorer(query);

        // Fragment size equals the whole text length, so the best fragment is the full verse.
        Fragmenter fragmenter = new SimpleSpanFragmenter(scorer, fieldContents.length());
        Highlighter highlighter = new Highlighter(scorer);
        highlighter.setTextFragmenter(fragmenter);
        // Without a limit, long verses would only be partly analyzed for highlighting.
        highlighter.setMaxDocCharsToAnalyze(Integer.MAX_VALUE);

        return highlighter.getBestFragment(stream, fieldContents);
    }

    /**
     * Is highlight boolean.
     *
     * @return the boolean
     */
    public boolean isHighlight() {
        return highlight;
    }

    /**
     * sets the highlight
     *
     * @param highlight the highlight
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * Gets analyzer.
     *
     * @return the analyzer
     */
    public Analyzer getAnalyzer() {
        return analyzer;
    }

    /**
     * sets the Analyzer
     *
     * @param analyzer the analyzer
     */
    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }
}
