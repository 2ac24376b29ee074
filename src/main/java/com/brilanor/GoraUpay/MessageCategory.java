/*
 * Shows a list of category rows read from the bundled SQLite table and opens MessageDetail when
 * one is tapped. onCreate places a banner ad and starts loading an interstitial. It makes sure the
 * database is ready, using DBHelper on the first run as tracked by a flag in the "status"
 * preferences. It then copies each row's columns 0 to 3 into four parallel lists that share one
 * index. The mybase adapter renders titles from those lists, and the click listener gates
 * navigation on network state and on the interstitial.
 */
package com.brilanor.GoraUpay;

import android.app.AlertDialog;
import android.content.Context;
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

public class MessageCategory extends AppCompatActivity {
    SQLiteDatabase db;
    ListView lv;
    /**
     * Parallel lists filled from the same cursor row, so position n in each describes the same
     * row; they must always be added to together and read with the same index.
     */
    ArrayList<String> titles,details_list,fav,catid;
    SharedPreferences sp;
    LinearLayout adLayout;
    ConnectivityManager cm;
    NetworkInfo netInfo;
    InterstitialAd interstitialAd;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_category);
        lv=findViewById(R.id.listView);
        adLayout=findViewById(R.id.adlayout);
        //START Ad Mob Banner AD
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(mAdView);
      mAdView.setAdListener(new ToastAdListener(MessageCategory.this));
      // Initiate a general request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load AD into Banner View
        mAdView.loadAd(adRequest);
        // End Ad Mob Banner AD

        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();
        interstitialAd = new InterstitialAd(MessageCategory.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.idi));
        // The interstitial is requested once here; later loads come from the listener attached in
        // the click handler, after the ad closes or fails.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        sp=getSharedPreferences("status",MODE_PRIVATE);
        db = openOrCreateDatabase(getResources().getString(R.string.db_name),
                SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        // Any value other than "1", including the "0" default on a first run, takes this branch.
        // The flag is committed before DBHelper is built. The handle opened above is closed and
        // replaced by the one DBHelper returns, so every later query uses that handle.
        if (!sp.getString("flag","0").equals("1")) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("flag", "1");
            ed.commit();
            DBHelper dbHelper = new DBHelper(MessageCategory.this,getResources().getString(R.string.db_name));
            db.close();
            db = dbHelper.openDatabase();
        }

        // Columns are read by position: 0 is the id later sent as "index", 1 the title, 2 the
        // details and 3 the favourite mark.
        Cursor cur=db.rawQuery("select *From "+getResources().getString(R.string.table2),null);
        titles=new ArrayList<String>();
        catid=new ArrayList<String>();
        details_list=new ArrayList<String>();
        fav=new ArrayList<String>();
         while (cur.moveToNext())
         {
             catid.add(cur.getString(0));
             titles.add(cur.getString(1));
             details_list.add(cur.getString(2));
             fav.add(cur.getString(3));
         }
        cur.close();
        lv.setAdapter(new mybase());
        // Clicking Listview for MSG List

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                // The network state is read again at each tap.
                netInfo = cm.getActiveNetworkInfo();
                // All three checks must pass; a null NetworkInfo, meaning no active network, goes
                // straight to the alert.
                if (netInfo!=null && netInfo.isConnected() && netInfo.isAvailable()
                  ) {
                    // When the ad is ready it is shown and navigation waits for onAdClosed;
                    // otherwise MessageDetail opens at once. The id sent is column 0 as a String,
                    // which MessageDetail parses and treats as a 1-based position, e.g. id "3"
                    // selects list entry 2.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    else {
                        Intent i = new Intent(MessageCategory.this, MessageDetail.class);
                        i.putExtra("index", catid.get(index));
                        startActivity(i);
                    }
                    // A new listener is attached on each tap, replacing the previous one, so the
                    // index it captures is the one from the latest tap. Both closing and failing
                    // request a fresh ad, so one can be ready for the next tap.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialAd.loadAd(new AdRequest.Builder().build());

                        }

                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());

                            Intent i = new Intent(MessageCategory.this, MessageDetail.class);
                            i.putExtra("index", catid.get(index));
                            startActivity(i);
                        }
                    });
                }
                else
                {
                    // Without a network nothing opens; the OK button only dismisses the dialog.
                    AlertDialog.Builder alert=new AlertDialog.Builder(MessageCategory.this);
                    alert.setTitle(getString(R.string.app_name));
                    alert.setMessage("Please Check Your Internet Connectivity");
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

    class mybase extends BaseAdapter
    {
        private LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return titles.size();
        }

        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the click listener uses its index against
            // catid instead.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            holder h;
            // Rows are recycled: a row is inflated and its TextView cached in the tag only when
            // convertView is null, otherwise the cached holder is reused.
            if (convertView==null) {
                h = new holder();
                convertView = inflater.inflate(R.layout.list_row, null);
                h.tv = convertView.findViewById(R.id.textView2);
                convertView.setTag(h);
            }
            else
            {
                h=(holder)convertView.getTag();
            }
                h.tv.setText(titles.get(position));
            return convertView;
        }
        class holder
        {
            TextView tv;
        }
    }
}
