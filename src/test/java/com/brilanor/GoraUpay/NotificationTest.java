/*
 * Robolectric tests of the daily alarm that HomeActivity and MainActivity schedule for 8:10 local
 * time, and of what happens when it fires. Each test moves the local clock by installing a default
 * time zone whose offset puts the current moment at a chosen second of the day. Times are seconds
 * since local midnight, so 29400 is 8:10 and 72600 is 20:10.
 */
package com.brilanor.GoraUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Captured once when the class loads, before any test changes the default zone, so restoreZone
     * can put it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = context.getSystemService(AlarmManager.class);
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Picks a time zone in which the local time of day is now the given second of the day. */
    private static void localTimeIs(int secondOfDay) {
        long utc = System.currentTimeMillis() / 1000 % 86400;
        // Wraps the wanted minus actual second into the range of minus to plus twelve hours. For
        // example, UTC at 10:00 (36000) and a wanted 7:00 (25200) give an offset of -10800 s.
        long offset = Math.floorMod(secondOfDay - utc + 43200, 86400) - 43200;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 1000, "test"));
    }

    private ScheduledAlarm theAlarm() {
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm must be pending, so a schedule that added an alarm instead of
        // replacing it fails here.
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    private void assertSetForTheNextTenPastEight(long secondsAhead) {
        ScheduledAlarm alarm = theAlarm();
        // Allows three seconds of slack for the time between scheduling and this check.
        assertEquals(secondsAhead, (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0, 3);
        Calendar at = Calendar.getInstance();
        // Adding half a second makes a trigger just before the minute still read as 8:10 rather
        // than 8:9.
        at.setTimeInMillis(alarm.getTriggerAtMs() + 500);
        assertEquals("8:10", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals(Notification_Service.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private void fire() throws Exception {
        // Sends the alarm's pending intent directly, then idles the main looper so the receiver
        // runs.
        theAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchingSetsOneAlarmForTenPastEightLaterTheSameDay() {
        localTimeIs(7 * 3600);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // At 7:00 the next 8:10 is 4200 seconds away.
        assertSetForTheNextTenPastEight(29400 - 7 * 3600);
    }

    @Test
    public void afterTenPastEightTheAlarmIsReplacedForTheNextDay() {
        localTimeIs(9 * 3600);
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.enablealarm(context, 100);
        // At 9:00 today's 8:10 has passed, so the alarm must land 83400 seconds ahead, tomorrow.
        assertSetForTheNextTenPastEight(29400 + 86400 - 9 * 3600);
    }

    @Test
    public void atTenPastEightTheAlarmPostsTheNotificationThatOpensTheImages() throws Exception {
        localTimeIs(29400);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Firing 20 seconds into 8:10 must still post, and the next alarm must then be one day
        // minus those 20 seconds away.
        localTimeIs(29400 + 20);
        fire();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.notification_title), shadowOf(posted).getContentTitle().toString());
        assertEquals(context.getString(R.string.notification_content), shadowOf(posted).getContentText().toString());
        assertEquals(context.getString(R.string.notification_tricker), posted.tickerText.toString());
        // The content intent may hold a back stack; its last intent is the screen the notification
        // opens.
        Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertSetForTheNextTenPastEight(86400 - 20);
    }

    @Test
    public void atAnotherMinuteTheAlarmPostsNothingButReschedules() throws Exception {
        localTimeIs(29400 + 80);
        Robolectric.buildActivity(HomeActivity.class).setup();
        fire();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertSetForTheNextTenPastEight(86400 - 80);
    }

    @Test
    public void theRepeatingAlarmFiresEveryMinuteIntoTheReceiverWhichPostsNothingAtTenPastEightInTheEvening()
            throws Exception {
        localTimeIs(72600 + 20);
        HomeActivity.enablealarm(context);
        // HomeActivity.enablealarm sets a repeating alarm with a one-minute interval rather than a
        // one-off.
        assertEquals(60 * 1000, theAlarm().getIntervalMs());
        fire();
        // Firing it leaves a second alarm scheduled beside the repeating one, and at 20:10 nothing
        // is posted.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
