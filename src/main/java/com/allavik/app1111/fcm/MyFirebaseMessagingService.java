/*
 * Handles incoming FCM data messages. onMessageReceived reads title, message, type, web_url and
 * image_url from the data map. Type "6" stores ad settings in preferences and shows nothing, type
 * "4" downloads the image in a thread-pool task that then calls showNotification with the bitmap,
 * and other types go straight to showNotification. showNotification picks the tap target from the
 * type, rotates a notification id kept in default shared preferences, and builds the notification
 * with the framework builder on Android O and later or the support builder before that. Type "3",
 * while AppUtil.isAppInBackground returns false, is sent as an "action_show_dialog" broadcast and
 * no notification is posted.
 */
package com.allavik.app1111.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.Util.PrefsHelper;
import com.allavik.app1111.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Type codes as sent in the "type" data field; "1" opens the main screen.
     */
    private String typeMain = "1";
    /**
     * "2" opens web_url in a viewer when it is present.
     */
    private String typeWeb = "2";
    /**
     * "3" becomes a dialog broadcast in the foreground, otherwise a notification that opens
     * MainActivity.
     */
    private String typeDialog = "3";
    /**
     * "4" carries a picture fetched from image_url.
     */
    private String typeImage = "4";
    /**
     * "6" carries an ad setting code in "message" and shows nothing.
     */
    private String typeAd = "6";

    /**
     * Silences lint's thread check for this method, which starts an AsyncTask.
     */
    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {

            Map<String, String> params = remoteMessage.getData();

            AppLog.info(">>>push response: "+params);

            if (params != null) {

                String message = params.get("message");
                String title = params.get("title");
                String notificationType = params.get("type");
                String web_url = params.get("web_url");
                String imageUrl = params.get("image_url");

                Log.i("tag", ">>>type: " + notificationType);
                Log.i("tag", ">>>title: " + title);
                Log.i("tag", ">>>message: " + message);
                Log.i("tag", ">>>weburl: " + web_url);
                Log.i("tag", ">>>imageUrl: " + imageUrl);

                // Messages with no title or message are dropped. A missing "type" throws on equals
                // and is logged by the outer catch.
                if (title != null && message != null) {

                    if (notificationType.equals(typeAd)) {

                        // The raw code is saved even when it is not one of "0" to "4".
                        PrefsHelper.putString(this, "key_ad_type", message);

                        // Codes map to the three flags as follows: "0" none, "1" KEY_ADMOB_SHOW
                        // only, "2" KEY_FACEBOOK_AD_SHOW only, "3" all three, "4"
                        // KEY_STARTSPP_AD_SHOW only. Any other value leaves the flags as they
                        // were.
                        if("0".equalsIgnoreCase(message)){

                            PrefsHelper.putBoolean(this, "KEY_ADMOB_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_FACEBOOK_AD_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_STARTSPP_AD_SHOW", false);

                        }else if("1".equalsIgnoreCase(message)){

                            PrefsHelper.putBoolean(this, "KEY_ADMOB_SHOW", true);
                            PrefsHelper.putBoolean(this, "KEY_FACEBOOK_AD_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_STARTSPP_AD_SHOW", false);

                        }else if("2".equalsIgnoreCase(message)){

                            PrefsHelper.putBoolean(this, "KEY_ADMOB_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_FACEBOOK_AD_SHOW", true);
                            PrefsHelper.putBoolean(this, "KEY_STARTSPP_AD_SHOW", false);

                        }else if("3".equalsIgnoreCase(message)){

                            PrefsHelper.putBoolean(this, "KEY_ADMOB_SHOW", true);
                            PrefsHelper.putBoolean(this, "KEY_FACEBOOK_AD_SHOW", true);
                            PrefsHelper.putBoolean(this, "KEY_STARTSPP_AD_SHOW", true);

                        }else if("4".equalsIgnoreCase(message)){

                            PrefsHelper.putBoolean(this, "KEY_ADMOB_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_FACEBOOK_AD_SHOW", false);
                            PrefsHelper.putBoolean(this, "KEY_STARTSPP_AD_SHOW", true);

                        }

                    } else if(notificationType.equals(typeImage)){

                        // The thread-pool executor lets several downloads run at once instead of
                        // queueing on the serial default. A failed download still posts the
                        // notification, with a null bitmap.
                        new ImageDownloadTask(title, message, imageUrl, web_url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    } else {

                        // Types "1", "2", "3" and any unknown code arrive here without a bitmap.
                        showNotification(title, message, notificationType, web_url,null);

                    }
                }
            }
        } catch (Exception e) {
            Log.e("tag", ">>>push not handled", e);
        }
    }

    /**
     * Keeps the message fields so that onPostExecute can build the notification once the picture
     * is decoded; the varargs passed to doInBackground are ignored.
     */
    public class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {

        String title;
        String message;
        String imageUrl;
        String webUrl;

        public ImageDownloadTask(String title, String message, String imageUrl, String webUrl){
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
            this.webUrl = webUrl;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap bitmap = null;
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            InputStream inputStream = null;

            try {
                url = new URL(imageUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which gives
                // the same outcome as a failed download.
                bitmap = BitmapFactory.decodeStream(inputStream);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // Passing typeImage makes showNotification apply the picture style; exceptions
                // thrown there are printed and dropped.
                showNotification(title, message, typeImage, webUrl, bitmap);
            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * synchronized serialises calls from the messaging thread and from image tasks' onPostExecute,
     * so two notifications cannot read the same counter value and collide on one id.
     */
    private synchronized void showNotification(String title, String message, String notificationType, String web_url, Bitmap bitmap) {

        Intent resultIntent = null;

        Log.i("GCMPushReceiverService", ">>>show notification: " + notificationType);

        // The default target is MainActivity, so unknown type codes, and a web or image message
        // without web_url, still open the app.
        resultIntent = new Intent(this, MainActivity.class);
        if (notificationType.equals(typeMain)) {
            resultIntent = new Intent(this, MainActivity.class);
        } else if (notificationType.equals(typeWeb) && web_url != null) {
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(web_url));
        } else if (notificationType.equals(typeDialog)) {
            // In the foreground the dialog is broadcast with title and message and the method
            // returns early, so no notification is posted and the counter does not advance.
            if (!AppUtil.isAppInBackground(this)){
                Intent broadIntent = new Intent();
                broadIntent.putExtra("title", title);
                broadIntent.putExtra("message", message);
                broadIntent.setAction("action_show_dialog");
                sendBroadcast(broadIntent);
                return;
            }else {
                resultIntent = new Intent(this, MainActivity.class);
            }

        } else if (notificationType.equals(typeImage) && web_url != null) {
            // Image notifications open web_url in a viewer; without one they open MainActivity.
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(web_url));
        }

        // If the target activity is already in the task, the activities above it are closed
        // instead of stacking on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final String channelId = "my_channel_01";
        // On O and later the channel is created on every call; calls repeated with the same id do
        // not add new channels.
        final String channelName = getString(R.string.channel_name);

        // Request code 0 means notifications with equal intents share one PendingIntent;
        // FLAG_UPDATE_CURRENT stores the newest intent and keeps it usable for every tap.
        PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.i("GCMPushReceiverService", ">>>prepare notification object: ");

        // The id cycles. A stored value of 0 gives 1, and a stored 30 gives 31, which exceeds 30
        // and resets to 0. Ids therefore run 1..30 then 0, so the 32nd notification replaces the
        // first if it is still shown. commit writes synchronously, so the next call reads the new
        // value.
        int notificationCounter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("key_notification", 0) + 1;
        if (notificationCounter > 30) notificationCounter = 0;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt("key_notification", notificationCounter);
        editor.commit();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        //Build the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.bell)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .setContentTitle(title);

            // For the image type, the picture style replaces the big-text style set above.
            if (notificationType.equals(typeImage)) {
                builder.setLargeIcon(bitmap);
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
            }

            NotificationChannel defaultChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(defaultChannel);
            notification = builder.build();

        } else {

            // Before O, NotificationCompat ignores the channel id set below.
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(this, channelId);

            builder.setSmallIcon(R.drawable.bell);
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(message);

            builder.setStyle(textStyle);

            builder.setContentText(message);
            builder.setChannelId(channelId);
            builder.setAutoCancel(true);
            builder.setContentIntent(pending);
            builder.setContentTitle(title);

            if (notificationType.equals(typeImage)) {
                builder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
                pictureStyle.bigPicture(bitmap);
                builder.setStyle(pictureStyle);
            }

            notification = builder.build();
        }

        // The flags assignment overwrites whatever flags the builder set, leaving only auto-cancel
        // and show-lights; vibration is added to the defaults.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(notificationCounter, notification);
        Log.i("GCMPushReceiverService", ">>>notification send done: ");

    }

}
