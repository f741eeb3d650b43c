/*
 * Wraps a SQLite file with two tables: contact_table, one row per contact name with an enabled
 * flag in bool, and custom, holding send and receive text pairs per contact. Each method opens its
 * own helper and connection and closes the connection before returning. addUsername and deletename
 * broadcast "txt" with extra "update" on the local broadcast manager so the listener service
 * reloads its contacts; no other method broadcasts. addUsername, getnames, deletename and
 * getusermodel catch and drop every exception, while updateuser and the custom-table methods let
 * exceptions reach the caller.
 */
package message.reply.auto.whats;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class database {

    private Context context;

    public database(Context context) {
        this.context = context;
    }

    public void addUsername(String name) {
        try {
            storage storage = new storage(context);
            SQLiteDatabase db = storage.getWritableDatabase();
            // Looks for a row with this exact name; a contact is inserted only when none is found,
            // and starts enabled with bool 1.
            Cursor cursor = db.query(storage.table_name, null, storage.contact_name + "=?", new String[]{name}, null, null, null);
            if(cursor.getCount()==0){
                ContentValues contentValues=new ContentValues();
                contentValues.put(storage.contact_name,name);
                contentValues.put(storage.bool,1);
                db.insert(storage.table_name,null,contentValues);

            }

            Log.d("datalog","adding username - "+name+" count "+cursor.getCount());
            db.close();
            cursor.close();
            // Sent even when the name already existed, so the service reloads either way.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("txt").putExtra("txt", "update"));
        } catch (Exception ignored) {
        }
    }

    public ArrayList<String> getnames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            storage storage = new storage(context);
            SQLiteDatabase db = storage.getWritableDatabase();
            // Rows come back in the table's natural order. On any error the names read so far are
            // returned, which may be none.
            Cursor cursor = db.query(storage.table_name, new String[]{storage.contact_name}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            db.close();
            cursor.close();
            Log.d("datalog","names size "+names.size());
        } catch (Exception ignored) {
        }
        return names;
    }

    public void deletename(String name) {
        try {
            storage storage = new storage(context);
            SQLiteDatabase db = storage.getWritableDatabase();
            // Removes every row with this name. Custom pairs stay; user_adapter deletes them
            // separately with deleteallcustom.
            db.delete(storage.table_name, storage.contact_name + "=?", new String[]{name});
            db.close();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("txt").putExtra("txt", "update"));
        } catch (Exception ignored) {
        }

    }
    
    public  List<usermodel> getusermodel() {
        List<usermodel> list = new ArrayList<>();
        try {
             storage storage=new storage(context);
             SQLiteDatabase db=storage.getWritableDatabase();
             Cursor cursor=db.query(storage.table_name,new String[]{storage.contact_name,storage.bool},null,null,null,null,null);
             while (cursor.moveToNext()){
                 Log.d("cursorlog"," user "+cursor.getString(0)+" int "+cursor.getInt(1));
                 // Column 0 is the name and column 1 the flag, following the order of the
                 // projection.
                 list.add(new usermodel(cursor.getString(0),cursor.getInt(1)));
             }
             db.close();
             cursor.close();
        }catch (Exception ignored){
        }
            Log.d("sizelog",String.valueOf(list.size()));
            return list;
    }

    /**
     * Any value other than 0 stores 1. Every row with this name is updated, and no broadcast is
     * sent, so the caller must send "update" itself.
     */
    public void updateuser(int enabled, String name) {
        if (enabled == 0) {
            Log.d("userlog", "username " + name + "     Int " + enabled);

            storage storage=new storage(context);
            SQLiteDatabase db=storage.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put(storage.bool,0);
            db.update(storage.table_name,contentValues,storage.contact_name+"=?",new String[]{name});
            db.close();
        } else {
            Log.d("userlog", "username " + name + "     Int " + enabled);
            storage storage=new storage(context);
            SQLiteDatabase db=storage.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put(storage.bool,1);
            db.update(storage.table_name,contentValues,storage.contact_name+"=?",new String[]{name});
            db.close();
        }
    }

    public void addcustom(String contact, String send, String receive) {
            storage storage=new storage(context);
            SQLiteDatabase db=storage.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put("contact",contact);
            contentValues.put("send",send);
            contentValues.put("receive",receive);
            // Each call inserts a new row, so the same contact and send text can be stored more
            // than once.
            db.insert("custom",null,contentValues);
            db.close();
    }
    public List<model> getCustom(String contact){
        storage storage=new storage(context);
        SQLiteDatabase db=storage.getReadableDatabase();
        Cursor cursor=db.query("custom",null,"contact=?",new String[]{contact},null,null,null);
        List<model> models=new ArrayList<>();
        while (cursor.moveToNext()){
            // Columns follow the creation order _id, contact, send, receive, so index 2 is send
            // and 3 is receive, passed to model in that order.
            models.add(new model(cursor.getString(2),cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return models;
    }
    public void deleteallcustom(String contact){
        storage storage=new storage(context);
        SQLiteDatabase db=storage.getWritableDatabase();
        db.delete("custom","contact=?",new String[]{contact});
        db.close();
    }
    public void deletecustom(String contact,String send){
        storage storage=new storage(context);
        SQLiteDatabase db=storage.getWritableDatabase();
        db.delete("custom","contact=? AND send=?",new String[]{contact,send});
        db.close();
    }

    /**
     * Opens or creates data.db at version 1; onCreate builds both tables only when the file is
     * first created.
     */
    private class storage extends SQLiteOpenHelper {
        private static final int version = 1;
        private static final String dbname = "data.db";
        private static final String table_name = "contact_table";
        private static final String id = "_id";
        private static final String contact_name = "contact";
        private static final String bool = "bool";
        private String create_table = "CREATE TABLE " + table_name + "(" + id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                contact_name + " TEXT, " + bool + " INTEGER" + ");";
        private String create_table_custom = "CREATE TABLE custom(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact TEXT, send TEXT, receive TEXT);";

        public storage(Context context) {
            super(context, dbname, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(create_table);
            db.execSQL(create_table_custom);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

        }
    }
}
