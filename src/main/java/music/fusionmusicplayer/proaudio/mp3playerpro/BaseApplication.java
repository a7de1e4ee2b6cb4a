/*
 * Application subclass that, at process start, keeps the application context in a static field and
 * starts the Facebook SDK and its app event logging.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class BaseApplication extends MultiDexApplication {

	public static Context appContext = null;


	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

	}
}
