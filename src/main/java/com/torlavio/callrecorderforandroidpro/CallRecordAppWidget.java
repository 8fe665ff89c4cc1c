/*
 * Drives the home-screen widget that shows how many call records are unsaved and how many are
 * saved, with each count read from CallRecordDbHelper. updateWidget applies the language chosen in
 * the default preferences before reading any string, then fills in the two counts. It wires taps
 * to open LoginActivity with the saveActWidget extra set to 0 for the unsaved side and 1 for the
 * saved side. onReceive passes every broadcast to the superclass and then refreshes all placed
 * instances through onUpdate, which calls updateWidget once per widget id.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class CallRecordAppWidget extends AppWidgetProvider {

    private Context context;

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the SysDefault resource string when no language was chosen.
        String language = pref.getString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));
        CallRecorderUtils.setAppLanguage(context, language, new boolean[]{true});

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.call_record_app_widget);
        CallRecordDbHelper database = new CallRecordDbHelper(context);

        remoteView.setTextViewText(R.id.textView2, context.getString(R.string.unsavedwid) + "\n " + database.countUnsavedCallRecords());
        remoteView.setTextViewText(R.id.textView3, context.getString(R.string.savedwid) + "\n " + database.countSavedCallRecords());

        Intent intent = new Intent(context, LoginActivity.class);
        // An activity started from outside an activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(context.getString(R.string.saveActWidget), 0);
        // Request codes 0 and 1 keep the two PendingIntents distinct. Extras are not part of
        // intent matching, so with a single request code both taps would share one PendingIntent
        // and carry the same extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // The image and the unsaved count open the same screen.
        remoteView.setOnClickPendingIntent(R.id.imageView2, pendingIntent);
        remoteView.setOnClickPendingIntent(R.id.textView2, pendingIntent);

        Intent savedIntent = new Intent(context, LoginActivity.class);
        savedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        savedIntent.putExtra(context.getString(R.string.saveActWidget), 1);
        PendingIntent savedPendingIntent = PendingIntent.getActivity(context, 1, savedIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.textView3, savedPendingIntent);

        // Pushes the view to this one instance only; onUpdate calls this method for each id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);

    }

    @Override
    public void onDisabled(Context context) {
   }


    @Override
    public void onEnabled(Context context) {
        // This is called when there's at least one widget instance installed.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String language = pref.getString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));
        // Repeats the language step and builds the same view as updateWidget, keeping the context
        // in the field.
        CallRecorderUtils.setAppLanguage(context, language, new boolean[]{true});

        this.context = context;
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.call_record_app_widget);

        CallRecordDbHelper database = new CallRecordDbHelper(context);

        remoteView.setTextViewText(R.id.textView2, context.getString(R.string.unsavedwid) + "\n " + database.countUnsavedCallRecords());
        remoteView.setTextViewText(R.id.textView3, context.getString(R.string.savedwid) + "\n " + database.countSavedCallRecords());

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(context.getString(R.string.saveActWidget), 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        remoteView.setOnClickPendingIntent(R.id.imageView2, pendingIntent);
        remoteView.setOnClickPendingIntent(R.id.textView2, pendingIntent);

        Intent savedIntent = new Intent(context, LoginActivity.class);
        savedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        savedIntent.putExtra(context.getString(R.string.saveActWidget), 1);
        PendingIntent savedPendingIntent = PendingIntent.getActivity(context, 1, savedIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.textView3, savedPendingIntent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        this.context = context;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName componentName = new ComponentName(context.getApplicationContext(),
                CallRecordAppWidget.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);

        // Any broadcast delivered here, not only widget updates, refreshes every placed instance.
        // When none is placed, nothing is rebuilt.
        if (ids != null && ids.length > 0){
            onUpdate(context,appWidgetManager, ids);
        }

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);

        }
    }

}
