/*
 * A stand-in for the info plugin app (luci.sixsixsix.powerampache2.infoplugin), for development and tests: its
 * content provider answers content://<package>.provider/artist?id=&artist=&mbId= and /song?title=&artist=&album=&mbId=
 * with one row, in the columns the app reads, from its own notes on a few artists; others get no row.
 */
package stubs;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;

public class InfoPluginStub extends ReadOnlyProviderStub {
    private static final Map<String, String> ARTISTS = Map.of(
            "the quiet lakes", "A trio from Bergen who record at the water's edge.",
            "neon harbour", "A Lisbon duo making synth pop since 2015.");

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"artistName", "albumName", "description", "listeners"});
        String artist = String.valueOf(uri.getQueryParameter("artist")), notes = ARTISTS.get(artist.toLowerCase(Locale.ROOT));
        if (notes == null) return cursor;
        String album = uri.getQueryParameter("album");
        if ("artist".equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {artist, null, notes, notes.length() * 100});
        else if ("song".equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {artist, album,
                "\"" + uri.getQueryParameter("title") + "\", from " + album + ". " + notes, notes.length() * 10});
        return cursor;
    }
}
