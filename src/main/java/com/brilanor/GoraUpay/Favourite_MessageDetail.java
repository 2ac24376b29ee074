/*
 * Lets the user move through the favourite messages, share one as plain text, or toggle its
 * favourite flag. A toggle is written both to the shared list and to a SQLite table whose name,
 * columns and database name come from string resources. Unliking removes the entry from the lists
 * at once and shows the one before it. When nothing remains before it, the favourites list
 * activity is opened again and this one finishes. The back button also reopens that list activity
 * rather than only closing this one.
 */
package com.brilanor.GoraUpay;

import android.content.ContentValues;
import android.content.Intent;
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

/**
 * Shows one favourite message at a time from the static lists in Favourite_Messages. detail_list,
 * titles and fav are read at the same index, so they must stay aligned. It needs an int extra
 * "index".
 */
public class Favourite_MessageDetail extends AppCompatActivity {
    ImageView share;
    ImageView next,previous,like;
    TextView tv,tv1;
    /**
     * Opened once in onCreate, with CREATE_IF_NECESSARY, and used by the like listener to store
     * each toggle.
     */
    SQLiteDatabase db;
    int index;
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
        mAdView=new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        db=this.openOrCreateDatabase(getResources().getString(R.string.db_name),SQLiteDatabase.CREATE_IF_NECESSARY,null);
        // Without extras, getExtras() returns null and this line throws. The value must be a valid
        // position in all four lists.
        index=getIntent().getExtras().getInt("index");
        tv.setText(Favourite_Messages.detail_list.get(index));
        // The heading is numbered from 1, so index 2 shows as "3." followed by its title.
        tv1.setText(String.valueOf(index+1)+"."+Favourite_Messages.titles.get(index));
        // Only the exact string "N" counts as not a favourite, and any other value shows the
        // filled like icon.
        if(Favourite_Messages.fav.get(index).equals("N"))
            like.setImageResource(R.drawable.unlike);
        else
            like.setImageResource(R.drawable.like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Favourite_Messages.fav.get(index).equals("N")){
                    // The in-memory flag is set before the table update, so the icon and list
                    // change even if the update matches no row.
                    Favourite_Messages.fav.set(index,"Y");
                    like.setImageResource(R.drawable.like);
                    ContentValues vl=new ContentValues();
                    vl.put(getResources().getString(R.string.fieldfav),"Y");
                    // The row is matched on its id, the catid entry, through a bound parameter.
                    db.update(getResources().getString(R.string.table2),vl,getResources().getString(R.string.field21)+"=?",new String[]{Favourite_Messages.catid.get(index)});
                }
                else{
                    like.setImageResource(R.drawable.unlike);
                    ContentValues vl=new ContentValues();
                    vl.put(getResources().getString(R.string.fieldfav),"N");
                    db.update(getResources().getString(R.string.table2),vl,getResources().getString(R.string.field21)+"=?",new String[]{Favourite_Messages.catid.get(index)});
                    // Unliking removes the entry from all four lists, then steps back one so the
                    // earlier entry is shown. For example, removing at index 3 shows index 2.
                    Favourite_Messages.fav.remove(index);
                    Favourite_Messages.titles.remove(index);
                    Favourite_Messages.detail_list.remove(index);
                    Favourite_Messages.catid.remove(index);
                    index--;
                    // Reached only when the removed entry was at index 0. This also covers the
                    // case where the lists are now empty, since no entry remains to show.
                    if(index<0) {
                        Intent i = new Intent(Favourite_MessageDetail.this, Favourite_Messages.class);
                        startActivity(i);
                        finish();
                    }
                    else{
                        tv.setText(Favourite_Messages.detail_list.get(index));
                        tv1.setText(String.valueOf(index+1)+"."+Favourite_Messages.titles.get(index));
                        if(Favourite_Messages.fav.get(index).equals("N"))
                            like.setImageResource(R.drawable.unlike);
                        else
                            like.setImageResource(R.drawable.like);
                    }
                }
            }
        });
        // This listener steps forward and stops at the last entry of titles.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                if(index>=Favourite_Messages.titles.size())
                    index=Favourite_Messages.titles.size()-1;
                tv.setText(Favourite_Messages.detail_list.get(index));
                tv1.setText(String.valueOf(index+1)+"."+Favourite_Messages.titles.get(index));
                if(Favourite_Messages.fav.get(index).equals("N"))
                    like.setImageResource(R.drawable.unlike);
                else
                    like.setImageResource(R.drawable.like);
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index--;
                // Stops at the first entry, so pressing previous on index 0 shows the same message
                // again.
                if(index<0)
                    index=0;
                tv.setText(Favourite_Messages.detail_list.get(index));
                tv1.setText(String.valueOf(index+1)+"."+Favourite_Messages.titles.get(index));
                if(Favourite_Messages.fav.get(index).equals("N"))
                    like.setImageResource(R.drawable.unlike);
                else
                    like.setImageResource(R.drawable.like);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text made of the title, a blank line, then the message body, with
                // the subject from the string resource subject.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Favourite_Messages.titles.get(index)+"\n\n"+Favourite_Messages.detail_list.get(index));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareusing)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the favourites list activity is started as a new
        // activity and this one is finished.
        super.onBackPressed();
        Intent i=new Intent(this,Favourite_Messages.class);
        startActivity(i);
        finish();
    }
}
