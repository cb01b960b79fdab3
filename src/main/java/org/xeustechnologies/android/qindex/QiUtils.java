package org.xeustechnologies.android.qindex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The type Qi utils.
 */
public class QiUtils {

    /**
     * Sort verses.
     *
     * @param verses the verses
     */
    public static void sortVerses(final List<Verse> verses) {
        sortVerses(verses, false);
    }

    /**
     * Sort verses by surah, then by verse number within a surah.
     *
     * @param verses the verses
     * @param desc   the desc
     */
    public static void sortVerses(final List<Verse> verses, final boolean desc) {
        // Sorts by verse number first and then by surah. Collections.sort is stable, so the second
        // sort keeps the verse order inside each surah. Swapping the two sorts would break this.
        Collections.sort(verses, new Comparator<Verse>() {

            public int compare(Verse object1, Verse object2) {

                // Subtraction is safe here only because verse and surah numbers are small. A
                // non-numeric or null value throws from parseInt.
                int res = Integer.parseInt(object1.getVerseNumber()) - Integer.parseInt(object2.getVerseNumber());

                if (desc) {
                    res = -res;
                }

                return res;
            }
        });

        Collections.sort(verses, new Comparator<Verse>() {

            public int compare(Verse object1, Verse object2) {

                int res = Integer.parseInt(object1.getSurahNumber()) - Integer.parseInt(object2.getSurahNumber());

                if (desc) {
                    res = -res;
                }

                return res;
            }
        });
    }

    /**
     * Gets app version.
     *
     * @param context the context
     * @return the version
     */
    public static String getVersion(final Context context) {
        // An unknown package name leaves this empty string as the result.
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}
