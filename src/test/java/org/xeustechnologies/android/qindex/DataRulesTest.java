/*
 * Checks two data-loading rules on in-memory input: Surahs.loadSurahs reading pipe-separated
 * lines, and ZipUtils.unzip extracting an archive. Each input makes the call throw partway
 * through, and the test then asserts what was kept before the failure.
 */
package org.xeustechnologies.android.qindex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class DataRulesTest {

    @Test
    public void surahsAreNumberedByLineWithTheirFirstMeaningUpToABadLine() throws Exception {
        // Surahs are numbered by line, starting at 1, and only the first comma-separated meaning
        // is kept. "bad line" has no separators, so reading its fields throws, and the fourth line
        // is never loaded.
        String lines = "Al-Fatihah|The Opener,The Opening|7|1|Meccan\nAl-Baqarah|The Cow|286|40|Medinan\nbad line\nAli 'Imran|Family of Imran|200|20|Medinan\n";
        try {
            Surahs.loadSurahs(new ByteArrayInputStream(lines.getBytes()));
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        assertEquals("The Opener", Surahs.get(1).getTranslation());
        assertEquals(286, Surahs.get(2).getVerseCount());
        assertEquals(Surah.SurahType.Medinan, Surahs.get(2).getType());
        assertNull(Surahs.get(3));
    }

    @Test
    public void unzipKeepsFoldersAndRefusesAnEntryThatClimbsOut() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Each entry holds its own name as content. The climbing entry sits between a nested
            // one and a plain one, so the test can see what unzip wrote before refusing and what
            // it never reached.
            for (String name : new String[] {"a/b/c.txt", "../out.txt", "d.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        File parent = Files.createTempDirectory("zip").toFile();
        File into = new File(parent, "into");
        try {
            ZipUtils.unzip(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())), into);
            fail();
        } catch (IOException e) {
        }
        // Nested folders are created for the first entry. Nothing lands beside the target folder,
        // and d.txt, which comes after the refused entry, is never written.
        assertEquals("a/b/c.txt", new String(Files.readAllBytes(new File(into, "a/b/c.txt").toPath())));
        assertFalse(new File(parent, "out.txt").exists());
        assertFalse(new File(into, "d.txt").exists());
    }
}
