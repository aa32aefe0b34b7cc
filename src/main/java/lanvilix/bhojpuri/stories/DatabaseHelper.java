/*
 * Copies the bundled story database from the app's assets to the app's database path once, then
 * answers each story query by opening that copy, reading the rows into StoryFields and closing it
 * again. createDataBase must run before any query, because openDataBase asks for read-write access
 * without the create flag, so SQLite throws when the file is missing. No connection is kept
 * between calls: every query opens its own and closes it before returning, so callers share
 * nothing but the file.
 */
package lanvilix.bhojpuri.stories;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    // The stories ship in src/main/assets and are copied to the app's database path.
    private static final String DB_NAME = "bhojpuri_stories.db";
    private final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // A copy already there keeps its bookmarks.
        if (dbFile.exists()) {
            return;
        }
        // On a fresh install the databases folder may not exist yet, and FileOutputStream cannot
        // create it; the result of mkdirs is not checked.
        dbFile.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        byte[] buffer = new byte[4096];
        int length;
        try {
            // read returns -1 at the end of the asset, which ends the loop; with a 4096-byte
            // buffer any other call returns at least one byte.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A half-copied file would pass for the database on the next start.
            dbFile.delete();
            throw e;
        } finally {
            out.close();
            in.close();
        }
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    // One row per story of the category; s_id carries the row's id, which StoryList hands on.
    public List<StoryFields> getStoryList(String sid) {
        // The LIKE pattern matches every s_id that begins with sid, so "bal" matches "bal" and any
        // longer s_id starting with "bal"; a % or _ inside sid also acts as a wildcard. The NULL
        // column leaves each entry's text null, since the list shows only headings.
        return query("SELECT s_head, id, NULL FROM story_mst WHERE s_id LIKE ? ORDER BY id",
                new String[] { sid + "%" });
    }

    public List<StoryFields> getStory(String id, String sid) {
        // The row must match both the category prefix and the id; an id with no row gives an empty
        // list rather than an error, which the reader then shows as a story with no pages.
        return query("SELECT s_head, s_id, s_text FROM story_mst WHERE s_id LIKE ? AND id = ?",
                new String[] { sid + "%", id });
    }

    // Each row selects a story's heading, id and text, in that order.
    private List<StoryFields> query(String sql, String[] args) {
        List<StoryFields> list = new ArrayList<StoryFields>();
        SQLiteDatabase db = openDataBase();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new StoryFields(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        db.close();
        return list;
    }
}
