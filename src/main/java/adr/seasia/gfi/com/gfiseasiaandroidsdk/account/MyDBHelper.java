/*
 * Opens one SQLite file for the whole process and builds its schema from whichever IDB the caller
 * passes. getDatabase keeps the writable handle in a static field and constructs a new helper only
 * when there is none or the last one was closed. onCreate and onUpgrade then ask that IDB for its
 * statements and table names.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    /**
     * Shared by all callers, so the IDB passed to getDatabase only matters on the call that opens
     * the database.
     */
    private static SQLiteDatabase database;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which drops the
     * listed tables and loses their rows.
     */
    public static final int VERSION = 7;
    private String _dbName;
    private IDB _dbObj;
    public MyDBHelper(Context context, SQLiteDatabase.CursorFactory factory,int version,IDB dbObj) {
        super(context, "gfiseiasia.db", factory, version);
        setDbObj(dbObj);
    }
    public static SQLiteDatabase getDatabase(Context context,IDB dbObj){
        if (database==null || !database.isOpen()){
            database = new MyDBHelper(context, null, VERSION,dbObj).getWritableDatabase();
        }
        return database;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String str: this.getDbObj().getCREATE_TABLE()){
            db.execSQL(str);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for(String dbName :this.getDbObj().getDBName()){
            db.execSQL("DROP TABLE IF EXISTS " + dbName);
        }
        onCreate(db);
    }
    public static String getString(Cursor cursor,String colName){

        // getColumnIndex returns -1 for a name missing from the result, and that case becomes null
        // instead of an exception.
        return cursor.getColumnIndex(colName) == -1?null:cursor.getString(cursor.getColumnIndex(colName));
    }

    public IDB getDbObj() {
        return _dbObj;
    }

    public void setDbObj(IDB dbObj) {
        this._dbObj = dbObj;
    }
}
