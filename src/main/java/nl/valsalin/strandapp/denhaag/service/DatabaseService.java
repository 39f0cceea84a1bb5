/*
 * A process-wide SQLiteOpenHelper singleton for the local database. getInstance creates it lazily,
 * getDatabase opens it, and onCreate builds the Regions table the first time the file is opened.
 */
package nl.valsalin.strandapp.denhaag.service;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import nl.valsalin.strandapp.denhaag.Constant;

/**
 * Owns the local database, which holds the regions synchronised from the API.
 */
public class DatabaseService extends SQLiteOpenHelper {

    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseService instance = null;

    private DatabaseService(Context context) {
        super(context, Constant.DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Locks only while the instance is still null, and checks again inside the lock so two threads
     * cannot each create one.
     */
    public static DatabaseService getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseService.class) {
                if (instance == null) {
                    // The application context is kept, not the caller's, so the long-lived
                    // singleton does not hold on to an activity.
                    instance = new DatabaseService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database, creating it on first use.
     */
    public SQLiteDatabase getDatabase() throws IOException {
        // The database is created and onCreate runs here on first use. Callers must therefore be
        // ready for this to be slow.
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // Turns the unchecked SQLiteException into an IOException, so callers get a checked
            // failure.
            throw new IOException("Could not open " + Constant.DATABASE_FILE_NAME, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // A region is a box given by its top-left and bottom-right corners, plus a point of
        // interest with a title, a position and a zoom level.
        database.execSQL("CREATE TABLE Regions (id INTEGER PRIMARY KEY, title TEXT, top_left_latitude REAL, top_left_longitude REAL, bottom_right_latitude REAL, bottom_right_longitude REAL, poi_title TEXT, poi_latitude REAL, poi_longitude REAL, poi_zoomlevel INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
