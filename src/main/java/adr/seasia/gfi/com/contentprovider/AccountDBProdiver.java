/*
 * Exposes the SDK's account database through a content provider under AUTHORITY. onCreate opens a
 * writable database through MyDBHelper and reports success only if that worked. query picks the
 * table from the first path segment of the URI, accepting just Account or ThrdData, and returns a
 * cursor sorted by srcuid unless the caller gives an order. The cursor is registered for change
 * notification on the queried URI.
 */
package adr.seasia.gfi.com.contentprovider;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.MyDBHelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class AccountDBProdiver extends ContentProvider
{
    public static final String AUTHORITY = "com.AccountDBProdiver";
    /**
     * Codes returned by uriMatcher; query uses only the two ALL codes, to apply projectionMap.
     */
    static final int AccountALL = 1;
    static final int AccountBY_GAME = 2;
    static final int ThrdDataALL = 11;
    static final int ThrdDataBY_GAME = 12;

    // 在 UriMatcher 物件裡設定每個 Uri
    // #號為萬用字元，配合數字使用
    private static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "/Account", AccountALL);
        uriMatcher.addURI(AUTHORITY, "/#",AccountBY_GAME);
        uriMatcher.addURI(AUTHORITY, "/ThrdData", ThrdDataALL);
        uriMatcher.addURI(AUTHORITY, "/#",ThrdDataBY_GAME);
    }

    private static Map<String, String> projectionMap;
    private Context context;
    private SQLiteDatabase database;


    @Override
    public boolean onCreate()
    {
        boolean b = false;

        try
        {
            context = getContext();
            MyDBHelper dbHelper = new MyDBHelper(context, null, MyDBHelper.VERSION, null);
            // Any exception here is logged and onCreate returns false, leaving database unset for
            // later queries.
            database = dbHelper.getWritableDatabase();
            b = true;

        }
        catch (Exception ex)
        {
            Log.e(AUTHORITY,"",ex);
        }

       return b;

    }

    public AccountDBProdiver setContext(Context context)
    {
        this.context = context;
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        String sqlSortOrder = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!"Account".equals(table) && !"ThrdData".equals(table))
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        queryBuilder.setTables(table);

        switch (uriMatcher.match(uri))
        {
            case AccountALL:
                queryBuilder.setProjectionMap(projectionMap);
                break;
            case ThrdDataALL:
                queryBuilder.setProjectionMap(projectionMap);
                break;
        }

        // A null or empty sortOrder falls back to srcuid, so the queried table is expected to have
        // a srcuid column.
        if (sortOrder == null || sortOrder.isEmpty())
        {
            sqlSortOrder = "srcuid";
        }
        else
        {
            sqlSortOrder = sortOrder;
        }
        Cursor c = queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sqlSortOrder);
        // Uses getContext rather than the context field, which setContext may have replaced;
        // observers of this URI are told when the cursor's data changes.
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
        return null;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public void shutdown()
    {

    }


}
