/*
 * Creates an older database and a file that is no database in the database folder, then lets the
 * first provider query run the copy and migration. The favourites hold verb ids 1 and 3 and the
 * history holds 2 and 3. After migration they should read avere, parlare and essere, parlare, with
 * names looked up in the new database's verbs. The final assertion expects both the older database
 * and the stray file to be gone, leaving only the new copy.
 */
package verbs.itipton.com.verbconjugationsandroid.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import verbs.itipton.com.verbconjugationsandroid.VerbContentProvider;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCarriesUserDataOverAndDeletesOlderFiles() throws IOException {
        // Only the verbid and timestamp columns must match the new tables, because old _id values
        // are not carried over.
        SQLiteDatabase older = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("verbs27.db"), null);
        older.execSQL("CREATE TABLE favourite (_id INTEGER PRIMARY KEY, verbid INTEGER)");
        older.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, verbid INTEGER, timestamp INTEGER)");
        older.execSQL("INSERT INTO favourite (verbid) VALUES (1), (3)");
        older.execSQL("INSERT INTO history (verbid, timestamp) VALUES (2, 100), (3, 200)");
        older.close();
        // Placed in the same folder, so the migration must pass over a file that is no database.
        File stray = new File(context.getDatabasePath("verbs27.db").getParentFile(), "notes.txt");
        FileWriter writer = new FileWriter(stray);
        writer.write("not a database");
        writer.close();

        ContentResolver resolver = context.getContentResolver();
        // No provider query has run yet in this test, so this one triggers the copy and migration.
        assertEquals(Arrays.asList("avere", "parlare"), italian(resolver, VerbContentProvider.FAVOURITES_URI));
        assertEquals(Arrays.asList("essere", "parlare"), italian(resolver, VerbContentProvider.HISTORY_URI));
        assertArrayEquals(new String[] { "verbs28.db" }, stray.getParentFile().list());
    }

    private static List<String> italian(ContentResolver resolver, Uri uri) {
        // Sorting by italian keeps the expected lists independent of insertion order.
        Cursor cursor = resolver.query(uri, new String[] { "italian" }, null, null, "italian");
        List<String> verbs = new ArrayList<String>();
        while (cursor.moveToNext()) {
            verbs.add(cursor.getString(0));
        }
        cursor.close();
        return verbs;
    }
}
