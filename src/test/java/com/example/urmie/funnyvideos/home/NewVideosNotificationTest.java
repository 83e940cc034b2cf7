/*
 * Opens MainActivity and takes the alarm it scheduled. The alarm should be an RTC_WAKEUP alarm due
 * now whose PendingIntent starts MyService. The test then starts MyService by hand with that
 * intent, expects one notification, and expects a pause and resume of home to clear it.
 */
package com.example.urmie.funnyvideos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.Notification.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The home screen's alarm starts MyService, whose notification the home screen clears on resume. */
@RunWith(RobolectricTestRunner.class)
public class NewVideosNotificationTest {

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
    }

    @Test
    public void alarmRunsTheServiceAndResumeClearsItsNotification() {
        // Taken before setup so the trigger time can be bounded: no later than the check and at
        // most one second before the test began.
        long before = System.currentTimeMillis();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() && alarm.getTriggerAtMs() >= before - 1000);
        // The shadow exposes whether the PendingIntent targets a service and the intent saved in
        // it.
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isServiceIntent());
        Intent start = operation.getSavedIntent();
        assertEquals(MyService.class.getName(), start.getComponent().getClassName());

        // The service is built and started by hand with the saved intent and start id 1, since
        // firing the alarm is not simulated here.
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());

        // Resuming home should cancel the notification the service posted, leaving none.
        home.pause().resume();
        assertEquals(0, notifications.size());
    }
}
