/*
 * Shows the settings list and provides static dialog builders for individual settings, a password
 * dialog, and a launcher for the contact activity. Each choice dialog inflates its layout and
 * reads the current value from the default shared preferences. It then checks the radio button
 * that matches that value and only afterwards attaches a change listener. That listener receives
 * the dialog, the list and the row position. The dialog has a Cancel button but no confirm button,
 * so a choice is made by tapping a radio button. Every builder casts its context to Activity to
 * get a layout inflater, so it must be given an Activity.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

	ListView listView;
	static boolean selectedFlag = false;
	/**
	 * Shared by all the static builders, and each builder reloads it from the given context before
	 * reading, so its earlier value does not matter.
	 */
	static SharedPreferences prefs;

	/**
	 * Builds the password dialog for the given switch. The switch and the dialog are passed on to
	 * the save listener, which acts on them.
	 */
	public static void showPasswordDialog(final Context context, String title,
			final SwitchCompat passSwitch) {
		AlertDialog dialogBox = new AlertDialog.Builder(context).create();
		// A touch outside the dialog does not close it, so only its buttons can.
		dialogBox.setCanceledOnTouchOutside(false);
		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.set_password_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final TextView setPassView = (TextView) view
				.findViewById(R.id.setPassword);

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.checkBoxShowPassword);
		// The listener is attached before setChecked, so if the next line changes the box's state,
		// the listener sees that change.
		checkBox.setOnCheckedChangeListener(new ShowPasswordCheckListener(
				setPassView));
		checkBox.setChecked(true);

		dialogBox.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Save),
				new PasswordOkListener());

		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.Cancel), new CancelPasswordDialogListener());

		dialogBox.show();
		// The button's View exists only after show(). Setting its click listener here replaces the
		// dialog's own button handling, which would otherwise dismiss the dialog on every press.
		// PasswordSaveListener gets the password field, context, switch and dialog to work with.
		dialogBox.getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(
						new PasswordSaveListener(setPassView, context,
								passSwitch, dialogBox));

	}

	/**
	 * Preselects the stored app language, and a missing preference counts as the system default.
	 */
	public static void showLanguageDialog(final Context context, String title,
			ListView listView, int pos) {

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.language_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String appLanguage = prefs.getString(context.getString(R.string.AppLangPref),
				context.getString(R.string.SysDefault));
		
		// matches treats each resource string as a regular expression that must cover the whole
		// stored value. The first branch that matches wins, and a value that matches none leaves
		// every button unchecked.
		if (appLanguage.matches(context.getString(R.string.SysDefault))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonSys);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.en))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonEn);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.fr))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonFr);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.es))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonEs);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.de))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonDe);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.hi))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonHi);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.it))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonIt);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.zh))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonZh);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.ko))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonKo);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.ja))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonJa);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.ms))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonMs);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.pt))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonPt);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.ar))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonAr);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.nl))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonNl);
			rb.setChecked(true);

		} else if (appLanguage.matches(context.getString(R.string.ru))) {

			RadioButton rb = (RadioButton) view.findViewById(R.id.radioButtonRu);
			rb.setChecked(true);

		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupLang);
		// The listener is attached after the preselection above, so checking the stored language
		// does not fire it; only a tap by the user does.
		radioGroup
				.setOnCheckedChangeListener(new AppLanguageCheckListener(context, dialogBox, listView, pos));
		// Cancel is the only dialog button, because a language is chosen by tapping a radio
		// button.
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new NoOpClickListenerD());
		dialogBox.show();

	}

	/**
	 * Incoming and outgoing calls keep separate delay preferences, chosen by isIncoming, and both
	 * default to 0 when unset.
	 */
	public static void showRecDelayDialog(final Context context, String title,
			ListView listView, int pos, boolean isIncoming) {

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.rec_delay_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int delay = 0;
        if(isIncoming){
        	
        	delay = prefs.getInt(context.getString(R.string.incRecDelay), 0);
        }else{
        	
        	delay = prefs.getInt(context.getString(R.string.outRecDelay), 0);
        }
		// The stored delay is the value itself, not an index, so only 0 to 5, 10, 15 and 20 have a
		// button. For example, a stored 3 checks radioButtonThree, while a stored 7 leaves no
		// button checked.
		switch (delay) {
		case 0:
			RadioButton rb0 = (RadioButton) view
					.findViewById(R.id.radioButtonZero);
			rb0.setChecked(true);
			break;
		case 1:
			RadioButton rb1 = (RadioButton) view
					.findViewById(R.id.radioButtonOne);
			rb1.setChecked(true);
			break;
		case 2:
			RadioButton rb2 = (RadioButton) view
					.findViewById(R.id.radioButtonTwo);
			rb2.setChecked(true);
			break;
		case 3:
			RadioButton rb3 = (RadioButton) view
					.findViewById(R.id.radioButtonThree);
			rb3.setChecked(true);
			break;
		case 4:
			RadioButton rb4 = (RadioButton) view
					.findViewById(R.id.radioButtonFour);
			rb4.setChecked(true);

			break;
		case 5:
			RadioButton rb5 = (RadioButton) view
					.findViewById(R.id.radioButtonFive);
			rb5.setChecked(true);
			break;
		
		case 10:
			RadioButton rb10 = (RadioButton) view
					.findViewById(R.id.radioButtonTen);
			rb10.setChecked(true);
			break;
		case 15:
			RadioButton rb15 = (RadioButton) view
					.findViewById(R.id.radioButtonFifteen);
			rb15.setChecked(true);
			break;
		case 20:
			RadioButton rb20 = (RadioButton) view
					.findViewById(R.id.radioButtonTwenty);
			rb20.setChecked(true);
			break;
		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupDelay);
		// The same isIncoming flag that picked the preference key above is passed to the listener,
		// together with the dialog, list and position.
		radioGroup
				.setOnCheckedChangeListener(new RecDelayChangeListener(context, isIncoming, dialogBox, listView, pos));
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new RecDelayCancelListener());
		dialogBox.show();

	}

	/**
	 * Must run on an activity instance because it uses this activity as the intent's source. The
	 * type is passed as an int extra under the key from R.string.ActivityType.
	 */
	void startAddContactActivity(final int ACTIVITY_TYPE) {
		Intent intent = new Intent(SettingsActivity.this,
				AddContactActivity.class);
		intent.putExtra(getString(R.string.ActivityType), ACTIVITY_TYPE);
		startActivity(intent);
	}

	public static void showAudioSourceDialog(final Context context, String title,
			ListView listView, int pos) {

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.audio_source_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as an index from 0 to 6 with one button per value and a default of 0 (the
		// voice-call button). An index outside that range checks nothing.
		int value = prefs.getInt(context.getString(R.string.recorderSource), 0);
		switch (value) {
		case 0:
			RadioButton voiceCallButton = (RadioButton) view
					.findViewById(R.id.radioButtonVoiceCall);
			voiceCallButton.setChecked(true);
			break;
		case 1:
			RadioButton micButton = (RadioButton) view
					.findViewById(R.id.radioButtonMic);
			micButton.setChecked(true);
			break;
		case 2:
			RadioButton camcorderButton = (RadioButton) view
					.findViewById(R.id.radioButtonCAMCORDER);
			camcorderButton.setChecked(true);
			break;
		case 3:
			RadioButton voiceCommunicationButton = (RadioButton) view
					.findViewById(R.id.radioButtonVOICE_COMMUNICATION);
			voiceCommunicationButton.setChecked(true);
			break;
		case 4:
			RadioButton voiceRecognitionButton = (RadioButton) view
					.findViewById(R.id.radioButtonVOICE_RECOGNITION);
			voiceRecognitionButton.setChecked(true);

			break;
		case 5:
			RadioButton voiceDownlinkButton = (RadioButton) view
					.findViewById(R.id.radioButtonVOICE_DOWNLINK);
			voiceDownlinkButton.setChecked(true);
			break;
		
		case 6:
			RadioButton voiceUplinkButton = (RadioButton) view
					.findViewById(R.id.radioButtonVOICE_UPLINK);
			voiceUplinkButton.setChecked(true);
			break;
		
		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupAudioSource);
		// As in the other builders, the listener is attached after the preselection, so the
		// initial check does not count as a change.
		radioGroup
				.setOnCheckedChangeListener(new AudioSourceChangeListener(context, dialogBox, listView, pos));
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new AudioSourceCancelListener());
		dialogBox.show();

	}

	public static void showAudioFileTypeDialog(final Context context, String title,
			ListView listView, int pos) {

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.audio_file_type_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Indices 0, 1 and 2 check the AMR, MP4 and 3GP buttons. The default 0 selects AMR, and
		// any other value checks nothing.
		int value = prefs.getInt(context.getString(R.string.fileExtention), 0);
		switch (value) {
		case 0:
			RadioButton amrButton = (RadioButton) view
					.findViewById(R.id.radioButtonAMR);
			amrButton.setChecked(true);
			break;
		case 1:
			RadioButton mp4Button = (RadioButton) view
					.findViewById(R.id.radioButtonMP4);
			mp4Button.setChecked(true);
			break;
		case 2:
			RadioButton threeGpButton = (RadioButton) view
					.findViewById(R.id.radioButton3GP);
			threeGpButton.setChecked(true);
			break;
		
		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupAudioFile);
		radioGroup
				.setOnCheckedChangeListener(new FileTypeCheckListener(context,
						dialogBox, listView, pos));
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new NoOpClickListenerA());
		dialogBox.show();

	}

	public static void showRecordCountDialog(final Context context, String title,
			ListView listView, int pos) {

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.record_count_list_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 500 when unset. The stored value is the count itself, so only 50, 100, 500,
		// 1000, 5000 and 9999 check a button, and 9999 maps to the unlimited button.
		int count = prefs.getInt(context.getString(R.string.Record_Count), 500);
		switch (count) {
		case 50:
			RadioButton fiftyButton = (RadioButton) view
					.findViewById(R.id.radioButtonfifty);

			fiftyButton.setChecked(true);
			break;
		case 100:
			RadioButton hundredButton = (RadioButton) view
					.findViewById(R.id.radioButtonhundred);
			hundredButton.setChecked(true);
			break;
		case 500:
			RadioButton fiveHundredButton = (RadioButton) view
					.findViewById(R.id.radioButtonfivehundred);
			fiveHundredButton.setChecked(true);
			break;
		case 1000:
			RadioButton thousandButton = (RadioButton) view
					.findViewById(R.id.radioButtonthousand);
			thousandButton.setChecked(true);
			break;
		case 5000:
			RadioButton fiveThousandButton = (RadioButton) view
					.findViewById(R.id.radioButtonfivethousand);
			fiveThousandButton.setChecked(true);
			break;
		case 9999:
			RadioButton unlimitedButton = (RadioButton) view
					.findViewById(R.id.radioButtonunlimited);
			unlimitedButton.setChecked(true);
			break;
		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupCount);
		radioGroup
				.setOnCheckedChangeListener(new RecordCountCheckListener(context,
						dialogBox, listView, pos));
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new NoOpClickListenerB());
		dialogBox.show();

	}

	public static void showRecordingModeDialog(final Context context, String title,
			ListView listView, int pos) {

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(context);

		AlertDialog dialogBox = new AlertDialog.Builder(context).create();

		dialogBox.setTitle(title);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.recording_mode_layout, null);
		dialogBox.setView(view);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Modes 0 to 4 check the record-all, ignore-list, record-list, unknown-number and
		// known-number buttons in that order, with 0 as the default.
		int mode = prefs.getInt(context.getString(R.string.RecordingMode), 0);
		
		
		switch (mode) {
		case 0:
			RadioButton recordAllButton = (RadioButton) view
					.findViewById(R.id.radioButtonRecordAll);

			recordAllButton.setChecked(true);
		
			break;
		case 1:
			RadioButton ignoreListButton = (RadioButton) view
					.findViewById(R.id.radioButtonRecordIgnore);
			ignoreListButton.setChecked(true);
		
			break;
		case 2:
			RadioButton recordListButton = (RadioButton) view
					.findViewById(R.id.radioButtonRecordRecordList);
			recordListButton.setChecked(true);

			break;
		case 3:
			RadioButton unknownNumberButton = (RadioButton) view
					.findViewById(R.id.radioButtonUnknownNumber);
			unknownNumberButton.setChecked(true);
		
			break;
		case 4:
			RadioButton knownNumberButton = (RadioButton) view
					.findViewById(R.id.radioButtonKnownNumber);
			knownNumberButton.setChecked(true);
			break;
		
		}

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.RadioGroupMode);
		radioGroup
				.setOnCheckedChangeListener(new RecordingModeCheckListener(context,
						dialogBox, listView, pos));
		dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
				new NoOpClickListenerC());
		dialogBox.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		listView = (ListView) findViewById(R.id.listViewSettings);

		CallRecordDbHelper dbHelper = new CallRecordDbHelper(this);
		// The rows come from SettingsItems.getSettingsList, and the click listener receives this
		// activity as its context.
		OptionListAdapter adapter = new OptionListAdapter(this,
				R.layout.settings_layout,
				(ArrayList) SettingsItems.getSettingsList(this));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

}
