/*
 * Rebuilds one table from a tab-separated asset on each call to openDatabase and returns the open
 * database. The table and column names all come from string resources, so the SQL and the inserted
 * values agree only while those resources match.
 */
package com.brilanor.GoraUpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds table2 of the named database from the tips that ship in assets/tips.txt: one tip a line,
 * its title, details, fav ("Y" or "N") and category id apart by tabs. Ids run 1..n in line order.
 */
public class DBHelper {
    /**
     * Used both to open the database and to read string resources and the asset.
     */
    Context con;
    String name;

    public DBHelper(Context con, String name) {
        this.con = con;
        this.name = name;
    }

    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = con.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        String table = con.getString(R.string.table2);
        // Because the table is dropped first, every call discards rows changed since the previous
        // call and starts again from the asset.
        db.execSQL("drop table if exists " + table);
        db.execSQL("create table " + table + " (" + con.getString(R.string.field21) + " integer primary key, "
                + con.getString(R.string.fieldtitle) + " text, " + con.getString(R.string.fielddetails) + " text, "
                + con.getString(R.string.fieldfav) + " text, " + con.getString(R.string.field22) + " integer)");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getAssets().open("tips.txt"), "UTF-8"));
            String line;
            int id = 0;
            while ((line = in.readLine()) != null) {
                // A line with fewer than four tab fields makes the f[3] read throw
                // ArrayIndexOutOfBoundsException; extra fields are ignored.
                String[] f = line.split("\t");
                ContentValues vl = new ContentValues();
                // Pre-increment gives the first line id 1 and the second id 2.
                vl.put(con.getString(R.string.field21), ++id);
                vl.put(con.getString(R.string.fieldtitle), f[0]);
                vl.put(con.getString(R.string.fielddetails), f[1]);
                vl.put(con.getString(R.string.fieldfav), f[2]);
                vl.put(con.getString(R.string.field22), f[3]);
                db.insert(table, null, vl);
            }
            in.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
        return db;
    }
}
