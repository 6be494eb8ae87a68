package gcm;

/**
 * Constants shared by the GCM classes; MSG_KEY names the extra read from incoming messages.
 */
public interface ApplicationConstants 
{
	// Project ID of your Google APIs Project
    public static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";
    
    // Server URL to POST the message 
    public static final String APP_SERVER_URL = "http://www.app-server.example/gcm/send_notification.php?shareRegId=true";
    
    // Stop Notifications URL here
    public static final String STOP_NOTIFICATION_URL = "http://www.app-server.example/gcm/stop_notifications.php?shareRegId=true";
    
    // Key of the message in the GCM extras
    public static final String MSG_KEY = "m";

}
