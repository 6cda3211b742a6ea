/*
 * Collects the names shared across the app: feature flags, the preferences file key, the keys for
 * a selected verb, and the table and column names for verbs, favourites, history, section indexes
 * and conjugations. Extending BaseColumns brings in _ID and _COUNT. Like all interface fields,
 * these are implicitly public, static and final.
 */
package verbs.itipton.com.verbconjugationsandroid;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns {
    boolean ENABLE_ADS = true;
    boolean ENABLE_AD_TESTING = false;

    String PREFERENCES_KEY = "com.sampledev.iv";

    String SELECTED_VERB_ID_KEY = "selectedVerbId";
    String SELECTED_VERB_POSITION_KEY = "selectedVerbPosition";
    String SELECTED_VERB_ENGLISH_KEY = "selectedVerbEnglish";
    String SELECTED_VERB_ITALIAN_KEY = "selectedVerbItalian";

    String GA_ANALYTICS_KEY = "YOUR_GA_ANALYTICS_KEY";
    String GA_ANALYTICS_KEY_PRO = "YOUR_GA_ANALYTICS_KEY_PRO";

    String VERB_TABLE_NAME = "verb";
    String VERB_VOICE_AVAILABLE = "voice_available";
    String VERB_FAVOURITE_AVAILABLE = "favourite_available";
    /**
     * VERB_ITALIAN and VERB_LOCALE_ITALIAN hold the same column name, "italian".
     */
    String VERB_ITALIAN = "italian";
    String VERB_LOCALE_DUTCH = "dutch";
    String VERB_LOCALE_ENGLISH = "english";
    String VERB_LOCALE_FRENCH = "french";
    String VERB_LOCALE_GERMAN = "german";
    String VERB_LOCALE_ITALIAN = "italian";
    String VERB_LOCALE_PORTUGUESE = "portuguese";
    String VERB_LOCALE_SPANISH = "spanish";
    String VERB_SIMPLIFIED_ITALIAN = "simplified_italian";

    // Favourites
    String FAVOURITES_TABLE_NAME = "favourite";
    /**
     * Favourites and history reuse BaseColumns._ID, the standard "_id" column name.
     */
    String FAVOURITES_ID = BaseColumns._ID;
    String FAVOURITES_VERB_ID = "verbid";

    // History
    String HISTORY_TABLE_NAME = "history";
    Integer HISTORY_ITEMS = 50;
    String HISTORY_ID = BaseColumns._ID;
    String HISTORY_VERB_ID = "verbid";
    String HISTORY_VERB_TIMESTAMP = "timestamp";

    String VERB_SECTION_INDEX_TABLE_NAME = "verb_section_indexes";

    // Conjugation
    String CONJ_ID_FULL = "conjugation._id";
    String CONJ_VOICE_FILE = "voice_file";
    String CONJ_TABLE_NAME = "conjugation";
    String CONJ_DISPLAY = "display";
    String CONJ_PRONOUN = "pronoun";
    String CONJ_PRONOUN_FULL = "pronoun.pronoun";
    String CONJ_TYPE = "conjugation_type_id";
    String CONJ_VERB = "verb";
    String CONJ_VERB_ID = "verbid";
    String CONJ_ORDER = "conj_order";
}
