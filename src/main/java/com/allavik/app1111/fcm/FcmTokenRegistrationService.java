/*
 * Registers the device's Firebase messaging token with the backend once. When no token is stored
 * under "key__fcm_token", the intent handler fetches the current token and hands it to a
 * background task. The task POSTs the token and the API token as a form-encoded body to the base
 * URL plus "push_notification_english". Only an HTTP 200 reply stores the token in preferences, so
 * a failed post leaves the preference empty and the next run of the service tries again.
 */
package com.allavik.app1111.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.Util.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class FcmTokenRegistrationService extends IntentService {

    public FcmTokenRegistrationService(){
        super("FcmTokenRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String storedToken = PrefsHelper.getString(this, "key__fcm_token", "");
        // The empty default makes a missing preference count as not yet registered; once a token
        // is saved, later intents do nothing.
        if (storedToken.length() == 0){
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // getToken can return null while no token is available yet; then nothing is sent and
            // nothing is stored.
            if (refreshedToken != null) {
                new TokenSaveTask(this).execute(refreshedToken);
                AppLog.info(">>>Token: "+refreshedToken);
            }
        }
    }


    private class TokenSaveTask extends AsyncTask<String,String,String>{
        private Context context;
        public TokenSaveTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            String token = strings[0];
            String result = "";
            try {
                String apiToken = AppUtil.getApiToken().trim();
                String mainUrl = AppUtil.getBaseUrl(context) + "push_notification_english";
                AppLog.debug(">>>token save: "+mainUrl);
                URL url = new URL(mainUrl);
                HttpURLConnection httpURLCon = (HttpURLConnection) url.openConnection();
                httpURLCon.setReadTimeout(60000);
                httpURLCon.setConnectTimeout(60000);
                httpURLCon.setRequestMethod("POST");
                httpURLCon.setDoInput(true);
                httpURLCon.setDoOutput(true);
                // Uri.Builder percent-encodes both values, and getEncodedQuery yields
                // "device_id=...&api_token=..." without a leading "?", which is written as the
                // request body.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("device_id", token)
                        .appendQueryParameter("api_token", apiToken);
                String query = builder.build().getEncodedQuery();
                OutputStream os = httpURLCon.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // Reading the response code completes the request; any code other than 200 skips
                // both reading the body and saving the token.
                int code = httpURLCon.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(httpURLCon.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null)
                        result += inputLine;
                    in.close();
                    PrefsHelper.putString(context, "key__fcm_token", token);
                }

                // The response text is only logged; it is never parsed.
                Log.e("tag", ">>responsePost:" + result);
                httpURLCon.connect();
                httpURLCon.disconnect();


            }catch (Exception e){
                // Any failure is printed and swallowed, and the token stays unstored, so a later
                // start of the service posts again.
                e.printStackTrace();
            }
            // Returns null in every case, so nothing observes the result of the task.
            return null;
        }
    }


}
