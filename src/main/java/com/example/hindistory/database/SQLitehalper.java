/*
 * Stores story rows in a local SQLite database with one table of id, ser_id, name, image and story
 * columns. onCreate builds the table the first time, and onUpgrade drops and rebuilds it when the
 * version changes, which discards every stored row. getAllContact reads every row of a named table
 * into Help_title objects, and updateContact rewrites one row's ser_id by its id.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.hindistory.Help_title;

import java.util.ArrayList;

public class SQLitehalper extends SQLiteOpenHelper {
    public static final String database_name = "HindiStory.db";
    public static final String table_name2 = "hindistory";


    public static final int database_version = 1;
    static String colomnid = "id";
    static String colomnserid = "ser_id";
    static String colomnname = "name";
    public String data;
    int id;
    /**
     * The id column is the integer primary key. getAllContact reads the other four columns by
     * position, so their order here must stay as written.
     */
    public static final String database_create2 = "CREATE TABLE IF NOT EXISTS "
            + table_name2 + "(" + colomnid + " INTEGER PRIMARY KEY," + colomnserid
            + " text ," + colomnname + " text, image text, story text)";

    public SQLitehalper(Context context) {
        super(context, database_name, null, database_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(database_create2);


    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table_name2);
        onCreate(db);


    }

    public ArrayList<Help_title> getAllContact(String table_name) {

        ArrayList<Help_title> contacts = new ArrayList<Help_title>();

        // The table name is put into the query text as passed, so it must name an existing table
        // with this table's column layout.
        String query = "SELECT * FROM " + table_name;
        System.out.println("=========" + query);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Help_title contact = new Help_title();
                Log.e("setId", "==>" + cursor.getString(1));
                Log.e("setName", "==>" + cursor.getString(2));

                // Column 0 (id) is skipped, and indexes 1 to 4 follow the CREATE statement's
                // order.
                contact.setId(cursor.getString(1)); // ser_id
                contact.setName(cursor.getString(2)); // name
                contact.setImagepath(cursor.getString(3));
                contact.setStory(cursor.getString(4));
                contacts.add(contact);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return contacts;
    }

    public void updateContact(int id, String data) {
        SQLiteDatabase db = this.getWritableDatabase();


        // Sets the ser_id of the row with this id; both values are bound as parameters.
        String sql = "UPDATE " + table_name2 + " SET " + colomnserid + "=? WHERE " + colomnid + "=?";

        // If no row has this id, nothing changes and no error is raised.
        db.execSQL(sql, new Object[]{data, id});

    }


}
