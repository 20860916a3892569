/*
 * Posts, updates and cancels one notification identified by a configurable id, with look and sound
 * set through setters beforehand. On Android 8 and later createChannel turns those settings into a
 * channel. show builds a fresh notification with the same settings, for older versions too, and
 * update reuses the last builder to change only the title and text. The setters should come first,
 * then createChannel, then show. A later show or update replaces the notification with the same
 * id, and cancel removes it.
 */
package ru.solranor.sheller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class NotificationHelper {
    private NotificationManager manager;
    private Context context;
    private Notification.Builder builder;
    /**
     * True gives default importance with no lights, vibration or sound. False gives high
     * importance with lights, vibration and the default sound.
     */
    private boolean silent;
    private int notificationId;
    private String channelId;
    private boolean ledRed;
    private Uri soundUri;
    private boolean ongoing;
    /**
     * Not set in the constructor, so it stays false until its setter is called.
     */
    private boolean onlyAlertOnce;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        silent = true;
        channelId = "proccess_finished";
        notificationId = 1;
        ledRed = false;
        ongoing = false;
    }

    public void setNotificationId(int id) {
        notificationId = id;
    }

    public void setChannelId(String id) {
        channelId = id;
    }

    public void setLedRed(boolean led) {
        ledRed = led;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }
    public void setOnlyAlertOnce(boolean onlyAlertOnce) { this.onlyAlertOnce = onlyAlertOnce; }

    /**
     * Also stores the default notification sound in soundUri, which show reads. Before this runs,
     * show treats the sound as absent.
     */
    public void createChannel(CharSequence name, CharSequence description) {
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform keeps a channel's settings once it is created, so changing silent later
            // does not alter an existing channel with the same id.
            int importance = silent ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description.toString());
            if (!silent) {
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLightColor(ledRed ? Color.RED : Color.BLUE);
                if (soundUri != null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                    channel.setSound(soundUri, audioAttributes);
                }
            } else {
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Always creates a new builder, replacing the one update would reuse.
     */
    public Notification show(String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(text);
        // An ongoing notification is neither removed by a tap nor swipeable.
        builder.setAutoCancel(!ongoing);
        builder.setOngoing(ongoing);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setPriority(silent ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_HIGH);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        PendingIntent pendingIntent;
        // A tap opens the main activity; request code 0 with FLAG_UPDATE_CURRENT reuses one
        // pending intent across calls.
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // These legacy fields matter on versions without channels. When a sound URI was found it
        // is set directly and only vibration comes from the defaults; otherwise both default sound
        // and vibration are used.
        if (!silent) {
            notification.ledARGB = ledRed ? Color.RED : Color.BLUE;
            // On time 1 with off time 0 keeps the LED lit steadily instead of blinking.
            notification.ledOffMS = 0;
            notification.ledOnMS = 1;
            if (soundUri != null) {
                notification.sound = soundUri;
                notification.defaults = Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
        }
        // The lights flag is added to every notification; auto-cancel stays as setAutoCancel chose
        // above, so an ongoing notification is not dismissed by a tap.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        manager.notify(notificationId, notification);
        return notification;
    }

    public void cancel() {
        manager.cancel(notificationId);
    }

    /**
     * Falls back to show when nothing has been built yet. Otherwise only the title and text
     * change, and the timestamp set by the last show is kept.
     */
    public Notification update(String title, String text) {
        if (builder != null) {
            builder.setContentTitle(title);
            builder.setContentText(text);
            Notification notification = builder.build();
            manager.notify(notificationId, notification);
            return notification;
        } else return show(title, text);
    }
}
