// Stand-in for the phone's media store, which the host provides (not Android's own provider). It
// keeps the rows inserted into any of its tables, answers each insert with the row's content Uri
// and hands out a writable file for a row, as MediaStore.Images.Media.insertImage needs.
// The tests and the start runner register it under the authority "media" in place of
// Robolectric's, which takes only inserts of newer Android versions.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, ++lastId);
        rows.put(row, new ContentValues(values));
        return row;
    }

    /**
     * The rows of a table, or the one row a row's Uri names, with the given columns.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Uri row : matching(uri)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = projection[i].equals("_id") ? ContentUris.parseId(row) : rows.get(row).get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Uri> matching = matching(uri);
        for (Uri row : matching) {
            rows.get(row).putAll(values);
        }
        return matching.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Uri> matching = matching(uri);
        rows.keySet().removeAll(matching);
        return matching.size();
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString("mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        row.put("_data", file.getPath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private List<Uri> matching(Uri uri) {
        List<Uri> matching = new ArrayList<>();
        for (Uri row : rows.keySet()) {
            if (row.equals(uri) || row.toString().startsWith(uri + "/")) {
                matching.add(row);
            }
        }
        return matching;
    }
}
