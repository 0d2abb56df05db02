/*
 * Schedules a one-shot wake-up alarm eight minutes ahead on devices below Android O, then checks
 * the local FriendBDD store and the network and, when allowed, runs task2. task2 posts the user id
 * and the four stored amis, message, visite and flash totals to a web endpoint off the main
 * thread, and keeps the reply body in the shared result field. Back on the main thread it reads
 * new counts and totals from the JSON reply and saves each positive category's total. It then
 * posts a notification for each category whose total grew, opening that category's screen. The
 * service fields carry state from onStartCommand to the task.
 */
package friend.max.com.dating;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Serviceeee extends Service {
	/**
	 * Per-category values loaded from FriendBDD in onStartCommand. A category can be notified only
	 * while its value is 0, and no fetch starts when none of the four is 0.
	 */
	int visite,flash,message,amis;
	Boolean testeur;
	JSONObject json_data;
	InputStream is = null;
	StringBuilder sb = null;
	/**
	 * Written by doInBackground and read by onPostExecute. AsyncTask runs the two in that order,
	 * so the reply is visible on the main thread.
	 */
	String result = null;

	/**
	 * Counts parsed from the reply. Each one gates its category: nothing is stored or notified for
	 * a category whose count is 0 or less.
	 */
	int amisCount,messageCount,visiteCount,flashCount;
	Context ctx;
	/**
	 * The amis, message, visite and flash totals arrive as strings and go through Integer.parseInt
	 * before being stored or compared.
	 */
	String amisText,messageText,visiteText,flashText,userfacebook;
	int idmess2;
	public AsyncTask<String, String, Void> notifTask;
	
	/**
	 * Shared by every notification builder and by the channel registered for it on Android O and
	 * later.
	 */
	String CHANNEL_ID = "my_channel_01";


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	boolean TESTFINAL;

	@Override
	public void onCreate() {
		super.onCreate();
		TESTFINAL = false;

		// Every FriendBDD, Fonction and Intent call in this class, including those in task2, uses
		// this context.
		ctx=getBaseContext();

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int versionSdk    = Build.VERSION.SDK_INT;

		// On Android O and later the whole method is skipped: no alarm is set, no fetch runs, and
		// START_STICKY is still returned.
		if (versionSdk < Build.VERSION_CODES.O) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent alarmIntent = new Intent(this,MyAlarmReceiver.class);
			// Request code 0 and flags 0 give the same PendingIntent on every run, so
			// AlarmManager.set replaces any pending alarm instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,alarmIntent,0);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.MINUTE, 8);
			// The alarm is one-shot and wakes the device. Nothing in this class repeats it.
			alarmManager.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),
					pendingIntent);

			// userfacebook is still null when the four per-category lookups below run, so they are
			// called with a null user.
			userfacebook=null;
			visite=0;
			flash=0;
			message=0;
			amis=0;
			try{
				FriendBDD friendBdd = new FriendBDD(ctx);
				friendBdd.open();
				visite=friendBdd.getvisitee(userfacebook);
				flash=friendBdd.getflash(userfacebook);
				message=friendBdd.getmessage(userfacebook);
				amis=friendBdd.getamis(userfacebook);
				friendBdd.close();
			} catch(Exception e){
				visite=0;
				flash=0;
				message=0;
				amis=0;
			}
			try{
				FriendBDD friendBdd = new FriendBDD(ctx);
				friendBdd.open();
				userfacebook=friendBdd.getidfacebook();
				friendBdd.close();
			} catch(Exception c){
				userfacebook=null;
				visite=10;
				flash=10;
				message=10;
				amis=10;
			}

			notifTask = new task2();

			if (notifTask.getStatus() == AsyncTask.Status.FINISHED || notifTask.getStatus() != AsyncTask.Status.RUNNING) {
				boolean wifiOrMobile = Fonction.haveNetworkConnection(ctx);

				if (wifiOrMobile == true)

				{
					boolean connectedOrConnecting=Fonction.moireseau(ctx);
					// For example, with a connection, a loaded user id and visite=0, flash=1,
					// message=1, amis=1, the task runs. It then notifies only the visite category,
					// if that total grew.
					if ((connectedOrConnecting==true) && (userfacebook != null)&& ((visite == 0)||(flash == 0)||(message == 0)||(amis == 0))) {
						try {
							// Any exception from execute is swallowed, and the service still
							// returns START_STICKY.
							notifTask.execute();
						} catch (Exception e) {

						}
					}
				}


			}
		}

		// START_STICKY makes the system recreate the service after killing it and call
		// onStartCommand again, possibly with a null intent. The intent isn't read here.
		return Service.START_STICKY;

	}

    /**
     * Returns true only when there is an active network that is connected or connecting. It
     * returns false when there is no active network.
     */
    public static boolean moireseau(Context ctx) {
        ConnectivityManager cm;
        NetworkInfo networkInfo;
        cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
	/**
	 * One instance is created per onStartCommand and executed at most once. doInBackground does
	 * the database read and HTTP post, and onPostExecute does the parsing, storing and notifying
	 * on the main thread.
	 */
	public class task2 extends AsyncTask<String, String, Void> {
		boolean res;
		/**
		 * Per-instance list. Since each instance executes once, it ends up holding exactly one set
		 * of the six form fields.
		 */
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		@Override
		protected void onCancelled() {
			super.onCancelled();
			notifTask.cancel(true);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			testeur=false;
			res=false;
			// Clearing result means a failed run cannot leave an earlier reply for onPostExecute
			// to act on.
			result=null;

		}
		@Override
		protected Void doInBackground(String... arg0) {
			try {

				FriendBDD friendBdd = new FriendBDD(ctx);
				friendBdd.open();
				// These stored totals are sent to the server. onPostExecute reads the same four
				// totals again to decide which categories grew.
				int visiteee=friendBdd.getdatavisite(userfacebook);
				int flashh=friendBdd.getdataflash(userfacebook);
				int messagee=friendBdd.getdatamessage(userfacebook);
				int amiss=friendBdd.getdataamis(userfacebook);
				friendBdd.close();		
				
				nameValuePairs.add( new BasicNameValuePair("idfacebook", userfacebook) );
				nameValuePairs.add( new BasicNameValuePair("visite", ""+visiteee) );
				nameValuePairs.add( new BasicNameValuePair("flash", ""+flashh) );
				nameValuePairs.add( new BasicNameValuePair("message", ""+messagee) );
				nameValuePairs.add( new BasicNameValuePair("amis", ""+amiss) );
				nameValuePairs.add( new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY") );


				HttpClient httpClient = new DefaultHttpClient();

				// Creating HTTP Post
				HttpPost httpPost = new HttpPost(
						"https://dating.example/frienddating/friendnotif.php");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent(); 

				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a trailing newline, which does not affect the JSON parsing in
					// onPostExecute.
					sb.append(line + "\n");
				}
				is.close();

				result = sb.toString();

			} catch(Exception fe) {
				// Any failure here, whether database, network or stream, leaves result null, so
				// onPostExecute does nothing for this run.
				result=null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result1) {
			if(result!=null)
			{
				try{
					// Expects a JSON array whose first object holds the four *count integers and
					// four total strings. If parsing fails, nothing is stored or notified.
					JSONArray jArray = new JSONArray(result);

					json_data = null;
					// Only element 0 is used. An empty array, or a missing key in
					// getInt/getString, throws JSONException and ends the method before anything
					// is stored.
					json_data = jArray.getJSONObject(0);
					Log.i("JSONDATA", "" + json_data);
					amisCount = json_data.getInt("amiscount");
					messageCount = json_data.getInt("messagecount");
					visiteCount = json_data.getInt("visitecount");
					flashCount = json_data.getInt("flashcount");

					amisText = json_data.getString("amis");
					messageText = json_data.getString("message");
					visiteText = json_data.getString("visite");
					flashText = json_data.getString("flash");
				} catch (JSONException e1) {
					return;
				}

				try{
				FriendBDD friendBdd = new FriendBDD(ctx);
				friendBdd.open();
				// These locals shadow the service fields and hold the totals as they were before
				// the updates below. The growth checks therefore compare against the previous
				// totals, not the ones just saved.
				int visite=friendBdd.getdatavisite(userfacebook);
				int flash=friendBdd.getdataflash(userfacebook);
				int message=friendBdd.getdatamessage(userfacebook);
				int amis=friendBdd.getdataamis(userfacebook);
				friendBdd.close();

				// Categories are handled in the order amis, message, visite, flash. An exception
				// such as NumberFormatException from parseInt jumps to the empty catch, so later
				// categories are skipped while earlier updates stay saved.
				if (amisCount > 0) {
					friendBdd.open();
					// The new total is saved whether or not a notification follows, so the next
					// run compares against it.
					friendBdd.updateamisdata(userfacebook,Integer.parseInt(amisText));
					friendBdd.close();
					// For example, with a stored amis total of 3 and a reply with amiscount 2 and
					// amis "5", the store becomes 5. The notification then shows a count of 2,
					// provided the service's amis field is 0.
					if ((amis < Integer.parseInt(amisText)) && (Serviceeee.this.amis == 0))
					{
						Intent notificationIntent = new Intent(ctx, Mesamis.class);
						notificationIntent.putExtra("userid",userfacebook);
						notificationIntent.putExtra("choix","1");
						PendingIntent pending = PendingIntent.getActivity(ctx,0,notificationIntent, 0);
						Notification noti = new NotificationCompat.Builder(Serviceeee.this)
								.setContentTitle(getApplicationContext().getString(R.string.amis2))
								.setTicker(getApplicationContext().getString(R.string.app_name))
								.setContentText(getApplicationContext().getString(R.string.tuas)+" "+ amisCount+" "+getApplicationContext().getString(R.string.amis3))
								.setContentIntent(pending)
								.setWhen(System.currentTimeMillis())
								.setVibrate( new long[] {1000, 1000, 1000, 1000, 1000} )
								.setAutoCancel(true)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setChannelId(CHANNEL_ID)
								.build();
						NotificationManager notificationManager =
								(NotificationManager) getApplicationContext()
										.getSystemService(Context.NOTIFICATION_SERVICE);

						// Registering the channel on every notification is harmless, because
						// creating a channel whose id already exists does not reset its settings.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
									"Dating",
									NotificationManager.IMPORTANCE_HIGH);
							notificationManager.createNotificationChannel(notificationChannel);
						}

						noti.flags |= Notification.FLAG_AUTO_CANCEL;
						// Each category uses its own notification id (0 for amis, 1 for message, 2
						// for visite, 3 for flash). A newer alert replaces only the earlier alert
						// of the same category.
						notificationManager.notify(0, noti);
					}
				}
				if (messageCount > 0) {
					friendBdd.open();
					friendBdd.updatemessagedata(userfacebook,Integer.parseInt(messageText));
					friendBdd.close();
					// Same rule as amis: the total must exceed the stored one and the service's
					// message field must be 0.
					if ((message < Integer.parseInt(messageText)) && (Serviceeee.this.message == 0))
					{
						Intent notificationIntent = new Intent(ctx, Message.class);
						notificationIntent.putExtra("userid",userfacebook);
						PendingIntent pending = PendingIntent.getActivity(ctx,0,notificationIntent, 0);
						Notification relance = new NotificationCompat.Builder(Serviceeee.this)
								.setContentTitle(getApplicationContext().getString(R.string.message2))
								.setTicker(getApplicationContext().getString(R.string.app_name))
								.setContentText(getApplicationContext().getString(R.string.tuas)+" "+ messageCount+" "+getApplicationContext().getString(R.string.message3))
								.setWhen(System.currentTimeMillis())
								.setContentIntent(pending)
								.setVibrate( new long[] {1000, 1000, 1000, 1000, 1000} )
								.setAutoCancel(true)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setChannelId(CHANNEL_ID)
								.build();

						NotificationManager notificationManager =
								(NotificationManager) getApplicationContext()
										.getSystemService(Context.NOTIFICATION_SERVICE);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
									"Dating",
									NotificationManager.IMPORTANCE_HIGH);
							notificationManager.createNotificationChannel(notificationChannel);
						}

						relance.flags |= Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(1, relance);
					}
				}
				if (visiteCount > 0) {
					friendBdd.open();
					friendBdd.updatevisitedata(userfacebook,Integer.parseInt(visiteText));
					friendBdd.close();
					// Same check for visite, using the total read before the update above.
					if ((visite < Integer.parseInt(visiteText)) && (Serviceeee.this.visite == 0))
					{
						Intent notificationIntent = new Intent(ctx, Vosvisiteur.class);
						notificationIntent.putExtra("userid",userfacebook);
						PendingIntent pending = PendingIntent.getActivity(ctx,0,notificationIntent, 0);
						Notification relance = new NotificationCompat.Builder(Serviceeee.this)
								.setContentTitle(getApplicationContext().getString(R.string.visite2))
								.setTicker(getApplicationContext().getString(R.string.app_name))
								.setContentText(getApplicationContext().getString(R.string.tuas)+" "+ visiteCount+" "+getApplicationContext().getString(R.string.visite3))
								.setWhen(System.currentTimeMillis())
								.setContentIntent(pending)
								.setVibrate( new long[] {1000, 1000, 1000, 1000, 1000} )
								.setAutoCancel(true)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setChannelId(CHANNEL_ID)
								.build();
						NotificationManager notificationManager =
								(NotificationManager) getApplicationContext()
										.getSystemService(Context.NOTIFICATION_SERVICE);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
									"Dating",
									NotificationManager.IMPORTANCE_HIGH);
							notificationManager.createNotificationChannel(notificationChannel);
						}

						relance.flags |= Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(2, relance);
					}
				}
				if (flashCount > 0) {
					friendBdd.open();
					friendBdd.updateflashdata(userfacebook,Integer.parseInt(flashText));
					friendBdd.close();
					// Same check for flash. Like the amis intent, this intent also carries choix
					// "1".
					if ((flash < Integer.parseInt(flashText)) && (Serviceeee.this.flash == 0))
					{
						Intent notificationIntent = new Intent(ctx, Lesflash.class);
						notificationIntent.putExtra("userid",userfacebook);
						notificationIntent.putExtra("choix","1");
						PendingIntent pending = PendingIntent.getActivity(ctx,0,notificationIntent, 0);
						Notification relance = new NotificationCompat.Builder(Serviceeee.this)
								.setContentTitle(getApplicationContext().getString(R.string.flash2))
								.setTicker(getApplicationContext().getString(R.string.app_name))
								.setContentText(getApplicationContext().getString(R.string.tuas)+" "+ flashCount+" "+getApplicationContext().getString(R.string.flash3))
								.setContentIntent(pending)
								.setWhen(System.currentTimeMillis())
								.setVibrate( new long[] {1000, 1000, 1000, 1000, 1000} )
								.setAutoCancel(true)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setChannelId(CHANNEL_ID)
								.build();
						NotificationManager notificationManager =
								(NotificationManager) getApplicationContext()
										.getSystemService(Context.NOTIFICATION_SERVICE);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
									"Dating",
									NotificationManager.IMPORTANCE_HIGH);
							notificationManager.createNotificationChannel(notificationChannel);
						}

						relance.flags |= Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(3, relance);
					}
				}
				} catch (Exception e){
				}
			}
		}


	}
}
