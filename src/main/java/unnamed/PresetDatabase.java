/*
 * Stores presets in one SQLite table, with the built-in rows inserted when the database file is
 * first created. Reads return rows in _id order and writes find a row by name, so the name works
 * as the key.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// The presets, built-in ones first. Names are unique: insert and update throw on a taken name.
public class PresetDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "presets";
    // EQActivity treats the first ten rows as built in.
    private static final String[] BUILT_IN_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    // In dB, for 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz.
    private static final int[][] BUILT_IN_BANDS = {{3, 0, 0, 0, 3}, {5, 3, -2, 4, 4}, {6, 0, 2, 4, 1},
            {0, 0, 0, 0, 0}, {3, 0, 0, 2, -1}, {4, 1, 9, 3, 0}, {5, 3, 0, 1, 3}, {4, 2, -2, 2, 5},
            {-1, 2, 5, 1, -2}, {5, 3, -1, 3, 5}};

    public PresetDatabase(Context context) {
        // Version 1; SQLiteOpenHelper calls onCreate only when the file does not yet exist, on the
        // first getReadableDatabase or getWritableDatabase.
        super(context, "presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives the built-ins ids 1 to 10 in array order, and later ids always grow,
        // so sorting by _id keeps built-ins first.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
        for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("name", BUILT_IN_NAMES[i]);
            // Bands 0 to 4 of each built-in row go into columns band1 to band5.
            for (int band = 0; band < 5; band++) {
                values.put("band" + (band + 1), BUILT_IN_BANDS[i][band]);
            }
            // Throws instead of returning -1, so a failed seed aborts database creation.
            db.insertOrThrow(TABLE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Preset> getAll() {
        List<Preset> presets = new ArrayList<>();
        // Sorted by _id, so user presets follow the built-ins in the order they were added;
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Preset preset = new Preset();
                preset.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                preset.setBand1(cursor.getInt(cursor.getColumnIndexOrThrow("band1")));
                preset.setBand2(cursor.getInt(cursor.getColumnIndexOrThrow("band2")));
                preset.setBand3(cursor.getInt(cursor.getColumnIndexOrThrow("band3")));
                preset.setBand4(cursor.getInt(cursor.getColumnIndexOrThrow("band4")));
                preset.setBand5(cursor.getInt(cursor.getColumnIndexOrThrow("band5")));
                presets.add(preset);
            }
        }
        return presets;
    }

    public void insert(Preset preset) {
        getWritableDatabase().insertOrThrow(TABLE, null, values(preset, preset.getName()));
    }

    // Writes the preset's bands under newName to the row that has the preset's name.
    public void update(Preset preset, String newName) {
        // A preset whose name matches no row changes nothing; passing the same name as newName
        // just rewrites the bands.
        getWritableDatabase().update(TABLE, values(preset, newName), "name = ?", new String[]{preset.getName()});
    }

    public void delete(Preset preset) {
        // Removes by name only; this method does not check whether the row is a built-in.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{preset.getName()});
    }

    /**
     * The name comes in separately so update can write a new name while matching the old one.
     */
    private static ContentValues values(Preset preset, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("band1", preset.getBand1());
        values.put("band2", preset.getBand2());
        values.put("band3", preset.getBand3());
        values.put("band4", preset.getBand4());
        values.put("band5", preset.getBand5());
        return values;
    }
}
