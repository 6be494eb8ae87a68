/*
 * Handles one GCM intent on the IntentService worker thread. It reads the extras and the message
 * type, turns a send error, a server-side deletion or an ordinary message into one status-bar
 * notification, then releases the wake lock taken by GcmBroadcastReceiver. sendNotification builds
 * its visible text from the extras field that onHandleIntent sets, so it must only run after that
 * field is assigned. Tapping the notification opens MainActivity with the message text.
 */
package gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talmelio.newlovetimes.R;

import nlt.MainActivity;

public class GCMNotificationIntentService extends IntentService {
	
	/**
	 * A fixed id is passed to notify(), so each new notification replaces the one already shown
	 * rather than stacking.
	 */
	public static final int notifyID = 9001;
    NotificationCompat.Builder builder;
    Bundle extras;

    public GCMNotificationIntentService() {
        // The string names the worker thread that IntentService creates.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
    	
    	// Stored in a field because sendNotification reads it again for the content text.
    	extras = intent.getExtras();
        GoogleCloudMessaging gcmInstance = GoogleCloudMessaging.getInstance(this);
        String messageType = gcmInstance.getMessageType(intent);
        
        // An empty bundle skips all three branches and goes straight to releasing the wake lock; a
        // message type matching none of the three branches also posts nothing.
        if (!extras.isEmpty()) 
        {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } 
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) 
            {
                sendNotification("Deleted messages on server: " + extras.toString());
            } 
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) 
            {
            	// Expects an ordinary message to carry a value under MSG_KEY, since toString() is
            	// called on what get returns.
            	String msg = extras.get(ApplicationConstants.MSG_KEY).toString();
                sendNotification(msg);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
    	
    	// OPEN MAIN ACTIVITY ON CLICK OF NOTIFICATION
    	Intent resultIntent = new Intent(this, MainActivity.class);
    	// The msg argument reaches the user only through this extra; the visible text below is
    	// built from the extras field instead.
    	resultIntent.putExtra("msg", msg);
    	// Request code 0 with FLAG_ONE_SHOT, so this PendingIntent can be sent only once.
    	PendingIntent resultPendingIntent =
    	    PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
    	
    	// Gets an instance of the NotificationManager service
    	NotificationManager mNotificationManager =
    	    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	NotificationCompat.Builder mNotifyBuilder;
    	
    	mNotifyBuilder = new NotificationCompat.Builder(this)
    	    .setContentTitle("Sample Magazine")
    	    .setContentText("You've missed " + extras.get(ApplicationConstants.MSG_KEY) + " posts - check them out now!")
    	    .setSmallIcon(R.drawable.ic_launcher);
    	
    	// Set pending intent
    	mNotifyBuilder.setContentIntent(resultPendingIntent);
    	
    	// Set Vibrate, Sound and Light
    	int defaults = 0;
    	
    	// The flags are OR-ed together so that lights, vibration and sound all use the system
    	// defaults.
    	defaults = defaults | Notification.DEFAULT_LIGHTS;
    	defaults = defaults | Notification.DEFAULT_VIBRATE;
    	defaults = defaults | Notification.DEFAULT_SOUND;
    	
    	mNotifyBuilder.setDefaults(defaults);
    	
    	// Set Notification Content
    	mNotifyBuilder.setContentText("You've missed " + extras.get(ApplicationConstants.MSG_KEY) + " posts - check them out now!");
    	
    	// Removes the notification when the user taps it.
    	mNotifyBuilder.setAutoCancel(true);
    	
    	// Build Notification with Notification Manager
    	mNotificationManager.notify(notifyID, mNotifyBuilder.build());
    }
}
