/*
 * Shows the fire animation full screen and handles its permissions, an optional scare mode and a
 * back-key menu. On Android M and later, onCreate asks for storage and audio permission together
 * and returns before any setup if either is missing. onRequestPermissionsResult then passes the
 * result to the view or, when setup was skipped and both permissions were granted, recreates the
 * activity so onCreate runs again. In scare mode, a shake listener sends the user to the launcher;
 * it is registered in onResume and removed in onPause. Scare mode also posts five fake touches to
 * the animation.
 */
package com.jalbeza.lw.firescreen.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.camocode.android.common.sensors.ShakeListener;
import com.jalbeza.lw.firescreen.R;
import com.jalbeza.lw.firescreen.animations.PrefsTools;
import com.jalbeza.lw.firescreen.view.FireView;

public class FlamesActivity extends BaseActivity {
	/**
	 * Request code passed along with the settings intent.
	 */
	private static final int RESULT_SETTINGS = 1934;
	/**
	 * Single request code for the combined storage and audio request; onRequestPermissionsResult
	 * handles only this code.
	 */
	private static final int REQUEST_CODE_WRITE_PERMISSIONS = 201;
	private static final int REQUEST_RECORD_AUDIO_PERMISSION = 202;

	// The view showing the fire animation
	private FireView cracksView;
	private SensorManager sensorManager;
	private ShakeListener shakeListener = null;
	private boolean permissionToRecordAccepted = false;

	@Override
	public void onBackPressed() {
		// Back opens a four-item menu instead of leaving. The item indexes follow
		// R.array.dialog_actions, so reordering that array changes which action each item runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(FlamesActivity.this);
		builder.setTitle(R.string.dialog_select_action).setItems(R.array.dialog_actions,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Cancel the dialog.
							dialog.dismiss();
							break;
						case 1:
							// Go to settings.
							dialog.dismiss();
							Intent settingsActivity = new Intent(FlamesActivity.this, FirePreferenceActivity.class);
							startActivityForResult(settingsActivity, RESULT_SETTINGS);
							finish();
							break;
						case 2:
							// Set as wallpaper.
							setAsWallpaper();
							break;
						case 3:
							// Go back to the launcher and finish the activity.
							dialog.dismiss();
							Intent i = new Intent(FlamesActivity.this, LanucherActivity.class);
							i.setAction("ACTION_FROM_CRACS");
							startActivity(i);
							finish();
							break;
						}
					}
				});
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cracks);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			int permissionCheckWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int permissionCheckAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

			if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED
					|| permissionCheckAudio != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO };
				requestPermissions(permissions, REQUEST_CODE_WRITE_PERMISSIONS);
				// Setup below is skipped for this instance and cracksView stays null, which the
				// lifecycle and permission callbacks check. A grant recreates the activity.
				return;
			} else {
				// Reaching setup through either branch means audio recording is allowed; before M,
				// permissions are granted at install time.
				permissionToRecordAccepted = true;
			}
		} else {
			permissionToRecordAccepted = true;
		}

		cracksView = findViewById(R.id.crackView);
		cracksView.setRecordPermission(permissionToRecordAccepted);

		// The background is built for the view's screen size, so the view must be found first.
		cracksView.setBaseBackground(
				PrefsTools.getConviguredBaseBackground(this, cracksView.getScreenWidth(), cracksView.getScreenHeight(), false));

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// A missing RANDOM_SCARE_MODE extra reads as false.
			boolean randomScaryMode = extras.getBoolean("RANDOM_SCARE_MODE");

			if (randomScaryMode) {
				cracksView.getBaseBackground().setRandomBack(true);

				sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
				shakeListener = new ShakeListener();
				shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

					@Override
					public void onShake() {
						Toast.makeText(FlamesActivity.this, getString(R.string.finish_scaring), Toast.LENGTH_SHORT)
								.show();
						Intent myIntent = new Intent(FlamesActivity.this, LanucherActivity.class);
						startActivity(myIntent);
						FlamesActivity.this.finish();
					}
				});
				// In this mode the window takes neither key focus nor touches, so the shake
				// listener is the exit this code sets up.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				Toast.makeText(this, getString(R.string.toast_choose_back_to_exit), Toast.LENGTH_SHORT).show();

				// Simulate a few touches at random points around the screen centre
				for (int i = 0; i < 5; i++) {
					// Posted through the view's handler with a delay of 3000 + i*1000 ms, so the
					// five touches fall at 3, 4, 5, 6 and 7 seconds.
					cracksView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// x runs from centerX/4 up to just under 3*centerX/4, and y does the
							// same with centerY. For example, centerX 540 gives x from 135 to 404.
							int minY = cracksView.getBaseBackground().getScreen().centerY() / 4;
							float randomX = cracksView.getBaseBackground().getScreen().centerX() / 4
									+ random.nextInt(cracksView.getBaseBackground().getScreen().centerX() / 2);
							float randomY = minY + random.nextInt(cracksView.getBaseBackground().getScreen().centerY() / 2);
							// Fixed values of 100 and 150 are passed as the down time and event
							// time.
							long startTime = 100L;
							long endTime = 150L;
							MotionEvent fakeMove = MotionEvent.obtain(startTime, endTime, MotionEvent.ACTION_DOWN,
									randomX, randomY, 0);
							cracksView.getBaseBackground().touch(fakeMove);
						}
					}, 3000L + i * 1000L);
				}

			} else {
				Toast.makeText(this, getString(R.string.toast_choose_back_to_exit), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.toast_choose_back_to_exit), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// shakeListener is non-null only in scare mode, where sensorManager is also set, so one
		// check guards both. cracksView is null when onCreate returned early to wait for
		// permissions.
		if (shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}
		if (cracksView != null) {
			cracksView.onPause();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_WRITE_PERMISSIONS) {
			// Results arrive in request order, index 0 for storage and index 1 for audio, and both
			// must be granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				permissionToRecordAccepted = true;
			} else {
				permissionToRecordAccepted = false;
			}
			// If onCreate skipped setup, a grant recreates the activity so that setup runs; a
			// denial leaves it as it is.
			if (cracksView != null) {
				cracksView.setRecordPermission(permissionToRecordAccepted);
			} else if (permissionToRecordAccepted) {
				recreate();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cracksView != null) {
			cracksView.onResume();
		}
		if (shakeListener != null) {
			// Accelerometer events at SENSOR_DELAY_UI feed the shake detection while the activity
			// is in front.
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

}
