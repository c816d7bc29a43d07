/*
 * A login form whose button sends the typed name and password to LoginHelper.login on a new
 * thread, since that call blocks on the network. The result comes back on the UI thread: null
 * closes the screen with RESULT_OK, any other value is shown as a toast.
 */
package com.gartetor.school;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartetor.util.ToastManager;
import com.gartetor.yichangshitu.R;

/** The login screen: RESULT_OK once signed in; a failed sign-in shows why and stays. */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText etUsername;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etUsername = findViewById(R.id.etUsername);
		etPassword = findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String username = etUsername.getText().toString();
		final String password = etPassword.getText().toString();
		// Each click starts its own thread, so quick repeated clicks send several sign-ins.
		new Thread() {
			@Override
			public void run() {
				final String error = LoginHelper.getInstance().login(getApplicationContext(), username, password);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (error == null) {
							setResult(RESULT_OK);
							finish();
						} else {
							ToastManager.showTextToast(LoginActivity.this, error);
						}
					}
				});
			}
		}.start();
	}
}
