/*
 * Receives a broadcast, calls MainActivity.enablealarm(context, 60) every time, and posts a
 * notification that opens MainActivity only when the current hour and minute match the check
 * below.
 */
package com.brilanor.GoraUpay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Notification_Service extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;

    public void onReceive(Context context, Intent intent) {
        // This runs before the time check, so it happens on every broadcast, not just the one that
        // posts a notification.
        MainActivity.enablealarm(context,60);
        GregorianCalendar date = new GregorianCalendar();
        int min = date.get(Calendar.MINUTE);
        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so the check matches at 8:10 AM only.
        int hr = date.get(Calendar.HOUR_OF_DAY);
        if (hr == 8 && min == 10) {
            Intent notificationIntent = new Intent(context, MainActivity.class);

            // The task stack places MainActivity's declared parents beneath it, so Back from the
            // opened screen leads through them.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(notificationIntent);

            PendingIntent pendingIntent =
                    stackBuilder.getPendingIntent(
                            0 ,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.setContentTitle(context.getResources().getString(R.string.notification_title))
                    .setContentText(context.getResources().getString(R.string.notification_content))
                    .setTicker(context.getResources().getString(R.string.notification_tricker))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();


            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 means each new notification replaces the one still showing.
            notificationManager.notify(0, notification);
        }
    }
}
