/*
 * Shows one message at a time with previous/next paging, a favourite toggle and text sharing.
 * onCreate loads every row of the same table into four parallel lists and turns the "index" extra
 * into the starting position. That position lives in the field i, which every button handler reads
 * and changes. The favourite toggle writes both the in-memory list and the database row, so the
 * two stay in step while the screen is open.
 */
package com.brilanor.GoraUpay;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MessageDetail extends AppCompatActivity {
    ImageView next,previous,like,share;
    TextView tv,tv1;
    SQLiteDatabase db;
    ArrayList<String> titles,catid,details_list,fav;
    /**
     * Zero-based position of the row on screen, kept within 0 to titles.size()-1 by the paging
     * handlers.
     */
    int i;
    LinearLayout adLayout;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        previous=findViewById(R.id.m1);
        next=findViewById(R.id.m2);
        like=findViewById(R.id.m3);
        share=findViewById(R.id.m4);
        tv=findViewById(R.id.textView);
        tv1=findViewById(R.id.textView1);

        adLayout=findViewById(R.id.adlayout);

        //START Ad Mob Banner AD
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
     // Initiate a generic request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load AD into Banner View
        mAdView.loadAd(adRequest);
        // End Ad Mob Banner AD

        db = openOrCreateDatabase(getResources().getString(R.string.db_name),
                SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        final Bundle b=getIntent().getExtras();
        // The extra must be a String holding a decimal integer, and it is treated as 1-based, so
        // "1" shows the first row read from the cursor.
        int id= Integer.parseInt(b.getString("index"));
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
        setTitle(titles.get(id-1));
        i=id-1;
        tv.setText(details_list.get(id-1));
        // The heading numbers from 1, e.g. position 2 shows as "3." followed by the title.
        tv1.setText(String.valueOf(i+1)+"."+titles.get(id-1));
        // Only the exact value "N" counts as not favourite; any other value shows the filled icon.
        if (fav.get(id-1).equals("N")) {
            like.setImageResource(R.drawable.unlike);
        }
        else {
            like.setImageResource(R.drawable.like);
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i++;
                // Clamping at the end re-shows the last entry, e.g. with 5 rows i goes from 4 to 5
                // and back to 4.
                if (i>=titles.size()) {
                    i=titles.size()-1;
                }
                tv.setText(details_list.get(i));
                tv1.setText(String.valueOf(i + 1) + "." + titles.get(i));
                if (fav.get(i).equals("N")) {
                    like.setImageResource(R.drawable.unlike);
                }
                else {
                    like.setImageResource(R.drawable.like);
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i--;
                // At the first entry i stays 0 and the same row is redrawn.
                if (i<0) {
                    i=0;
                }
                tv.setText(details_list.get(i));
                tv1.setText(String.valueOf(i + 1) + "." + titles.get(i));
                if (fav.get(i).equals("N")) {
                    like.setImageResource(R.drawable.unlike);
                }
                else {
                    like.setImageResource(R.drawable.like);
                }

            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list entry is flipped first. The row whose field21 column equals this row's
                // id then gets the same value, so reopening the screen shows the saved state.
                if (fav.get(i).equals("N")) {
                    fav.set(i, "Y");
                    like.setImageResource(R.drawable.like);
                    ContentValues vl = new ContentValues();
                    vl.put(getResources().getString(R.string.fieldfav), "Y");
                    db.update(getResources().getString(R.string.table2), vl,
                            getResources().getString(R.string.field21) + "=?",
                            new String[]{catid.get(i)});
                }
                else {
                    fav.set(i, "N");
                    like.setImageResource(R.drawable.unlike);
                    ContentValues vl = new ContentValues();
                    vl.put(getResources().getString(R.string.fieldfav), "N");
                    db.update(getResources().getString(R.string.table2), vl,
                            getResources().getString(R.string.field21) + "=?",
                            new String[]{catid.get(i)});
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                // The shared text is the title, a blank line, then the details for the current
                // position.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,titles.get(i)+"\n\n"+details_list.get(i));
                startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.shareusing)));
            }
        });
    }
}
