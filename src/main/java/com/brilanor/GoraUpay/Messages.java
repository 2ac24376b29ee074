/*
 * Lists the messages of one category and opens MessageDetail on a tap. The category id arrives as
 * the "index" extra. It selects the message rows by field22 and the category's own row by field21,
 * whose column 1 becomes the screen title. Message rows fill three parallel static lists, the
 * adapter shows their details text, and the click handler sends the tapped row's id onward.
 */
package com.brilanor.GoraUpay;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Messages extends AppCompatActivity {
    SQLiteDatabase db;
    ListView lv;
    LinearLayout adLayout;
    /**
     * Static, so these lists belong to the class rather than to one screen; each onCreate replaces
     * them with new lists.
     */
    static ArrayList<String> details_list,fav,mid;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        Bundle b=getIntent().getExtras();
        // This title is replaced below by column 1 of the category row.
        setTitle(b.getString("title"));
        lv=findViewById(R.id.listView);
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
        final String catid=b.getString("index");
        Cursor cur=db.rawQuery("select *From "+getResources().getString(R.string.table2)
                +" where "+getResources().getString(R.string.field22)+"=?",
                new String[]{catid});

        Cursor cur1=db.rawQuery("select *From "+getResources().getString(R.string.table2)
                +" where "+getResources().getString(R.string.field21)+"=?",
                new String[]{catid});
        // This needs at least one row matching catid, and only the first such row is used.
        cur1.moveToNext();
        setTitle(cur1.getString(1));
        cur1.close();
        details_list=new ArrayList<String>();
        fav=new ArrayList<String>();
        mid=new ArrayList<String>();
        // The column positions differ from the category query: 0 goes to mid, 2 to details_list,
        // 3 to fav.
        while (cur.moveToNext())
        {
           details_list.add(cur.getString(2));
            fav.add(cur.getString(3));
            mid.add(cur.getString(0));
        }
        cur.close();
        lv.setAdapter(new mybase());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent i=new Intent(Messages.this,MessageDetail.class);
                // Sends the tapped row's id as a String, together with the category id as a
                // String.
                i.putExtra("index",mid.get(index));
                i.putExtra("catid",catid);
                startActivity(i);
            }
        });
    }

    class mybase extends BaseAdapter
    {
        private LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return details_list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            holder h;
            if (convertView==null) {
                h = new holder();
                // Same recycling pattern as the category list, but with the message row layout,
                // and it shows the details text rather than a title.
                convertView = inflater.inflate(R.layout.list_row_message, null);
                h.tv = convertView.findViewById(R.id.textView2);
                convertView.setTag(h);
            }
            else
            {
                h=(holder)convertView.getTag();
            }
            h.tv.setText(details_list.get(position));
            return convertView;
        }
        class holder
        {
            TextView tv;
        }
    }
}
