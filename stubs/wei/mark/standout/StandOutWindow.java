// Stand-in for the StandOut library: a service that shows floating windows over other apps. A
// subclass fills each window and gives its size; show and close start the service with an action
// and a window id, and the service runs in the foreground while a window is open.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

	public static final int DEFAULT_ID = 0;
	static final String ACTION_SHOW = "SHOW", ACTION_CLOSE = "CLOSE", EXTRA_ID = "id";

	private final SparseArray<Window> windows = new SparseArray<Window>();

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
	}

	public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getCloseIntent(context, cls, id));
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int id = intent.getIntExtra(EXTRA_ID, DEFAULT_ID);
		if (ACTION_SHOW.equals(intent.getAction()))
			show(id);
		else if (ACTION_CLOSE.equals(intent.getAction()))
			close(id);
		return START_NOT_STICKY;
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	public void show(int id) {
		if (windows.get(id) != null)
			return;
		final Window window = new Window(this);
		createAndAttachView(id, window);
		final StandOutLayoutParams params = getParams(id, window);
		int flags = getFlags(id);
		if ((flags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0)
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if ((flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0)
			window.setOnTouchListener(new View.OnTouchListener() {
				float lastX, lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						params.x += (int) (event.getRawX() - lastX);
						params.y += (int) (event.getRawY() - lastY);
						windowManager().updateViewLayout(window, params);
					}
					lastX = event.getRawX();
					lastY = event.getRawY();
					return true;
				}
			});
		windowManager().addView(window, params);
		windows.put(id, window);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("standout", getAppName(),
				NotificationManager.IMPORTANCE_LOW));
		Notification.Builder notification = new Notification.Builder(this, "standout")
				.setSmallIcon(getAppIcon()).setContentTitle(getAppName())
				.setContentText(getPersistentNotificationMessage(id)).setOngoing(true);
		Intent tap = getPersistentNotificationIntent(id);
		if (tap != null)
			notification.setContentIntent(PendingIntent.getService(this, id, tap,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		startForeground(1, notification.build());
	}

	public void close(int id) {
		Window window = windows.get(id);
		if (window == null)
			return;
		windowManager().removeView(window);
		windows.remove(id);
		if (windows.size() == 0) {
			stopForeground(true);
			stopSelf();
		}
	}

	/** x and y are offsets from the centre of the screen; CENTER is no offset. */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public static final int CENTER = 0;

		/**
		 * Unlike the StandOut library, whose params anchor windows at the top left and treat
		 * CENTER as a marker value, this stub always uses centre gravity and an overlay window
		 * type.
		 */
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
			super(w, h, TYPE_APPLICATION_OVERLAY, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.CENTER;
			x = xpos;
			y = ypos;
		}
	}
}
