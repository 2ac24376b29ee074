/*
 * Main grid screen: shows 186 numbered drawables in a GridView, with a navigation drawer, a banner
 * ad and an interstitial. onCreate sets up the ads, arms the daily alarm, builds the drawer,
 * resolves the drawable ids by name and binds them through mybase, which loads each image with
 * Glide. A tap checks connectivity, then either shows the interstitial or opens DetailDisplay
 * directly, passing the grid position as the "i" extra. The interstitial's close callback reloads
 * it and opens DetailDisplay. The drawer menu routes to about, feedback, rating and more-apps
 * actions, and the toolbar's home button toggles the drawer.
 */
package com.brilanor.GoraUpay;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {



    GridView grid;
    ArrayList<Integer> drawableIds;
    static boolean drawertoggle=false;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    InterstitialAd interstitialAd;
    public static final int DAY_TIME = 86400;
    /**
     * Same scheduling constants as in HomeActivity. Both classes arm the alarm with request code 1
     * for Notification_Service, so re-arming from either one replaces the other's pending alarm.
     */
    public static int ALARM_TIME = 29400;
    LinearLayout adLayout;
    AdView mAdView;
    ConnectivityManager cm;
    NetworkInfo netInfo;


    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        grid = findViewById(R.id.gridView);


        toolbar = findViewById(R.id.toolbar);
        adLayout=findViewById(R.id.adlayout);


        cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();

        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);

        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
        mAdView.loadAd(new AdRequest.Builder().build());



        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.idi));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        enablealarm(this,100);


        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.drawer_header);
        drawerLayout = findViewById(R.id.activity_main_dl);
        navigationView = findViewById(R.id.navigation_view);
        // Passing null turns off tinting, so menu icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Opening and closing the drawer is driven by onOptionsItemSelected from the toolbar's
        // home button.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);



        drawableIds=new ArrayList<>();
        // Resolves drawables named g1 to g186 in order, so grid position p holds g(p+1); position
        // 0 holds g1. getIdentifier returns 0 for a name that does not exist, and that 0 is still
        // added, so positions stay aligned.
        for (int i = 1; i <=186; i++) {

            int id =getResources().getIdentifier("g"+String.valueOf(i),"drawable",getPackageName());
            drawableIds.add(id);
        }

        grid.setAdapter(new mybase());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Offline taps only show an alert, and DetailDisplay is not opened. The network
                // state is read again at each tap.
                netInfo = cm.getActiveNetworkInfo();
                if(netInfo!=null && netInfo.isConnected() && netInfo.isAvailable()){
                    if( interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                    else {

                        Intent intent=new Intent(MainActivity.this,DetailDisplay.class);
                        intent.putExtra("i",position);
                        // Unlike the favourites list, this activity is not finished, so back
                        // returns to the grid.
                        startActivity(intent);}

                    // Replaced on every connected tap; the callback captures that tap's position.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load requests a new ad, so a later tap may find one loaded.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdClosed() {
                            // Requests the next ad before navigating, because an interstitial that
                            // has been shown cannot be shown again. Later taps can then show a
                            // fresh one.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent=new Intent(MainActivity.this,DetailDisplay.class);
                            intent.putExtra("i",position);
                            startActivity(intent);
                        }
                    });
                }else{
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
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

    /**
     * Grid adapter: position p shows the drawable drawableIds[p]. getItem and getItemId return
     * null and 0, because the tap handler uses only the position.
     */
    class mybase extends BaseAdapter{


        private LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return drawableIds.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final holder h;
            // A cell is inflated only when no recycled view is offered. Its ImageView is kept in a
            // holder stored as the tag.
            if(convertView==null){
                h=new holder();

                convertView=inflater.inflate(R.layout.row_layout,null);


                h.iv=convertView.findViewById(R.id.img);



                convertView.setTag(h);


            }
            else{
                h=(holder)convertView.getTag();
            }

            // Runs on every call, so a recycled cell is given the image for its new position.
            // thumbnail(0.5f) first shows a half-size version, and DiskCacheStrategy.ALL caches
            // both the source and the transformed image.
            Glide.with(MainActivity.this)
                    .load(drawableIds.get(position))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(h.iv);

            return convertView;
        }

        class holder{
            ImageView iv;

        }
    }


    /**
     * Schedules a repeating RTC_WAKEUP broadcast to Notification_Service every 60 000 ms. The
     * start time comes from fixed calendar fields rather than the current time.
     */
    public static void enablealarm(Context con) {

        Intent myIntent = new Intent(con, Notification_Service.class);
        AlarmManager alarmManager = (AlarmManager) con.getSystemService(ALARM_SERVICE);
        // Request code 0 with a broadcast PendingIntent, separate from the request-code-1 alarm
        // below.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(con, 0, myIntent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.APRIL);
        calendar.set(Calendar.YEAR, 2016);
        calendar.set(Calendar.DAY_OF_MONTH, 05);

        calendar.set(Calendar.HOUR_OF_DAY, 04);
        calendar.set(Calendar.MINUTE, 04);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.AM_PM, Calendar.PM);


        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60, pendingIntent);


    }

    /**
     * Arms a one-shot alarm at the next ALARM_TIME. alerttime always lies between 1 and 86400 s,
     * so alerttime * 1000 fits in an int.
     */
    public static void enablealarm(Context con, int second) {
        Calendar c = Calendar.getInstance();
        // Seconds since midnight. At 09:00:00 this gives 32400, so alerttime = 29400 + 86400 −
        // 32400 = 83400 s. At 01:00:00 it gives 29400 − 3600 = 25800 s.
        int seconds = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        int alerttime;

        // seconds until the next ALARM_TIME of the day
        if (seconds < ALARM_TIME)
            alerttime = ALARM_TIME - seconds;
        else
            alerttime = ALARM_TIME + (DAY_TIME - seconds);

        Intent alertintent = new Intent(con, Notification_Service.class);
        PendingIntent piAlarm = PendingIntent.getBroadcast(con, 1, alertintent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amAlarm = (AlarmManager) con.getSystemService(ALARM_SERVICE);
        GregorianCalendar calendar = new GregorianCalendar();
       long l = calendar.getTimeInMillis() + alerttime * 1000;

        amAlarm.set(AlarmManager.RTC_WAKEUP, l, piAlarm);
    }



    /**
     * Each branch compares the item id with one drawer menu entry. Returning false means the
     * tapped item is not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(MainActivity.this, AboutUS.class));

        } else if (item.getItemId() == R.id.feedback) {
            feedback();

        } else if (item.getItemId() == R.id.rate) {
            rateus();

        }else if(item.getItemId() == R.id.moreapp){
            Uri uri = Uri.parse(getString(R.string.moreapp));
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent2);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the toolbar's navigation icon. A tap closes the drawer if it is
        // open at the start edge and otherwise opens it.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

/**
 * Opens store_url_1 plus the package name, and falls back to store_url_2 plus the package name
 * when no activity can handle the first URI.
 */
public void rateus(){
    Uri uri = Uri.parse(getString(R.string.store_url_1) + getPackageName());
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
        startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.store_url_2) + getPackageName())));
    }
}

    /**
     * Builds an ACTION_SEND intent whose recipient, subject and body come from string resources.
     * The type "plain/text" decides which apps appear in the chooser, and the user picks one.
     */
    public void feedback(){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_feedback_subject));
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_feedback_message));
        email.setType("plain/text");
        startActivity(Intent.createChooser(email,"Choose an Email :"));

    }

    }
