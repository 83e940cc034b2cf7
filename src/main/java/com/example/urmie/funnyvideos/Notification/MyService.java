/*
 * Does all its work in onStartCommand and then stops itself, so it lives only as long as one
 * notification post. On Android 8 and later the channel is created on every start; creating an
 * existing channel again is allowed. The fixed notification id means each new post replaces the
 * previous one instead of stacking.
 */
package com.example.urmie.funnyvideos.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.R;

/**
 * Started by MainActivity's alarm: posts the app's notification, which opens the splash screen,
 * then stops. MainActivity.onResume clears it.
 */
public class MyService extends Service {

    private static final String CHANNEL_ID = "new_videos";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Notification channels exist only from Android 8. On older versions the builder
                // ignores the channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "New videos", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }

                Intent openIntent = new Intent(this, SplashActivity.class);
                // NEW_TASK is needed to start an activity from a service. CLEAR_TOP brings an
                // existing splash screen forward instead of stacking another.
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_logo_mp)
                        .setContentTitle("New videos")
                        .setContentText("New funny videos are waiting for you.")
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when posting failed. START_NOT_STICKY stops the system from restarting the
        // service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }
}
