package verbs.itipton.com.verbconjugationsandroid;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import verbs.itipton.com.verbconjugationsandroid.utils.DatabaseMigration;

/**
 * Serves a prebuilt database that is copied from raw resources instead of being created by
 * SQLiteOpenHelper. That is why the version stays at 1 and onCreate and onUpgrade are empty.
 */
public class ItalianVerbData extends SQLiteOpenHelper {

    private DatabaseMigration.DatabaseMigrationSettings migrationSettings = null;
    private final Context context;
    private SQLiteDatabase dataBase;
    /**
     * Changing this name makes the next launch copy a fresh database and delete every other file
     * in the database directory, after user data has been read from the old files.
     */
    private static final String DB_NAME = "verbs28.db";

    public ItalianVerbData(Context context) {
        super(context, ItalianVerbData.DB_NAME, null, 1);
        this.context = context;
    }

    public File getDatabasePath() {
        return getDatabaseFilePath().getParentFile();
    }

    public File getDatabaseFilePath() {
        return context.getDatabasePath(ItalianVerbData.DB_NAME);
    }

    /**
     * Copies the bundled database into place if it isn't there yet,
     * carrying user data over from older databases.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Get the values for any old settings databases
            migrationSettings = DatabaseMigration.userDataFromOldDatabase(getDatabasePath(), ItalianVerbData.DB_NAME);

            // Write the bundled database to the database path
            this.copyDataBase();

            // And we are going to delete any previous databases as well
            deleteOldDatabase();
        }
    }

    /**
     * Open the database, so we can query it
     */
    public void openDataBase() throws SQLException {
        // Opened read-write so that migrated user data can be inserted. createDataBase must have
        // run first on this instance, or nothing is migrated.
        this.dataBase = SQLiteDatabase.openDatabase(getDatabaseFilePath().getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        // If settings have been set then insert them too
        if (migrationSettings != null) {
            DatabaseMigration.insertUserData(migrationSettings, dataBase);
        }
    }

    @Override
    public synchronized void close() {
        if (dataBase != null) dataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the database opened by openDataBase, which is null until that method has run.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return this.dataBase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return this.dataBase;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(getDatabaseFilePath().getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            //database does't exist yet.
            Log.e("sampledev", "Unable to check for DB");
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    // Remove old files
    private void deleteOldDatabase() {
        // Deletes every file in the directory whose name is not exactly DB_NAME.
        for (String databaseFileName : getDatabasePath().list()) {
            if (!DB_NAME.equals(databaseFileName)) {
                (new File(getDatabasePath(), databaseFileName)).delete();
            }
        }
    }

    /**
     * Copies the database parts from the raw resources into the database file, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        File dbPath = getDatabasePath();

        if (!dbPath.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dbPath.mkdir();
        }

        OutputStream myOutput = new FileOutputStream(getDatabaseFilePath());

        // The resource parts are joined byte for byte in this order. Reordering them produces a
        // different file.
        int[] raw_dbs = new int[] {
                R.raw.verb_aa,
                R.raw.verb_ab,
                R.raw.verb_ac,
                R.raw.verb_ad,
                R.raw.verb_ae,
        };

        try {
            for (int raw_db : raw_dbs) {
                InputStream is = context.getResources().openRawResource(raw_db);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    is.close();
                }
            }

            myOutput.flush();
        } finally {
            //Close the streams
            myOutput.close();
        }
    }
}
