/*
 * Runs in two steps that share a DatabaseMigrationSettings. userDataFromOldDatabase collects rows
 * from the other database files in a folder, and insertUserData then writes them into the open new
 * database. Rows travel as ContentValues keyed by column name, so the old and new favourites and
 * history tables must use the same column names. The settings object only buffers rows between the
 * two calls, and nothing is written back to the old files.
 */
package verbs.itipton.com.verbconjugationsandroid.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import verbs.itipton.com.verbconjugationsandroid.Constants;

/**
 * Carries the user's favourites and history from an earlier version's database into a new one.
 */
public class DatabaseMigration {

    /**
     * Its lists are private, yet the outer class's static methods fill and read them, which
     * nested-class access allows. Callers can only carry the object from one step to the next.
     */
    public static class DatabaseMigrationSettings {
        private final List<ContentValues> favourites = new ArrayList<ContentValues>();
        private final List<ContentValues> history = new ArrayList<ContentValues>();
    }

    /**
     * Reads the favourites and history of every database in the folder but currentName. A file
     * that is no database, or lacks those tables, is passed over.
     *
     * @return the user data, or null when there is none to carry over
     */
    public static DatabaseMigrationSettings userDataFromOldDatabase(File databaseFolder, String currentName) {
        DatabaseMigrationSettings settings = new DatabaseMigrationSettings();
        // list() returns null when the path is not a readable directory, and that case is treated
        // as no files.
        String[] databaseFileNames = databaseFolder.list();

        for (String databaseFileName : databaseFileNames == null ? new String[0] : databaseFileNames) {
            if (databaseFileName.equals(currentName)) {
                continue;
            }
            SQLiteDatabase oldDatabase = null;
            try {
                // Opened read-only, so a file that fails to read is left as it was.
                oldDatabase = SQLiteDatabase.openDatabase(new File(databaseFolder, databaseFileName).getAbsolutePath(),
                        null, SQLiteDatabase.OPEN_READONLY);
                // Both tables are read before either list is added to, so a file lacking a history
                // table contributes none of its favourites either.
                List<ContentValues> favourites = readRows(oldDatabase, Constants.FAVOURITES_TABLE_NAME,
                        Constants.FAVOURITES_VERB_ID);
                List<ContentValues> history = readRows(oldDatabase, Constants.HISTORY_TABLE_NAME,
                        Constants.HISTORY_VERB_ID, Constants.HISTORY_VERB_TIMESTAMP);
                settings.favourites.addAll(favourites);
                settings.history.addAll(history);
            } catch (SQLiteException e) {
                Log.e("sampledev", "No user data in " + databaseFileName);
            } finally {
                // Placing the close in finally closes the database after both a failed read and a
                // successful one.
                if (oldDatabase != null) oldDatabase.close();
            }
        }

        // Returning null instead of an empty object lets a caller skip insertUserData when nothing
        // was found.
        return settings.favourites.isEmpty() && settings.history.isEmpty() ? null : settings;
    }

    /**
     * Inserts the favourites and history read by userDataFromOldDatabase into the new database.
     */
    public static void insertUserData(DatabaseMigrationSettings settings, SQLiteDatabase database) {
        // Rows from several old files are all inserted, duplicates included.
        for (ContentValues favourite : settings.favourites) {
            database.insert(Constants.FAVOURITES_TABLE_NAME, null, favourite);
        }
        for (ContentValues historyItem : settings.history) {
            database.insert(Constants.HISTORY_TABLE_NAME, null, historyItem);
        }
    }

    /**
     * Only the named columns are copied, so the old _id is left behind and the new table assigns
     * its own. For example, a history row with id 7, verb 2 and timestamp 100 becomes values
     * holding only the verb id 2 and the timestamp 100.
     */
    private static List<ContentValues> readRows(SQLiteDatabase database, String table, String... columns) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor cursor = database.query(table, columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
