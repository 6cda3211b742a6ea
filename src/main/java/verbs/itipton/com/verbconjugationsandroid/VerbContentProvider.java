/*
 * Serves the verb database through Android content URIs. A static UriMatcher maps paths under one
 * fixed authority to route codes, and query, insert, delete and getType each switch on that code.
 * onCreate opens the database. query reads it for verb lists, one verb's conjugations, section
 * indexes, favourites, history and two kinds of text search, while insert and delete change only
 * the favourite and history tables. The search routes build their own LIKE filter from saved
 * preferences and the device language, then either return the rows or reshape them into
 * search-suggestion rows. A query that throws is logged to Crashlytics with its arguments and
 * returns null.
 */
package verbs.itipton.com.verbconjugationsandroid;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class VerbContentProvider extends ContentProvider {
    /**
     * Route codes returned by sURIMatcher.match; every public method switches on them, and a URI
     * that matches none of the registered paths gives UriMatcher.NO_MATCH instead.
     */
    public static final int VERBS = 100;
    public static final int VERB_ID = 110;
    public static final int VERB_SEARCH = 120;
    public static final int VERB_SEARCH_VERBS = 130;
    public static final int VERB_SECTION_INDEXES = 140;
    public static final int VERB_FAVOURITES = 150;
    public static final int VERB_HISTORY = 160;

    private static final String VERBS_BASE_PATH = "verbs";
    /**
     * Built with NO_MATCH as the root code, so any path not added in the static block matches as
     * -1.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Full content URIs built once in the static block from the same authority and paths the
     * matcher knows, so passing them back here routes to the matching code; insert appends new row
     * ids to FAVOURITES_URI and HISTORY_URI.
     */
    public static Uri FAVOURITES_URI = null;
    public static Uri VERBS_URI = null;
    public static Uri HISTORY_URI = null;

    /**
     * Set up by initDatabase from onCreate; query rebuilds it when it or its readable handle is
     * null, while insert and delete use it without that check.
     */
    private ItalianVerbData database;

    private SharedPreferences prefs;

    static {
        // The authority shared by every route and by the URIs built below; getType repeats the
        // same package string in its MIME types.
        String mProviderName = String.format("%s.VerbContentProvider", "com.exampledev.italianverbs.pro");
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH, VERBS);
        // The # wildcard matches only a numeric segment, so verbs/12 routes to VERB_ID while a
        // non-numeric segment other than the named ones below stays unmatched.
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/#", VERB_ID);
        // Registered with and without a trailing segment, so a suggestion request with no typed
        // text still routes to VERB_SEARCH.
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY, VERB_SEARCH);
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", VERB_SEARCH);
        // Same pair for the plain search route: verbs/search_verbs and verbs/search_verbs/<term>
        // both give VERB_SEARCH_VERBS.
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/search_verbs", VERB_SEARCH_VERBS);
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/search_verbs/*", VERB_SEARCH_VERBS);
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/sections", VERB_SECTION_INDEXES);
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/favourites", VERB_FAVOURITES);

        FAVOURITES_URI = Uri.parse("content://" + mProviderName + "/" + VERBS_BASE_PATH + "/favourites");
        VERBS_URI = Uri.parse("content://" + mProviderName + "/" + VERBS_BASE_PATH);
        HISTORY_URI = Uri.parse("content://" + mProviderName + "/" + VERBS_BASE_PATH + "/history");

        // Added after the URIs are built, but still inside static initialisation, so it is in
        // place before any call can reach match.
        sURIMatcher.addURI(mProviderName, VERBS_BASE_PATH + "/history", VERB_HISTORY);
    }

    /**
     * Returns false when database setup throws IOException, leaving prefs unset; query can still
     * try to set the database up again later.
     */
    public boolean onCreate() {
        try {
            initDatabase();

            prefs = getContext().getSharedPreferences("com.exampledev.iv", Context.MODE_PRIVATE);

            return true;
        } catch (IOException e) {
            Log.e("exampledev", "Unable to copy database");
        }
        return false;
    }

    /**
     * Creation must come before opening; an IOException from either step propagates to the caller,
     * which is onCreate or the retry in query.
     */
    private void initDatabase() throws IOException {
        database = new ItalianVerbData(getContext());
        database.createDataBase();

        database.openDataBase();
    }

    /**
     * Appends the favourite flag column to a copy of the caller's projection, leaving the caller's
     * array untouched; the query must join the favourite table for the alias to resolve.
     */
    private String[] addFavouriteToProjections(final String[] projection)
    {
        // A null projection yields every verb column and the favourite column. For example,
        // {"_id", "italian"} becomes {"_id", "italian", "favourite._id as 'favourite_available'"}.
        String[] newProjections = projection == null ? new String[] { "verb.*", null } : Arrays.copyOf(projection, projection.length + 1);

        // The alias reads the joined favourite id, which is NULL for a verb with no favourite row
        // under a LEFT OUTER JOIN.
        newProjections[newProjections.length - 1] = "favourite._id as 'favourite_available'";

        return newProjections;
    }


    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Every later branch depends on this code; an unmatched URI skips the search block and
        // falls to the default verb list below.
        int uriType = sURIMatcher.match(uri);

        // Used to log query details when a query fails
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // Both search routes build their own filter, grouping, order and limit, so the caller's
        // selection, selectionArgs and sortOrder are not used here and appear only in the failure
        // log.
        if (uriType == VERB_SEARCH || uriType == VERB_SEARCH_VERBS) {
            // The trimmed segment after the route is the search term. Without one the term is
            // empty, which turns into "%%" and matches any non-null value.
            String searchString = uri.getPathSegments().size() < 3 ? "" : uri.getLastPathSegment().trim();
            String where;
            String[] whereArgs;

            String[] projections;

            // The term segment is at index 2, e.g. verbs/search_suggest_query/andare; a path with
            // only two segments searches with an empty term.
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            qb.setDistinct(true);

            // Read again on every search, so a changed setting applies to the next query without
            // restarting the provider.
            SharedPreferences preferences = getContext().getSharedPreferences("com.exampledev.iv", Context.MODE_PRIVATE);

            // Defaults: no chosen translation language, which falls back to the device language
            // below; conjugations excluded; translations included.
            String translationChoice = preferences.getString("translation_language", "");
            boolean conjugationsInclude = preferences.getBoolean("include_conjugations",  false);
            boolean translationsInclude = preferences.getBoolean("include_translation", true);

            // With conjugations included, the search also matches the verb column from the joined
            // conjugation rows, so the where clause gains one extra placeholder.
            if (conjugationsInclude) {
                projections = addFavouriteToProjections(new String[]{
                        String.format("%s.%s", "verb", "_id"),
                        "italian",
                        "english",
                        "dutch",
                        "spanish",
                        "french",
                        "german",
                        "portuguese",
                        "voice_available",
                        "verb"}
                );

                // LEFT OUTER joins keep verbs that have no favourite or no conjugation rows; the
                // conjugation join can yield several rows per verb, which the grouping on verb._id
                // collapses.
                qb.setTables(
                    "verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid LEFT OUTER JOIN conjugation ON (verb._id = conjugation.verbid)"
                );

                // The number of ? placeholders here must equal the length of whereArgs built below:
                // three when translations are excluded, four otherwise.
                if (translationsInclude == false) {
                    where = "italian like ? OR simplified_italian like ? OR " +
                            "verb like ?";
                }
                else {
                    // The "it" branch lists italian twice so that the placeholder count stays at
                    // four and whereArgs needs no special case.
                    if ("en".equals(translationChoice)) {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "english like ? OR " +
                                        "verb like ?";
                    } else if ("fr".equals(translationChoice)) {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "french like ? OR " +
                                        "verb like ?";
                    } else if ("de".equals(translationChoice)) {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "german like ? OR " +
                                        "verb like ?";
                    } else if( "es".equals(translationChoice ) )
                    {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "spanish like ? OR " +
                                        "verb like ?";
                    } else if( "pt".equals(translationChoice ) )
                    {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "portuguese like ? OR " +
                                        "verb like ?";
                    }
                    else if( "it".equals(translationChoice) )
                    {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "italian like ? OR " +
                                        "verb like ?";
                    }
                    else if( "nl".equals(translationChoice) )
                    {
                        where =
                                "italian like ? OR simplified_italian like ? OR " +
                                        "dutch like ? OR " +
                                        "verb like ?";
                    }
                    else {
                        // Reached when the saved choice is empty or not one of the listed codes;
                        // the device language picks the column, e.g. a French locale gives "fr"
                        // and searches french, and any language not listed searches english.
                        if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "dutch like ? OR " +
                                            "verb like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("es")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "spanish like ? OR " +
                                            "verb like ?";
                        }
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "italian like ? OR " +
                                            "verb like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "french like ? OR " +
                                            "verb like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "german like ? OR " +
                                            "verb like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt")) {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "portuguese like ? OR " +
                                            "verb like ?";
                        } else {
                            where =
                                    "italian like ? OR simplified_italian like ? OR " +
                                            "english like ? OR " +
                                            "verb like ?";
                        }
                    }
                }

                // Every placeholder gets the same pattern, e.g. a term of andare gives %andare%
                // for each one, so a hit in any searched column selects the verb.
                if (translationsInclude == false) {
                    whereArgs = new String[]{
                            "%" + searchString + "%",
                            "%" + searchString + "%",
                            "%" + searchString + "%"

                    };
                } else {
                    whereArgs = new String[]{
                            "%" + searchString + "%",
                            "%" + searchString + "%",
                            "%" + searchString + "%",
                            "%" + searchString + "%"
                    };
                }
            }
            else {
                // Without conjugations only verb and favourite are joined, and the projection has
                // no verb column, so the filter has one fewer placeholder than above.
                projections = addFavouriteToProjections(
                        new String[]{
                                String.format("%s.%s", "verb", "_id"),
                                "italian",
                                "english",
                                "dutch",
                                "spanish",
                                "french",
                                "german",
                                "portuguese",
                                "voice_available"
                        }
                );

                qb.setTables(
                        "verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid"
                );

                // Two placeholders when translations are excluded, three otherwise; the whereArgs
                // below must match this count.
                if (translationsInclude == false) {
                    where = "italian like ? OR simplified_italian like ?";
                }
                else {
                    if ("en".equals(translationChoice)) {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "english like ?";
                    } else if ("fr".equals(translationChoice)) {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "french like ?";
                    } else if ("de".equals(translationChoice)) {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "german like ?";
                    } else if( "es".equals(translationChoice ) )
                    {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "spanish like ?";
                    }
                    else if( "pt".equals(translationChoice ) )
                    {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "portuguese like ?";
                    }
                    else if( "it".equals(translationChoice) ) {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "italian like ?";
                    }
                    else if( "nl".equals(translationChoice) ) {
                        where = "italian like ? OR simplified_italian like ? OR " +
                                "dutch like ?";
                    }
                    else {
                        if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "dutch like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("es")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "spanish like ?";
                        }
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "italian like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "french like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "german like ?";
                        } else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt")) {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "portuguese like ?";
                        } else {
                            where = "italian like ? OR simplified_italian like ? OR " +
                                    "english like ?";
                        }
                    }
                }

                // Sized to the placeholder count chosen just above: two without translations,
                // three with them.
                if (translationsInclude == false) {
                    whereArgs = new String[]{
                            "%" + searchString + "%",
                            "%" + searchString + "%"
                    };
                } else {
                    whereArgs = new String[]{
                            "%" + searchString + "%",
                            "%" + searchString + "%",
                            "%" + searchString + "%"
                    };
                }
            }

            // Distinct was already set above; setting it again does not change the query.
            qb.setDistinct(true);

            Cursor cursor;

            try {
                // Groups on verb._id for one row per verb, orders by simplified_italian, and stops
                // after 100 rows; the having argument is null.
                cursor = qb.query(database.getReadableDatabase(), projections, where, whereArgs, "verb._id",
                            null, "simplified_italian", "100");
            }
            catch (Exception e)
            {
                // Records the caller's arguments, not the built projection or filter, before
                // reporting the exception.
                String projectionStr = "";

                if (projection != null) {
                    StringBuilder projectionStringBuilder = new StringBuilder();

                    for (String projectionElement : projection) {
                        projectionStringBuilder.append(projectionElement);
                        projectionStringBuilder.append(",");
                    }

                    projectionStr = projectionStringBuilder.toString();
                }

                String selectionArgsStr = "";

                if (selectionArgs != null) {
                    StringBuilder selectionArgsStringBuilder = new StringBuilder();

                    for (String selectionArg : selectionArgs) {
                        selectionArgsStringBuilder.append(selectionArg);
                        selectionArgsStringBuilder.append(",");
                    }

                    selectionArgsStr = selectionArgsStringBuilder.toString();
                }

                String uriStr = "";

                if (uri != null)
                    uriStr = uri.toString();

                crashlytics.log("Projection: " + projectionStr);
                crashlytics.log("Selection: " + selection);
                crashlytics.log("Selection args: " + selectionArgsStr);
                crashlytics.log("Sort order: " + sortOrder);
                crashlytics.log("Uri: " + uriStr);

                crashlytics.recordException(e);

                // A failed search returns null rather than a cursor, so callers have to handle a
                // null result.
                return null;
            }

            // The plain search route hands back the joined rows as they are; only the suggestion
            // route is reshaped below.
            if (uriType == VERB_SEARCH_VERBS)
                return cursor;

            // Column order here fixes the order of values in each addRow call below.
            MatrixCursor suggestions = new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_ICON_1,
                    SearchManager.SUGGEST_COLUMN_ICON_2, SearchManager.SUGGEST_COLUMN_TEXT_1,
                    SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA });

            // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty suggestion cursor is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Integer verbId = 0;
                // Lookups by bare name return -1 when a column is missing; the two OrThrow lookups
                // below throw instead of skipping the row.
                int idIndex = cursor.getColumnIndex("_id");
                int italianIndex = cursor.getColumnIndex("italian");
                int englishIndex = cursor.getColumnIndex("english");
                int dutchIndex = cursor.getColumnIndex("dutch");
                int frenchIndex = cursor.getColumnIndex("french");
                int germanIndex = cursor.getColumnIndex("german");
                int portugueseIndex = cursor.getColumnIndex("portuguese");
                int spanishIndex = cursor.getColumnIndex("spanish");
                int voiceIndex = cursor.getColumnIndexOrThrow("voice_available");
                int favouriteIndex = cursor.getColumnIndexOrThrow("favourite_available");

                // A row that lacks any of these columns adds no suggestion, but the cursor still
                // advances at the bottom of the loop.
                if (idIndex != -1 && englishIndex != -1 && dutchIndex != -1 && frenchIndex != -1 && germanIndex != -1 && italianIndex != -1 && spanishIndex != -1 && portugueseIndex != -1) {

                    verbId = cursor.getInt(idIndex);

                    String dutch = cursor.getString(dutchIndex);
                    String french = cursor.getString(frenchIndex);
                    String english = cursor.getString(englishIndex);
                    String german = cursor.getString(germanIndex);
                    String italian = cursor.getString(italianIndex);
                    String spanish = cursor.getString(spanishIndex);
                    String portuguese = cursor.getString(portugueseIndex);

                    // Voice counts only when its value is exactly 1, while any favourite id of 1
                    // or more marks a favourite.
                    boolean voiceAvailable = cursor.getInt(voiceIndex) == 1;
                    boolean favouriteAvailable = cursor.getInt(favouriteIndex) >= 1;

                    // The translation shown beside the Italian verb: the chosen language, else
                    // the device language, else English.
                    String localised;
                    if ("en".equals(translationChoice)) {
                        localised = english;
                    } else if ("de".equals(translationChoice)) {
                        localised = german;
                    } else if ("fr".equals(translationChoice)) {
                        localised = french;
                    } else if ("es".equals(translationChoice)) {
                        localised = spanish;
                    } else if ("pt".equals(translationChoice)) {
                        localised = portuguese;
                    } else if ("it".equals(translationChoice))
                        localised = italian;
                    else {
                        // A saved "nl" or a Dutch device language both pick dutch; other device
                        // languages follow the same order as the search filter.
                        if ("nl".equals(translationChoice) || Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl"))
                            localised = dutch;
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("es"))
                            localised = spanish;
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it"))
                            localised = italian;
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt"))
                            localised = portuguese;
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr"))
                            localised = french;
                        else if (Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de"))
                            localised = german;
                        else
                            localised = english;
                    }

                    String intentUrl = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d",
                            italian, localised, verbId.toString(), favouriteAvailable ? 1 : 0);

                    // The audio icon is never shown in suggestions
                    suggestions.addRow(new Object[] { verbId, (false && voiceAvailable) ? R.mipmap.ic_audio_white : R.mipmap.blank,
                            favouriteAvailable ? R.mipmap.ic_favorite_white_24dp : R.mipmap.blank, italian, localised,
                            intentUrl });
                }
                // Outside the column check, so a skipped row still advances the cursor and the
                // loop ends.
                cursor.moveToNext();
            }
            // Only the MatrixCursor goes back to the caller, so the database cursor is closed
            // here.
            cursor.close();

            return suggestions;
        }

        // Routes other than search pass the caller's selection, selectionArgs and sortOrder
        // straight through to this builder.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Starts as the caller's own array; only the VERB_ID case edits it in place, while
        // addFavouriteToProjections returns a new one.
        String[] pjs = projection;

        switch (uriType) {
            // Section indexes use the caller's projection unchanged and join no favourite table.
            case VERB_SECTION_INDEXES:
                queryBuilder.setTables("verb_section_indexes");
                break;
            // Falling into default means any unmatched URI is answered like the verb list.
            case VERBS:
            default:
                queryBuilder.setTables("verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid");
                pjs = addFavouriteToProjections(projection);
                break;
            case VERB_HISTORY:
                // The INNER JOIN drops history rows whose verb id has no verb row; the favourite
                // join stays outer so history rows need not be favourites.
                queryBuilder.setTables("history INNER JOIN verb ON history.verbid = verb._id LEFT OUTER JOIN favourite ON history.verbid = favourite.verbid");
                pjs = addFavouriteToProjections(projection);
                break;
            case VERB_FAVOURITES:
                // The join condition sits inside the table string, so only verbs with a favourite
                // row are returned.
                queryBuilder.setTables("favourite, verb where favourite.verbid = verb._id");
                pjs = addFavouriteToProjections(projection);
                // Every row here is a favourite, so the flag is set to the constant 1 in place of
                // the joined id.
                pjs[pjs.length - 1] = "1 as 'favourite_available'";
                break;
            // After the pronoun join, bare names are qualified: pronoun from the pronoun table,
            // _id from conjugation. This rewrites the caller's projection array in place, because
            // pjs is that same array. A null projection gives every conjugation column and the
            // pronoun.
            case VERB_ID:
                if (pjs == null)
                    pjs = new String[] { "conjugation.*", "pronoun.pronoun" };
                for( int i = 0; i < pjs.length; ++i ) {
                    String pj = pjs[i];
                    if( "pronoun".equals(pj) )
                        pjs[i] = "pronoun.pronoun";
                    else if( "_id".equals(pj) )
                        pjs[i] = "conjugation._id";
                }

                queryBuilder.setTables("conjugation LEFT OUTER JOIN pronoun ON conjugation.pronounid=pronoun._id");
                // Each conjugation row is filtered to the verb id taken from the last path
                // segment, which the # pattern keeps numeric; SQLiteQueryBuilder ANDs this with
                // any caller selection.
                queryBuilder.appendWhere(String.format("%s = %s", "verbid", uri.getLastPathSegment()));
                break;
        }

        Cursor cursor;

        try {
            // Sets the database up again when onCreate failed or the readable handle is gone; a
            // failure here is caught and logged like a query failure.
            if (this.database == null) {
                crashlytics.log("Database is null");
                this.initDatabase();
            }
            else if (this.database.getReadableDatabase() == null) {
                crashlytics.log("Readable is null");
                this.initDatabase();
            }

            // No grouping or having on these routes; order is whatever sortOrder the caller gave.
            cursor = queryBuilder.query(this.database.getReadableDatabase(),
                pjs, selection, selectionArgs, null, null, sortOrder);

            // Ties the cursor to the requested URI, so a notifyChange on that URI tells observers
            // of this cursor to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        catch (Exception e)
        {
            // Unlike the search branch, this logs pjs, which holds the projection as actually
            // sent, including the favourite column or VERB_ID renames.
            String projectionStr = "";

            if (pjs != null) {
                StringBuilder projectionStringBuilder = new StringBuilder();

                for (String projectionElement : pjs) {
                    projectionStringBuilder.append(projectionElement);
                    projectionStringBuilder.append(",");
                }

                projectionStr = projectionStringBuilder.toString();
            }

            String selectionArgsStr = "";

            if (selectionArgs != null) {
                StringBuilder selectionArgsStringBuilder = new StringBuilder();

                for (String selectionArg : selectionArgs) {
                    selectionArgsStringBuilder.append(selectionArg);
                    selectionArgsStringBuilder.append(",");
                }

                selectionArgsStr = selectionArgsStringBuilder.toString();
            }

            String uriStr = "";

            if (uri != null)
                uriStr = uri.toString();

            crashlytics.log("Projection: " + projectionStr);
            crashlytics.log("Selection: " + selection);
            crashlytics.log("Selection args: " + selectionArgsStr);
            crashlytics.log("Sort order: " + sortOrder);
            crashlytics.log("Uri: " + uriStr);

            crashlytics.recordException(e);

            return null;
        }

        return cursor;
    }

    /**
     * Deletes only from the favourite or history table; every other route throws, and a null
     * selection removes all rows of that table.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB;
        int rowsDeleted = 0;

        switch (uriType) {
            case VERB_FAVOURITES:
                sqlDB = database.getWritableDatabase();
                rowsDeleted = sqlDB.delete("favourite",
                        selection,
                        selectionArgs);
                break;
            case VERB_HISTORY:
                sqlDB = database.getWritableDatabase();
                rowsDeleted = sqlDB.delete("history",
                        selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row matched and rowsDeleted is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Maps each route to a MIME type; dir types for lists and search results, an item type for
     * VERB_ID.
     */
    public String getType(Uri uri) {
        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case VERBS:
                return String.format("vnd.android.cursor.dir/%s.verbs", "com.exampledev.italianverbs.pro");
            case VERB_ID:
                return String.format("vnd.android.cursor.item/%s.verbs", "com.exampledev.italianverbs.pro");
            case VERB_SEARCH:
                return String.format("vnd.android.cursor.dir/%s.search", "com.exampledev.italianverbs.pro");
            case VERB_SEARCH_VERBS:
                return String.format("vnd.android.cursor.dir/%s.verbsearch", "com.exampledev.italianverbs.pro");
            case VERB_SECTION_INDEXES:
                return String.format("vnd.android.cursor.dir/%s.sectionindexes", "com.exampledev.italianverbs.pro");
            case VERB_FAVOURITES:
                return String.format("vnd.android.cursor.dir/%s.favourites", "com.exampledev.italianverbs.pro");
            case VERB_HISTORY:
                return String.format("vnd.android.cursor.dir/%s.history", "com.exampledev.italianverbs.pro");
            // An unmatched URI has no type, so null is returned.
            default:
                return null;
        }
    }

    /**
     * Inserts only into the favourite or history table and returns that table's URI with the new
     * row id appended.
     */
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB;
        long id = 0;
        switch (uriType) {
            case VERB_FAVOURITES:
                sqlDB = database.getWritableDatabase();
                id = sqlDB.insert("favourite",
                        "",
                        values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive id produces a
                // URI and a change notification.
                if (id > 0) {
                    Uri _uri = ContentUris.withAppendedId(FAVOURITES_URI, id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                // A failed insert leaves the switch without notifying and the method returns null.
                break;
            case VERB_HISTORY:
                sqlDB = database.getWritableDatabase();
                id = sqlDB.insert("history",
                        "",
                        values);
                if (id > 0) {
                    Uri _uri = ContentUris.withAppendedId(HISTORY_URI, id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                break;
            default:
                // Other routes, including VERBS and VERB_ID, are rejected rather than written.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // No route supports updates; nothing is written and 0 rows are reported.
        return 0;
    }
}
