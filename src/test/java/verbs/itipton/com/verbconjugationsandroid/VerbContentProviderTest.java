/*
 * Exercises VerbContentProvider only through the ContentResolver. It runs against the bundled
 * database, which holds avere, essere and parlare as verb ids 1, 2 and 3. The tests cover the
 * first-query copy of the database file, the verb, conjugation, search, suggestion and section
 * routes, favourites and history writes, MIME types, and the writes the verbs route refuses.
 * Preferences set through preferences() change how searches match. The helper column reads a whole
 * column as strings, turning nulls into "0", so favourite flags compare as "0" or "1".
 */
package verbs.itipton.com.verbconjugationsandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerbContentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The qualified verb._id comes back named _id, as
     * verbsKeepTheCallersQueryAndAddTheFavouriteFlag checks.
     */
    private final String[] verbColumns = { "verb._id", "italian" };

    @Test
    public void firstQueryCopiesTheDatabaseAndLaterStartsReuseIt() {
        // Each test starts with a fresh application and an empty database folder, so the file
        // appears only after the first query.
        assertFalse(context.getDatabasePath("verbs28.db").exists());

        assertEquals(Arrays.asList("avere", "essere", "parlare"), column(verbs(), 1));
        assertTrue(context.getDatabasePath("verbs28.db").exists());

        favourite(3);
        // A second provider instance, as on a later start, finds the favourite written through the
        // resolver. The copied file is therefore reused, not copied over.
        VerbContentProvider laterStart = Robolectric.buildContentProvider(VerbContentProvider.class).create().get();
        assertEquals(Arrays.asList("parlare"), column(laterStart.query(VerbContentProvider.FAVOURITES_URI, verbColumns, null, null, null), 1));
    }

    @Test
    public void verbsKeepTheCallersQueryAndAddTheFavouriteFlag() {
        favourite(1);

        // The selection voice_available = 1 keeps avere and essere but not parlare, and the DESC
        // sort puts essere first.
        Cursor cursor = resolver.query(VerbContentProvider.VERBS_URI, verbColumns, "voice_available = ?",
                new String[] { "1" }, "italian DESC");

        // The provider appends favourite_available after the caller's columns.
        assertArrayEquals(new String[] { "_id", "italian", "favourite_available" }, cursor.getColumnNames());
        assertEquals(Arrays.asList("essere", "avere"), column(cursor, 1));
        // essere reads "0" because column() maps its null flag to "0"; avere, favourited above,
        // reads "1".
        assertEquals(Arrays.asList("0", "1"), column(cursor, 2));
    }

    @Test
    public void verbIdListsItsConjugationsWithPronouns() {
        // Verb 2 is essere, and type 6 gives the six present forms in conj_order.
        Cursor cursor = resolver.query(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "2"),
                new String[] { "_id", "pronoun", "verb" }, "conjugation_type_id = ?", new String[] { "6" }, "conj_order");

        assertEquals(Arrays.asList("io", "tu", "lui/lei", "noi", "voi", "loro"), column(cursor, 1));
        assertEquals(Arrays.asList("sono", "sei", "è", "siamo", "siete", "sono"), column(cursor, 2));
        // A null projection gives the conjugation's columns, then the pronoun.
        assertEquals(Arrays.asList("io", "tu", "lui/lei", "noi", "voi", "loro"), column(resolver.query(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "2"),
                null, "conjugation_type_id = ?", new String[] { "6" }, "conj_order"), 8));
    }

    @Test
    public void suggestionsCarryIconsAndLookupData() {
        favourite(3);

        // "re" occurs in all three infinitives, so every verb is suggested.
        Cursor cursor = search(SearchManager.SUGGEST_URI_PATH_QUERY, "re");

        assertArrayEquals(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_ICON_2,
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA },
                cursor.getColumnNames());
        assertEquals(Arrays.asList("avere", "essere", "parlare"), column(cursor, 3));
        assertEquals(Arrays.asList("to have", "to be", "to speak"), column(cursor, 4));
        // Icon columns hold drawable resource ids as strings. ICON_1 is blank on every row, and
        // ICON_2 carries the favourite icon only for parlare.
        String blank = String.valueOf(R.mipmap.blank);
        assertEquals(Arrays.asList(blank, blank, blank), column(cursor, 1));
        assertEquals(Arrays.asList(blank, blank, String.valueOf(R.mipmap.ic_favorite_white_24dp)), column(cursor, 2));
        assertEquals("data://lookup?language=parlare&localised=to speak&id=3&favourite=1", column(cursor, 5).get(2));
    }

    @Test
    public void inAppSearchMatchesTheTranslation() {
        // "speak" matches no Italian name, only parlare's translation.
        Cursor cursor = search("search_verbs", "speak");

        assertEquals(Arrays.asList("parlare"), column(cursor, cursor.getColumnIndex("italian")));
        // Search results carry the favourite flag even with a null projection.
        assertTrue(cursor.getColumnIndex("favourite_available") >= 0);
    }

    @Test
    public void searchFindsConjugatedFormsOnlyWhenIncluded() {
        // Conjugated forms are not searched by default.
        assertEquals(0, search("search_verbs", "siamo").getCount());

        preferences().putBoolean("include_conjugations", true).commit();

        Cursor cursor = search("search_verbs", "siamo");
        assertEquals(Arrays.asList("essere"), column(cursor, cursor.getColumnIndex("italian")));
    }

    @Test
    public void searchSkipsTranslationsWhenExcluded() {
        preferences().putBoolean("include_translation", false).commit();

        assertEquals(0, search("search_verbs", "speak").getCount());
        // "parl" still matches by the Italian name.
        assertEquals(1, search("search_verbs", "parl").getCount());
    }

    @Test
    public void translationLanguageChoosesTheSuggestionText() {
        // The translation language selects which text fills SUGGEST_COLUMN_TEXT_2.
        preferences().putString("translation_language", "de").commit();

        assertEquals(Arrays.asList("sprechen"), column(search(SearchManager.SUGGEST_URI_PATH_QUERY, "sprech"), 4));
    }

    @Test
    public void sectionsListEachInitialLetter() {
        // Each initial letter comes with the position of its first verb in sorted order: a at 0, e
        // at 1, p at 2.
        Cursor cursor = resolver.query(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "sections"),
                new String[] { "section", "position" }, null, null, "position");

        assertEquals(Arrays.asList("a", "e", "p"), column(cursor, 0));
        assertEquals(Arrays.asList("0", "1", "2"), column(cursor, 1));
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() {
        Uri added = favourite(2);

        // The table starts empty, so the first favourite gets row id 1, which the returned URI
        // carries.
        assertEquals(Uri.withAppendedPath(VerbContentProvider.FAVOURITES_URI, "1"), added);
        assertEquals(Arrays.asList("essere"), column(resolver.query(VerbContentProvider.FAVOURITES_URI, verbColumns, null, null, null), 1));
        // A null projection also puts italian at index 1.
        assertEquals(Arrays.asList("essere"), column(resolver.query(VerbContentProvider.FAVOURITES_URI, null, null, null, null), 1));
        // verbs() sorts avere, essere, parlare, so only the middle flag is set.
        assertEquals(Arrays.asList("0", "1", "0"), column(verbs(), 2));

        // delete returns the number of rows removed.
        assertEquals(1, resolver.delete(VerbContentProvider.FAVOURITES_URI, "verbid = ?", new String[] { "2" }));
        assertEquals(0, resolver.query(VerbContentProvider.FAVOURITES_URI, verbColumns, null, null, null).getCount());
    }

    @Test
    public void historyIsAddedListedAndRemoved() {
        addHistory(3, 1000);
        addHistory(1, 2000);
        String[] projection = { "verb._id", "italian", "timestamp" };

        // Newest first: verb 1 at 2000 (avere) comes before verb 3 at 1000 (parlare).
        assertEquals(Arrays.asList("avere", "parlare"),
                column(resolver.query(VerbContentProvider.HISTORY_URI, projection, null, null, "timestamp DESC"), 1));

        assertEquals(1, resolver.delete(VerbContentProvider.HISTORY_URI, "verbid = ?", new String[] { "3" }));
        assertEquals(Arrays.asList("avere"), column(resolver.query(VerbContentProvider.HISTORY_URI, projection, null, null, null), 1));
    }

    @Test
    public void typesUpdateAndUnwritableRoutes() {
        // The two %s take the cursor kind (dir or item) and the route name.
        String base = "vnd.android.cursor.%s/com.exampledev.italianverbs.pro.%s";
        assertEquals(String.format(base, "dir", "verbs"), resolver.getType(VerbContentProvider.VERBS_URI));
        assertEquals(String.format(base, "item", "verbs"), resolver.getType(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "2")));
        assertEquals(String.format(base, "dir", "search"), resolver.getType(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, SearchManager.SUGGEST_URI_PATH_QUERY)));
        assertEquals(String.format(base, "dir", "verbsearch"), resolver.getType(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "search_verbs/x")));
        assertEquals(String.format(base, "dir", "sectionindexes"), resolver.getType(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, "sections")));
        assertEquals(String.format(base, "dir", "favourites"), resolver.getType(VerbContentProvider.FAVOURITES_URI));
        assertEquals(String.format(base, "dir", "history"), resolver.getType(VerbContentProvider.HISTORY_URI));

        ContentValues values = new ContentValues();
        values.put("italian", "andare");
        // An update on verbs reports 0 rows rather than failing, while insert and delete on verbs
        // throw.
        assertEquals(0, resolver.update(VerbContentProvider.VERBS_URI, values, null, null));
        try {
            resolver.insert(VerbContentProvider.VERBS_URI, values);
            fail("insert on verbs");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.delete(VerbContentProvider.VERBS_URI, null, null);
            fail("delete on verbs");
        } catch (IllegalArgumentException expected) {
        }
        // The refused writes left all three verbs in place.
        assertEquals(3, verbs().getCount());
    }

    private Cursor verbs() {
        // Uses the same simplified_italian order as IndexActivity's list.
        return resolver.query(VerbContentProvider.VERBS_URI, verbColumns, null, null, "simplified_italian");
    }

    private Cursor search(String route, String text) {
        // Search routes take the search text as the last path segment, after the route name.
        return resolver.query(Uri.withAppendedPath(VerbContentProvider.VERBS_URI, route + "/" + text), null, null, null, null);
    }

    private Uri favourite(long verbId) {
        ContentValues values = new ContentValues();
        values.put("verbid", verbId);
        // Returns the URI of the new favourite row, ending in its row id.
        return resolver.insert(VerbContentProvider.FAVOURITES_URI, values);
    }

    private void addHistory(long verbId, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("verbid", verbId);
        values.put("timestamp", timestamp);
        resolver.insert(VerbContentProvider.HISTORY_URI, values);
    }

    private SharedPreferences.Editor preferences() {
        // Callers finish with commit(), which writes before returning, so the next provider query
        // sees the setting.
        return context.getSharedPreferences("com.exampledev.iv", Context.MODE_PRIVATE).edit();
    }

    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<String>();
        // Starts from the first row whatever the cursor's position, so a cursor can be read twice.
        // A null cell becomes "0", matching an unset favourite flag.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.isNull(index) ? "0" : cursor.getString(index));
        }
        return values;
    }
}
