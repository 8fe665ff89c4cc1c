package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Login activity class.
 * Shows interface asking for active user's password.
 */
public class LoginActivity extends android.support.v7.app.AppCompatActivity {
			
	private EditText passwordEdit;

	/**
	 * Check if current active user's password is correct.
	 *
	 * @return Boolean trigger. Is the password correct?
	 */
	private boolean isPasswordCorrect() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		CharSequence pass = passwordEdit.getText();		
		return pass.toString().equals(prefs.getString(getString(R.string.key), ""));
	}
	
	/**
	 * Call MainActivity.
	 */
	private void openMainActivity() {
		Intent intent = new Intent(LoginActivity.this,
				MainActivity.class);
		LoginActivity.this.startActivity(intent);		
	}
	
	/**
	 * Call SaveActivity.
	 */
	private void openSaveActivity() {
		Intent intent = new Intent(LoginActivity.this,
				SaveActivity.class);
		LoginActivity.this.startActivity(intent);
	}
	
	/**
	 * Attempt to login the user.
	 */
	final void attemptLogin() {
		passwordEdit.setError(null);

		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			passwordEdit.setError(getString(R.string.error_invalid_password));
			focusView = passwordEdit;
			cancel = true;
		} else if (!isPasswordCorrect()) {
			passwordEdit.setError(getString(R.string.error_incorrect_password));
			focusView = passwordEdit;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			if (getIntent().getIntExtra(getString(R.string.saveActWidget), 0) == 0) {
				openMainActivity();
			} else {
				openSaveActivity();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String langPref = PreferenceManager.getDefaultSharedPreferences(this).
				getString(getString(R.string.AppLangPref), getString(R.string.SysDefault));
		String appLang;
		if (langPref.matches(getString(R.string.SysDefault))) {
			appLang = Resources.getSystem().getConfiguration().locale.getLanguage();
		} else {
			appLang = langPref;
		}
		if (!appLang.matches(Locale.getDefault().getLanguage())) {			
			System.exit(0);			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		CallRecorderUtils.setAppLanguage(this, 
				pref.getString(getString(R.string.AppLangPref), getString(R.string.SysDefault)), 
				new boolean[] {true});		
		setContentView(R.layout.activity_login);
		if (!pref.getBoolean(getString(R.string.isLoginEnabled), false)) {
			if (getIntent().getIntExtra(getString(R.string.saveActWidget), 0) == 0) {
				openMainActivity();
			} else {
				openSaveActivity();
			}
			finish();
		}

		TextView appNameTextView = (TextView) findViewById(R.id.textViewAppName);
		appNameTextView.setText(R.string.app_name);
		
		TextView appVersion = (TextView) findViewById(R.id.textViewAppVersion);
		appVersion.setText(getString(R.string.Version) +
							": " + CallRecorderUtils.getAppVersion(this));
		// Set up the login form.
		passwordEdit = (EditText) findViewById(R.id.password);

		passwordEdit
				.setOnEditorActionListener(new EditorActionListener(this));

		Button mSignInButton = (Button) findViewById(R.id.email_sign_in_button);
		mSignInButton.setOnClickListener(new SignInClickListener(this));
	}
	

	@Override
    protected void onStop() {
        super.onStop();
    }
}
