/*
 * A stand-in for the lyrics plugin app (luci.sixsixsix.powerampache2.lyricsplugin), for development and tests: its
 * content provider answers content://<package>.provider/lyrics?title=&artist=&album= with one row, column "lyrics",
 * from its own few songs; a song it does not know gets no row.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;

public class LyricsPluginStub extends ReadOnlyProviderStub {
    private static final Map<String, String> LYRICS = Map.of(
            "the quiet lakes/surface", "Still water over stone\nthe lake keeps what it is told",
            "neon harbour/arrival", "Lights along the pier\nthe ferry brings us here");

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"lyrics"});
        String lyrics = LYRICS.get((uri.getQueryParameter("artist") + "/" + uri.getQueryParameter("title")).toLowerCase(Locale.ROOT));
        if ("lyrics".equals(uri.getLastPathSegment()) && lyrics != null) cursor.addRow(new Object[] {lyrics});
        return cursor;
    }
}

/** A plugin's provider only answers queries. */
abstract class ReadOnlyProviderStub extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
