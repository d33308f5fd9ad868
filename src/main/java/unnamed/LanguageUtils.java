/*
 * Decides between Chinese and English from the default locale's language code alone.
 */
package unnamed;

import java.util.Locale;

/** The app's language: Chinese or English (the help pages come in html-zh and html-en). */
public class LanguageUtils {

    public static boolean isChineseLanguage() {
        // Only the language code counts, so zh_CN and zh_TW both give true.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** The language part of the help pages' asset folder, {@code html-<language>}. */
    public static String getLanguage() {
        return isChineseLanguage() ? "zh" : "en";
    }
}
