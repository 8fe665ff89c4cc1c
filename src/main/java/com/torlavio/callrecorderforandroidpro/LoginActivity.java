package com.torlavio.callrecorderforandroidpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Login activity class.
 * Shows interface asking for active user's password.
 */
public class LoginActivity extends android.support.v7.app.AppCompatActivity {
			
	private EditText passwordEdit;

	/** A stored password hash: a 16-byte salt and a 32-byte PBKDF2 hash, each in Base64. */
	private static final String HASHED = "[A-Za-z0-9+/]{22}==:[A-Za-z0-9+/]{43}=";

	/**
	 * Hash a password for storing, so the password itself is never kept.
	 *
	 * @param password Password to hash.
	 * @param stored   Stored hash whose salt is reused, or any other text for a new salt.
	 * @return "salt:hash", both in Base64.
	 */
	static String hashPassword(String password, String stored) {
		byte[] salt = new byte[16];
		if (stored.matches(HASHED)) {
			salt = Base64.decode(stored.substring(0, 24), Base64.NO_WRAP);
		} else {
			new SecureRandom().nextBytes(salt);
		}
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Check if current active user's password is correct.
	 *
	 * @return Boolean trigger. Is the password correct?
	 */
	private boolean isPasswordCorrect() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String pass = passwordEdit.getText().toString();
		String stored = prefs.getString(getString(R.string.key), "");
		// A password saved before hashing was kept as typed; once it matches, its hash replaces it.
		if (!stored.matches(HASHED) && pass.equals(stored)) {
			prefs.edit().putString(getString(R.string.key), hashPassword(pass, stored)).apply();
			return true;
		}
		return stored.equals(hashPassword(pass, stored));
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

		Button signInButton = (Button) findViewById(R.id.email_sign_in_button);
		signInButton.setOnClickListener(new SignInClickListener(this));
	}
	

	@Override
    protected void onStop() {
        super.onStop();
    }
}
