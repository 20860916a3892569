/*
 * A started and bound service that keeps a foreground notification while work runs. onStartCommand
 * switches on three intent actions. Start creates a NotificationHelper with the given channel tag
 * and id and promotes the service to the foreground. Update changes that notification's title and
 * text, and stop ends the service, whose onDestroy cancels the notification. Updates that arrive
 * before a start are ignored because the helper is still null.
 */
package ru.solranor.sheller;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class OngoingService extends Service {
	private IBinder binder = new ServiceBinder(this);
	private NotificationHelper ongoingNotification = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		String action = intent.getAction();
		
		if (action.equals("ru.solranor.sheller.OngoingService.ACTION_START")) {
			
			startOngoing(intent.getStringExtra("title"), intent.getStringExtra("tag"), intent.getIntExtra("ongoing_id", 0));
			
		} else if (action.equals("ru.solranor.sheller.OngoingService.ACTION_UPDATE")) {
			
			updateOngoing(intent.getStringExtra("title"), intent.getStringExtra("message"));
			
		} else if (action.equals("ru.solranor.sheller.OngoingService.STOP_SERVICE")) {
			
			stopSelf();
			
		}
		
		// START_REDELIVER_INTENT makes the system deliver the last intent again if the process is
		// killed, so a start or update is replayed after a restart.
		return START_REDELIVER_INTENT;
	}

	public void startOngoing(String title, String tag, int id) {
		ongoingNotification = new NotificationHelper(this);
		ongoingNotification.setOngoing(true);
		ongoingNotification.setOnlyAlertOnce(true);
		ongoingNotification.setNotificationId(id);
		ongoingNotification.setChannelId(tag);
		ongoingNotification.createChannel(getText(R.string.executing), title);
		Notification notification = ongoingNotification.show(title, title);
		startForeground(id, notification);
	}
	
	public void updateOngoing(String title, String text) {
		if (ongoingNotification != null) {
			ongoingNotification.update(title, text);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		if (ongoingNotification != null) {
			ongoingNotification.cancel();
		}
	    super.onDestroy();
	}
	
}
