/*
 * Mirrors download progress in a status-bar notification. The listener methods may be called from
 * any thread, because they only queue messages to a Handler on the main Looper. That handler
 * creates, updates or cancels the single notification with id NOTIFY_ID. setFileSize must come
 * first: it stores the divisor for the percentage and queues the creation. Since the handler runs
 * messages in order, the notification exists before any update reaches it.
 */
package com.dalrotia.app.yuris.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.MainActivity;

public class DownloadNotification implements IDownloadListener {

	public static final int NOTIFICATION_CREATE = 0;
	public static final int NOTIFICATION_UPDATE = 1;
	public static final int NOTIFICATION_CANCEL = 2;
	private static final int NOTIFY_ID = 0;

	private final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFICATION_CREATE:
				createNotification();
				break;

			case NOTIFICATION_UPDATE:
				updateNotification(msg.arg1);
				break;

			case NOTIFICATION_CANCEL:
				cancelNotification();
				break;

			default:
				break;
			}
		}
	};

	private final NotificationManager notificationManager;
	private final Context context;
	private Notification notification;
	/**
	 * Divisor for the percentage; it must be nonzero before setCurrentSize runs, since long
	 * division by zero throws.
	 */
	private int fileSize;

	public DownloadNotification(Context context) {
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}

	private void createNotification() {

		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = context.getString(R.string.update_download_tip);
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);
		// The ongoing flag keeps the user from clearing the notification while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentview = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
		contentview.setTextViewText(R.id.appname, tickerText);

		notification.contentView = contentview;

		Intent intent = new Intent(context, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes this intent and the completion intent
		// share one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = contentIntent;

		notificationManager.notify(NOTIFY_ID, notification);
	}

	private void updateNotification(int rate) {

		// Below 100, a fresh RemoteViews replaces the old one with the new percentage. At 100 or
		// more, the custom view is dropped for a standard title and text that clear when tapped.
		if (rate < 100) {
			RemoteViews contentview = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
			contentview.setTextViewText(R.id.tv_progress, rate + "%");
			contentview.setProgressBar(R.id.progressbar, 100, rate, false);
			notification.contentView = contentview;

		} else {

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = null;

			String title = context.getString(R.string.update_success_tip);
			String content = context.getString(R.string.update_success_contecnt_tip);

			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, content , contentIntent);
		}

		notificationManager.notify(NOTIFY_ID, notification);
	}

	private void cancelNotification() {
		notificationManager.cancel(NOTIFY_ID);
	}

	@Override
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
		handler.sendEmptyMessage(NOTIFICATION_CREATE);
	}

	@Override
	public void setCurrentSize(int size) {
		// computed in long so large files do not overflow
		int rate = (int) ((long) size * 100 / fileSize);
		// Example: 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50, carried
		// in arg1.
		handler.obtainMessage(NOTIFICATION_UPDATE, rate, 0).sendToTarget();
	}

	@Override
	public void onFinish() {
		// Cancel removes the notification whatever state the last update left it in.
		handler.sendEmptyMessage(NOTIFICATION_CANCEL);
	}

	@Override
	public void onError() {
		handler.sendEmptyMessage(NOTIFICATION_CANCEL);
	}

	@Override
	public void onInstall() {

	}
}
