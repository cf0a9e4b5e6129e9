/*
 * Creates and upgrades the SQLite file gfiseiasia.db and hands out one shared writable connection.
 * The connection is opened lazily and reopened when closed.
 */
package adr.seasia.gfi.com;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper2 extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    public static final int VERSION = 7;
    /**
     * A single static connection is shared by every caller of getDatabase.
     */
    private static SQLiteDatabase database;
    
    /**
     * Each statement uses IF NOT EXISTS, so running onCreate again from onUpgrade skips any table
     * that still exists.
     */
    public static final String[] CREATE_TABLE = {"create table if not exists Account (PUID text,srcUID text " +
            ", src text " +
            ",registerType " +
            "text" +
            ",registerAcc text" +
            ",game text" +
            ",name text" +
            ",targetSrc text" +
            ",targetSrcuid text" +
            ",cDate INTEGER);",
            "create table if not exists Token(token text,cDate INTEGER);",
            "create table if not exists ThrdData(type text,id text,name text,cDate INTEGER);",
            "CREATE TABLE IF NOT EXISTS Config (game text PRIMARY KEY,privacy DATETIME NULL,cDate DATETIME DEFAULT CURRENT_TIMESTAMP )"};
    
    /**
     * Only these two tables are dropped on upgrade, so ThrdData and Config rows survive a version
     * change.
     */
    private static final String[] TABLE_NAME = {"Account","Token"};
    
    private MyDBHelper2(Context context, SQLiteDatabase.CursorFactory factory, int VERSION)
    {
        super(context, "gfiseiasia.db", factory, VERSION);
    }
    
    public static SQLiteDatabase getDatabase(Context context)
    {
        // A new helper is built only when there is no connection yet or the last one was closed.
        if(database == null || !database.isOpen()){
            database = new MyDBHelper2(context, null, VERSION).getWritableDatabase();
        }
        return database;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (String sql :
                CREATE_TABLE) {
            db.execSQL(sql);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        for (String name :
                TABLE_NAME) {
            db.execSQL("DROP TABLE IF EXISTS " + name);
        }
        // Rebuilds the dropped tables and leaves the kept ones unchanged.
        onCreate(db);
    }
    
    public static String getString(Cursor cursor, String colName)
    {
        // Returns null when the cursor has no column of that name (index -1) instead of reading at
        // that index.
        return cursor.getColumnIndex(colName) == -1 ? null : cursor.getString(cursor.getColumnIndex(colName));
    }
    
}
