/*
 * Home screen with five image buttons, a banner ad and the daily notification alarm. onCreate
 * loads the banner, arms the alarm through enablealarm(Context, int), then wires each button.
 * Three buttons open other activities, one opens the moreapp link and one calls rateus. The two
 * static enablealarm overloads schedule broadcasts to Notification_Service with different request
 * codes, so they keep separate PendingIntents.
 */
package com.brilanor.GoraUpay;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HomeActivity extends AppCompatActivity {
    ImageView tips, about, moreapp, rate;
    ImageView fav;
    /**
     * Seconds in a day, used to wrap the wait around to the next day's ALARM_TIME.
     */
    public static final int DAY_TIME = 86400;
    /**
     * Seconds after midnight for the daily alarm; 29400 s is 8:10, when Notification_Service posts.
     */
    public static int ALARM_TIME = 29400;

    LinearLayout adLayout;
    AdView mAdView;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);









        tips = findViewById(R.id.images_main);

        about = findViewById(R.id.about_main);
        moreapp = findViewById(R.id.more_main);
        rate = findViewById(R.id.rate_main);
        fav=findViewById(R.id.favourite_main);


        adLayout=findViewById(R.id.adlayout);
        mAdView=new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);

        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
        mAdView.loadAd(new AdRequest.Builder().build());


        // Runs on every launch. Request code 1 with FLAG_UPDATE_CURRENT yields the same
        // PendingIntent each time, so AlarmManager replaces the pending alarm rather than adding
        // another.
        enablealarm(this,100);

        tips.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,MessageCategory.class));

                }
        });

        about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(HomeActivity .this,AboutUS.class));


            }
        });
moreapp.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {


        // The link text comes from R.string.moreapp and is handed to whatever app handles
        // ACTION_VIEW for it.
        Uri uri = Uri.parse(getString(R.string.moreapp));
        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent2);

    }
});
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateus();

            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,Favourite_Messages.class));
            }
        });


    }


    /**
     * Schedules a repeating RTC_WAKEUP broadcast to Notification_Service every 1000 * 60 = 60 000
     * ms, one minute. The start time is built from fixed calendar fields, not from the current
     * time.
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
     * so alerttime * 1000 is at most 86 400 000 and fits in an int.
     */
    public static void enablealarm(Context con, int second) {
        Calendar c = Calendar.getInstance();
        // Seconds since midnight, 0 to 86399. At 09:00:00 this is 32400, which is not below 29400,
        // so alerttime = 29400 + 86400 − 32400 = 83400 s. At 01:00:00 alerttime = 29400 − 3600 =
        // 25800 s.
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
        // The offset is added to a fresh clock reading rather than to c.
        long l = calendar.getTimeInMillis() + alerttime * 1000;

        amAlarm.set(AlarmManager.RTC_WAKEUP, l, piAlarm);
    }
    public void rateus() {

        // Opens store_url_1 plus the package name. If no activity handles that URI, startActivity
        // throws ActivityNotFoundException and store_url_2 plus the package name is opened
        // instead.
        Uri uri = Uri.parse(getString(R.string.store_url_1) + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.store_url_2) + getPackageName())));
        }
    }


}
