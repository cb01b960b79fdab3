/*
 * Rebuilds the zipped Lucene 3.6 indexes of verses that the app bundles, and the translation that
 * the stand-in download server offers, from the text files in data/ (lines surah|verse|text).
 * Run from the project folder as the README says.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.calnevel.lucene.LuceneHelper;

public class BuildIndex {

    public static void main(String[] args) throws Exception {
        build("ar", "data/verses-ar.txt", "src/main/res/raw/quran");
        build("en", "data/verses-en-pickthall.txt", "src/main/res/raw/en");
        build("en", "data/verses-en-transliteration.txt", "stubs/downloads.example/pub/files/android/qindex/en.transliteration");
    }

    /**
     * Indexes one document a verse with the analyzer the app searches it with, then zips the index
     * files at the zip's root.
     */
    static void build(String lang, String verses, String zip) throws Exception {
        File dir = Files.createTempDirectory("index").toFile();
        IndexWriter writer = new IndexWriter(FSDirectory.open(dir), new IndexWriterConfig(Version.LUCENE_36, LuceneHelper.getAnalyzer(lang)));
        for (String line : Files.readAllLines(new File(verses).toPath())) {
            String[] parts = line.split("\\|", 3);
            Document doc = new Document();
            doc.add(new Field("surah", parts[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
            doc.add(new Field("versen", parts[1], Field.Store.YES, Field.Index.NOT_ANALYZED));
            doc.add(new Field("verse", parts[2], Field.Store.YES, Field.Index.ANALYZED));
            writer.addDocument(doc);
        }
        writer.close();
        new File(zip).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : dir.listFiles()) {
                out.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), out);
                out.closeEntry();
                f.delete();
            }
        }
        dir.delete();
    }
}
