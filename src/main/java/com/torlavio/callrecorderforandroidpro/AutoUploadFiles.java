/*
 * Runs on each broadcast it receives and uploads call records that have no cloud path yet. It does
 * so only when the device is online, auto sync is enabled and the connection type fits the user's
 * setting. The cloud type stored in preferences picks the route: type 1 builds a Dropbox session
 * from saved tokens and starts DropboxUploadTask2, and type 2 starts UploadTask. Static fields
 * keep the latest context and preferences. The session helpers read appContext, so onReceive must
 * set it before they run.
 */
package com.torlavio.callrecorderforandroidpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.ArrayList;

public class AutoUploadFiles extends BroadcastReceiver {

    private static Context appContext;
    private static boolean cloudLoggedIn;
    private static int cloudType;
    private static SharedPreferences prefs;
    /**
     * Built from the stored session the first time type 1 is handled on this receiver instance,
     * then reused.
     */
    DropboxAPI dropboxApi;

    /**
     * Builds the session from the app key pair in resources, then attaches any saved access token.
     */
    private AndroidAuthSession createSession(){
        AppKeyPair appKeys = new AppKeyPair(appContext.getString(R.string.APP_KEY),appContext.getString(R.string.APP_SECRET));
        AndroidAuthSession session = new AndroidAuthSession(appKeys);
        restoreSession(session);
        return session;
    }

    private void restoreSession(AndroidAuthSession session){
        SharedPreferences pref =  appContext.getSharedPreferences(appContext.getString(R.string.CloudPref),Context.MODE_PRIVATE);
        String access_key = pref.getString(appContext.getString(R.string.ACCESS_KEY), null);
        String access_secret = pref.getString(appContext.getString(R.string.ACCESS_SECRET), null);

        // Tokens are applied only when both the key and the secret are present and non-empty. A
        // key equal to oauth2: means the secret holds an OAuth2 token, and any other key forms an
        // OAuth1 token pair with the secret. Otherwise the session gets no token.
        if (access_key != null && access_secret != null && access_key.length() != 0 && access_secret.length() != 0) {
               if (access_key.equals("oauth2:")){
                   session.setOAuth2AccessToken(access_secret);
               }else {
                   AccessTokenPair accessTokenPair = new AccessTokenPair(access_key, access_secret);
                   session.setAccessTokenPair(accessTokenPair);
               }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Must be assigned before createSession, which reads it.
        appContext = context;
        NetworkChecker networkChecker = new NetworkChecker(context);
         if (networkChecker.isOnline()){
             prefs = context.getSharedPreferences(context.getString(R.string.CloudPref),Context.MODE_PRIVATE);
             // Auto sync counts as enabled when the setting was never saved.
             if (context.getSharedPreferences(context.getString(R.string.CloudUploadSetting),Context.MODE_PRIVATE).getBoolean(context.getString(R.string.enableAutoSync),true)){
                 // With setting 0 the upload runs only on Wi-Fi, and with 1 it is skipped on
                 // Wi-Fi. Any other value uploads on any connection.
                 switch (context.getSharedPreferences(context.getString(R.string.CloudUploadSetting),Context.MODE_PRIVATE).getInt(context.getString(R.string.WhenToSync),0)){
                     case 0:
                         if (!networkChecker.isWifi()){
                            return;
                         }
                         break;
                     case 1:
                         if (networkChecker.isWifi()){
                            return;
                         }
                         break;
                 }
                 // With no saved login, or with a type other than 1 or 2, nothing is uploaded.
                 cloudLoggedIn = prefs.getBoolean(context.getString(R.string.isCloudLoggedIn), false);
                 cloudType = prefs.getInt(context.getString(R.string.CloudType), 0);
                 if (cloudLoggedIn){
                     if (cloudType == 1){
                         if (dropboxApi == null){
                             AndroidAuthSession session = createSession();
                             dropboxApi =  new DropboxAPI(session);
                         }
                         CallRecordDbHelper database = new CallRecordDbHelper(context);
                         new DropboxUploadTask2(context, dropboxApi, false, (ArrayList) database.getCallRecordsWithoutCloudPath()).execute();
                     }else if(cloudType == 2){
                         CallRecordDbHelper database = new CallRecordDbHelper(context);
                         // Type 2 starts its task only for a non-null, non-empty list, while type
                         // 1 passes whatever list the query returns.
                         if (database.getCallRecordsWithoutCloudPath() != null){
                             if (database.getCallRecordsWithoutCloudPath().size() > 0){
                                 new UploadTask(context, (ArrayList) database.getCallRecordsWithoutCloudPath(), true, false).execute();
                             }
                         }
                     }
                 }
             }
        }
    }
}
