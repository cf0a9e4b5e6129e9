/*
 * Serves the Config table of the database handle from MyDBHelper2 through a content provider.
 * onCreate fetches that shared handle, and query, insert and update pass straight to it once
 * getTable has checked that the URI's first path segment is Config. Query ties its cursor to the
 * URI for change notices, while delete and getType do nothing.
 */
package adr.seasia.gfi.com.contentprovider;

import adr.seasia.gfi.com.MyDBHelper2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Serves the Config table (content://com.ConfigProvider/Config/) that Config reads and writes.
 */
public class ConfigProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.ConfigProvider";

    /**
     * Stays null when onCreate fails, so query, insert and update would then throw
     * NullPointerException.
     */
    private SQLiteDatabase database;

    @Override
    public boolean onCreate()
    {
        boolean b = false;

        try
        {
            database = MyDBHelper2.getDatabase(getContext());
            b = true;
        }
        catch (Exception ex)
        {
            Log.e(AUTHORITY,"",ex);
        }

        // False tells Android the provider did not start; the cause is only logged under the
        // authority tag.
        return b;
    }

    private String getTable(Uri uri)
    {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!"Config".equals(table))
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        Cursor c = database.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Observers registered for this URI are told when a change is notified for it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long rowId = database.insert(getTable(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null; row 5 gives
        // .../Config/5.
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Returns the number of rows changed; a null selection updates every row.
        return database.update(getTable(uri), values, selection, selectionArgs);
    }
}
