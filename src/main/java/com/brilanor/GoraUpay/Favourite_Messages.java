/*
 * Lists the messages whose favourite column holds "Y" and opens a detail screen for a tapped row.
 * onCreate loads a banner and an interstitial ad and makes sure the database is ready. On the
 * first launch it builds the database through DBHelper, keyed by a flag in the "status"
 * preferences. It then fills four parallel static lists from one query and binds them to the
 * ListView through mybase. A tap checks connectivity, then either shows the interstitial, whose
 * close callback starts Favourite_MessageDetail, or starts that screen directly with the row
 * position.
 */
package com.brilanor.GoraUpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Favourite_Messages extends AppCompatActivity {
    ListView lv;
    SQLiteDatabase db;
    LinearLayout adLayout;
    AdView mAdView;
    InterstitialAd interstitialAd;
    ConnectivityManager cm;
    NetworkInfo netInfo;
    SharedPreferences sp;
    /**
     * Parallel lists: index i in each holds one column of the i-th matching row, so they must be
     * filled in the same loop to stay aligned. They are static, so they outlive this activity
     * instance and are rebuilt on every onCreate. The "index" extra sent to the detail screen is a
     * position into them.
     */
    static ArrayList<String> titles,catid,detail_list,fav;



    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messages);
        lv = findViewById(R.id.listView);
        adLayout = findViewById(R.id.adlayout);

        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);

        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
        mAdView.loadAd(new AdRequest.Builder().build());
        cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();




        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.idi));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        sp = getSharedPreferences("status", MODE_PRIVATE);
        db = openOrCreateDatabase(getResources().getString(R.string.db_name), SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // The flag defaults to "0", so this block runs only until "1" has been stored. commit()
        // writes it synchronously before DBHelper is built.
        if (!sp.getString("flag", "0").equals("1")) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("flag", "1");
            ed.commit();
            DBHelper dbHelper = new DBHelper(this, getResources().getString(R.string.db_name));
            // The handle opened above is closed before it is replaced by the one from
            // dbHelper.openDatabase(), so only one handle stays in db.
            db.close();
            db = dbHelper.openDatabase();
        }
        // Only the value "Y" is bound as a parameter; the table and column names come from string
        // resources and are joined into the SQL. Because of "select *", the table's column order
        // decides what lands in each list below.
        Cursor cur= db.rawQuery("select *From "+getResources().getString(R.string.table2)+" where "+getResources().getString(R.string.fieldfav)+"=?", new String[]{"Y"});

        titles = new ArrayList<>();
        fav = new ArrayList<>();
        catid = new ArrayList<>();
        detail_list = new ArrayList<>();

        // Columns 0 to 3 go to catid, titles, detail_list and fav. With no matching rows the loop
        // never runs, the lists stay empty and getCount returns 0, so the ListView shows nothing.
        while (cur.moveToNext()){
            catid.add(cur.getString(0));
            titles.add(cur.getString(1));
            detail_list.add(cur.getString(2));
            fav.add(cur.getString(3));
        }
        cur.close();
        // The adapter reads titles directly, so the lists must be filled before setAdapter is
        // called.
        lv.setAdapter(new mybase());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Offline taps only show an alert; the detail screen is never opened without a
                // connection. The network state is read again at each tap.
                netInfo = cm.getActiveNetworkInfo();
                if(netInfo!=null && netInfo.isConnected() && netInfo.isAvailable()){

                    if( interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                    else {
                        Intent i=new Intent(Favourite_Messages.this,Favourite_MessageDetail.class);
                        i.putExtra("index",position);
                        startActivity(i);
                        // finish() takes this list off the back stack, so pressing back on the
                        // detail screen does not return here.
                        finish();
                    }
                    // Registered after show(). The close callback then opens the detail for the
                    // tapped position.
                    interstitialAd.setAdListener(new AdListener() {


                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load requests a new ad, so a later tap may find isLoaded()
                            // true.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdClosed() {
                            Intent i=new Intent(Favourite_Messages.this,Favourite_MessageDetail.class);
                            i.putExtra("index",position);
                            startActivity(i);
                            // The same navigation as the no-ad branch, run once the interstitial
                            // is dismissed.
                            finish();
                        }
                    });}
                else{
                    AlertDialog.Builder alert=new AlertDialog.Builder(Favourite_Messages.this);
                    alert.setTitle(getString(R.string.app_name));
                    alert.setMessage("Please Check Your Internet Connectivity");

                    // The empty listener only lets the button dismiss the dialog; nothing is
                    // retried.
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.show();
                }
            }
        });






    }


    /**
     * Row i shows titles[i]. getItem and getItemId are not used, because the click handler works
     * from position alone.
     */
    class mybase extends BaseAdapter{

        /**
         * Taken from the activity's system services when the adapter is built, and reused for
         * every row.
         */
        private LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position , View convertView, ViewGroup parent) {
            holder h;
            // A new row is inflated only when no recycled view is offered. Its TextView is cached
            // in a holder stored as the tag, so reused rows skip findViewById.
            if(convertView==null){
                h=new holder();
                convertView=inflater.inflate(R.layout.list_row_message,null);
                h.tv= convertView.findViewById(R.id.textView2);



                convertView.setTag(h);

            }
            else {
                h= (holder) convertView.getTag();
            }
            // Set on every call, because a recycled row still shows the title of the position it
            // last held.
            h.tv.setText(titles.get(position));


            return convertView;
        }

        class holder{
            TextView tv;

        }


    }
}
