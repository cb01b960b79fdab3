package org.xeustechnologies.android.qindex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The type surahs
 */
public class Surahs {
    /**
     * The constant surahs.
     */
    private static Map<Integer, Surah> surahs = new HashMap<Integer, Surah>();

    /**
     * Populate the map from the raw structured surah file
     *
     * @param is the inputstream for the raw file
     * @throws java.io.IOException the iO exception
     */
    public static void loadSurahs(InputStream is) throws IOException {
        // Uses the platform default charset, so the data file's encoding must match it.
        BufferedReader bis = new BufferedReader(new InputStreamReader(is));
        String line;
        String[] info;
        // Keys start at 1 and follow line order; a blank or short line throws and stops loading,
        // keeping the entries read before it.
        int i = 1;

        // Each line: name|translation[,...]|verse count|ruku count|type
        while ((line = bis.readLine()) != null) {
            info = line.split("\\|");
            // Only the first comma-separated translation is kept.
            surahs.put(i, new Surah(i, info[0], info[1].split(",")[0], Integer.parseInt(info[2]), Integer.parseInt(info[3]), Surah.SurahType.valueOf(info[4])));
            i++;
        }

        bis.close();
    }

    /**
     * Check if the map is empty
     *
     * @return true if no surahs are loaded
     */
    public static boolean isEmpty() {
        return surahs.isEmpty();
    }

    /**
     * Get the Surah for a given index
     *
     * @param i the i
     * @return the surah
     */
    public static Surah get(int i) {
        // Returns null for numbers that were never loaded.
        return surahs.get(i);
    }
}
