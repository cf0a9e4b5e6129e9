/*
 * Stores SDK accounts, a single login token and third-party records in three SQLite tables. Each
 * public method takes this object's monitor and opens the shared database through MyDBHelper,
 * passing itself so the helper can build the schema from CREATE_TABLE. It runs its statements and
 * closes the handle in finally, so the next call opens it again. The two update methods act as
 * upserts: updateAccount falls back to insertAccount when no row matched, and updateThrdData
 * checks for an existing row first. Reads sort by cDate descending, so the first row is the most
 * recent.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.account;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountDAO implements IDB{
    /**
     * Passed to MyDBHelper on every database open, so it must be set before any query, either by
     * the Context constructor or by setContext.
     */
    private Context _context;
    private static String TAG=AccountDAO.class.getSimpleName();
    /**
     * Schema run by MyDBHelper.onCreate; "if not exists" lets the statements run again without
     * error. cDate holds epoch milliseconds and is the sort key for every newest-first read, and
     * because SQLite names are case-insensitive, the queries' "cdate" and "srcuid" match these
     * columns.
     */
    public static final String[] CREATE_TABLE=new String[]{"create table if not exists " +
            "Account (" +
            "PUID text," +
            "srcUID text , " +
            "src text ," +
            "registerType text," +
            "registerAcc text," +
            "game text," +
            "name text," +
            "targetSrc text," +
            "targetSrcuid text," +
            "cDate INTEGER" +
            ");",
            "create table if not exists " +
            "Token(" +
            "token text," +
            "cDate INTEGER" +
            ");",
            "create table if not exists " +
            "ThrdData(" +
            "type text," +
            "id text," +
            "name text," +
            "cDate INTEGER" +
            ");"};
    /**
     * Leaves _context null, so setContext has to be called before any database method.
     */
    protected AccountDAO(){

    }
    public AccountDAO(Context context){
        this.setContext(context);
    }

    /**
     * Writes a new row without checking for an existing one. registerType and registerAcc are
     * never set here, so they stay NULL, and targetSrc is left out when it is null. Returns true
     * only when insertOrThrow yields a row id; a SQLException is logged and gives false.
     */
    @Deprecated
    public boolean insertAccount(Account account) {
        synchronized (this) {
            ContentValues cv = new ContentValues();
            cv.put("PUID", account.getPUID());
            cv.put("srcUID",account.getSrcUID());
            cv.put("src",account.getSrc().toString());
            cv.put("game", account.getGame());
            cv.put("name",account.getName());
            if (account.getTargetSrc()!=null){
                cv.put("targetSrc",account.getTargetSrc().toString());
            }
            cv.put("targetSrcuid",account.getTargetSrcuid());
            // Stamping the current time makes this row the newest for every cDate-ordered read.
            cv.put("cDate", new Date().getTime());
            SQLiteDatabase db = MyDBHelper.getDatabase(getContext(), this);
            try {
                if (db.insertOrThrow("Account", null, cv) != -1) {
                    return true;
                }
            }catch (SQLException sexp){
                Log.e(this.getClass().getName(),"",sexp);
            } finally {
                close(db);
            }
            return false;
        }
    }

    public boolean insertToken(String token) {
        synchronized (this) {
            ContentValues cv = new ContentValues();
            cv.put("token", token);
            cv.put("cDate", new Date().getTime());
            SQLiteDatabase db = MyDBHelper.getDatabase(getContext(), this);
            try {
                // Deleting every row before the insert keeps at most one token stored; if the
                // insert then fails, the table is left empty.
                db.delete("Token",null,null);
                if (db.insertOrThrow("Token", null, cv) != -1) {
                    return true;
                }
            }catch (SQLException sexp){
                Log.e(this.getClass().getName(),"",sexp);
            } finally {
                close(db);
            }
            return false;
        }
    }

    /**
     * Only reached from updateThrdData, after it finds no row with the same type and id.
     */
    private boolean insertThrdData(ThrdData data) {
        synchronized (this) {
            ContentValues cv = new ContentValues();
            cv.put("type", data.getType().toString());
            cv.put("id",data.getId());
            cv.put("name", data.getName());
            cv.put("cDate", new Date().getTime());
            SQLiteDatabase db = MyDBHelper.getDatabase(getContext(), this);
            try {
                if (db.insertOrThrow("ThrdData", null, cv) != -1) {
                    return true;
                }
            }catch (SQLException sexp){
                Log.e(this.getClass().getName(),"",sexp);
            } finally {
                close(db);
            }
            return false;
        }
    }

    /**
     * Builds one Account per row and closes the cursor in finally, even when valueOf throws on an
     * unknown src. A column missing from the result reads as null through MyDBHelper.getString.
     */
    private List<Account> cursorToAccountAndClose(Cursor cursor){
        List<Account> accounts= new ArrayList<>();
        try{
            while (cursor.moveToNext()) {
                Account acc=new Account(
                        QuickRegisterType.valueOf(MyDBHelper.getString(cursor,"src"))
                        ,MyDBHelper.getString(cursor,"srcUID"),
                        MyDBHelper.getString(cursor,"PUID"),
                        MyDBHelper.getString(cursor,"CUID"),
                        MyDBHelper.getString(cursor,"registerAcc")
                ).setGame(MyDBHelper.getString(cursor,"game")).setName(MyDBHelper.getString(cursor,"name"))
                        ;
                // The guard is needed because Enum.valueOf throws NullPointerException on a null
                // name, and targetSrc may be stored as NULL.
                if (MyDBHelper.getString(cursor,"targetSrc")!=null){
                    acc.setTargetSrc(QuickRegisterType.valueOf(MyDBHelper.getString(cursor,"targetSrc"))).setTargetSrcuid(MyDBHelper.getString(cursor,"targetSrcuid"));
                }
                accounts.add(acc);
            }
        }finally {
            cursor.close();
        }
        return accounts;
    }

    private List<ThrdData> cursorToThrdDataClose(Cursor cursor){
        List<ThrdData> thrdDatas= new ArrayList<>();
        try{
            while (cursor.moveToNext()) {
                ThrdData thrdData=new ThrdData().setType(
                        QuickRegisterType.valueOf(MyDBHelper.getString(cursor,"type"))
                ).setId(MyDBHelper.getString(cursor,"id")).setName(MyDBHelper.getString(cursor,"name"));
                ;
                thrdDatas.add(thrdData);
            }
        }finally {
            cursor.close();
        }
        return  thrdDatas;
    }
    /**
     * Returns every account, newest first; an empty table gives an empty list.
     */
    public List<Account> selectAccounts() {
        List<Account> accounts= new ArrayList<>();
        synchronized (this){
            Cursor cus =null;
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            try {
                cus = db.rawQuery("SELECT * from Account order by cdate desc", null);
                accounts = cursorToAccountAndClose(cus);
            }finally {
                if (cus!=null){
                    cus.close();
                }
                close(db);
            }
        }
        return accounts;
    }
    /**
     * With no rows, reading from the unpositioned cursor fails and is caught and logged, so an
     * empty table or any error returns the empty-string default.
     */
    public String selectLatestToken(){
        Cursor cus =null;
        String retToken="";
        synchronized (this){
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            try {
                cus = db.rawQuery("SELECT token from Token order by cDate desc", null);
                cus.moveToFirst();
                retToken=MyDBHelper.getString(cus,"token");
            }catch (Exception ex){
                Log.e(this.getClass().getName(),"",ex);
            }finally {
                if (cus!=null){
                    cus.close();
                }
                close(db);
            }
        }
        return retToken;
    }
    /**
     * Loads all accounts and filters in memory, keeping the newest-first order. The nested lock is
     * allowed because Java monitors are reentrant.
     */
    public List<Account> getAccount(QuickRegisterType type,String game){
        List<Account> retaccounts=new ArrayList<>();
        List<Account> accounts;
        synchronized (this)
        {
            accounts= this.selectAccounts();
        }
        for (Account acc:accounts){
            if (acc.getSrc()==type && acc.getGame().equals(game)){
                retaccounts.add(acc);
            }
        }
        return retaccounts;
    }

    /**
     * Returns the newest row matching all three keys, or null when none match. The helper has
     * already closed the cursor, so only the database is closed here.
     */
    public Account selectAccountByTypeGameAndId(QuickRegisterType src, String srcuid, String game) {
        synchronized (this) {
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            try {
                String selectQuery = "SELECT * FROM Account WHERE src=? and srcuid=? and game=? order by cdate desc";
                Cursor cursor = db.rawQuery(selectQuery, new String[] {src.toString(),srcuid,game});
                List<Account> datas=cursorToAccountAndClose(cursor);
                if (datas.size()==0)return null;
                return datas.get(0);
            }finally {
                close(db);
            }
        }
    }
    /**
     * Unlike the lookup above, this does not check for an empty result: datas.get(0) throws
     * IndexOutOfBoundsException when no row matches, which the declared Exception covers.
     */
    public Account getLatestAccount(QuickRegisterType src, String game)throws Exception {
        synchronized (this) {
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            String selectQuery = "SELECT * FROM Account WHERE src=? and game=? order by cdate desc";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selectQuery, new String[] {src.toString(),game});
                List<Account> datas=cursorToAccountAndClose(cursor);
                return datas.get(0);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                close(db);
            }
        }
    }
    /**
     * Returns the newest record for this type and id, or null if there is none.
     */
    public ThrdData selectThrdDataByTypeAndId(QuickRegisterType type,String id) {
        synchronized (this) {
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            String selectQuery = "SELECT * FROM ThrdData WHERE type=? and id=? order by cdate desc";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selectQuery, new String[] {type.toString(),id});
                List<ThrdData> datas=cursorToThrdDataClose(cursor);
                if (datas.size()==0)return null;
                return datas.get(0);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                close(db);
            }
        }
    }
    /**
     * Matches rows on src, srcuid and game and overwrites name, targetSrc and targetSrcuid; null
     * fields are written as SQL NULL, clearing the stored value. cDate is not touched, so ordering
     * keeps the first insert time. Example: two matching rows return 2, and no match plus a
     * successful insert returns 1.
     */
    public int updateAccount(Account data) {
        synchronized (this) {
            int result=0;
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            try {
                ContentValues cv = new ContentValues();
                if (data.getName()!=null){
                    cv.put("name", data.getName());
                }else {
                    cv.putNull("name");
                }
                if (data.getTargetSrc()!=null){
                    cv.put("targetSrc",data.getTargetSrc().toString());
                }else {
                    cv.putNull("targetSrc");
                }
                if (data.getTargetSrcuid()!=null){
                    cv.put("targetSrcuid",data.getTargetSrcuid());
                }else {
                    cv.putNull("targetSrcuid");
                }
                if (cv.size()>0) {
                    result = db.update("Account", cv, "src = ? and srcuid=? and game=?",
                            new String[]{data.getSrc().toString(), data.getSrcUID(), data.getGame()});
                }
                // no existing row was updated, so insert a new one
                if (result==0){
                    if (this.insertAccount(data)){
                        result=1;
                    }
                }
            }finally {
                close(db);
            }
            return result;
        }
    }
    /**
     * The select runs first and closes its own handle, and only then is a second one opened for
     * the update. On the insert path db stays null, which close ignores. An update also refreshes
     * cDate; the result is 1 or 0 after an insert, or else the number of rows updated.
     */
    public int updateThrdData(ThrdData data) {
        synchronized (this) {
            SQLiteDatabase db=null;
            try {
                ContentValues cv = new ContentValues();
                cv.put("type", data.getType().toString());
                cv.put("id",data.getId());
                cv.put("name", data.getName());
                cv.put("cDate", new Date().getTime());
                if (selectThrdDataByTypeAndId(data.getType(),data.getId())==null){
                    if (insertThrdData(data)){
                        return 1;
                    }
                    return 0;
                }
                db= MyDBHelper.getDatabase(getContext(),this);
                return db.update("ThrdData", cv, "type = ? and id=?", new String[]{data.getType().toString(),data.getId()});
            }finally {
                close(db);
            }
        }
    }
    /**
     * Deletes every row that has the same src, game and srcUID, and returns how many were removed.
     */
    public int deleteAccount(Account account){
        synchronized (this) {
            SQLiteDatabase db= MyDBHelper.getDatabase(getContext(),this);
            try {
                return db.delete("Account", " src=? and game=? and srcUID=?",
                        new String[]{account.getSrc().toString(), account.getGame(), account.getSrcUID()});
            }finally {
                close(db);
            }
        }
    }

    /**
     * Closing the shared handle makes isOpen false, so the next MyDBHelper.getDatabase call builds
     * a new helper and opens the file again. The null check covers updateThrdData's insert path,
     * where no handle was opened.
     */
    private void close(SQLiteDatabase db) {
        if (db!=null) {
            synchronized (db) {
                db.releaseReference();
                db.close();
            }
        }
    }

    /**
     * These are the tables MyDBHelper.onUpgrade drops before it recreates the schema.
     */
    @Override
    public String[] getDBName() {
        return new String[]{"Account","Token"};
    }

    @Override
    public String[] getCREATE_TABLE() {
        return CREATE_TABLE;
    }

    public Context getContext() {
        return _context;
    }

    public void setContext(Context context) {
        this._context = context;
    }
}
