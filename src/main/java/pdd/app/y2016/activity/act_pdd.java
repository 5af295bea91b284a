/*
 * Start screen: it builds the main button menu, sends taps to other screens or to the store page
 * of the paid app, and runs a flexible in-app update through the Play update library. onCreate
 * applies the saved night-mode preference before inflating the layout, registers this activity as
 * an install-state listener, and starts the update flow when one is available. The flow's result
 * comes back to onActivityResult. When the download finishes, either the listener or the check in
 * onResume shows a snackbar whose action installs the update. Leaving needs two back presses
 * within two seconds unless the dbl_exit preference is off.
 */
package pdd.app.y2016.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import bilety.pdd.free.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Стартовая активити с быстрыми переходами.
 * 
 */
public class act_pdd extends AppCompatActivity  implements View.OnClickListener, InstallStateUpdatedListener {
	
	/**
	 * Static, so it is shared by every instance of this activity. It starts at 0, so the first
	 * press only shows the toast when dbl_exit is on.
	 */
	private static long 	lastBackPressTime;
	private FirebaseAnalytics analytics;
	private SharedPreferences prefs;
	private AppUpdateManager appUpdateManager;
	private LinearLayout buttonsLayout;
	/**
	 * Read by both startUpdate and onActivityResult, which ties the update flow's result to that
	 * handler.
	 */
	private int updateRequestCode = 1010;

	//region =Events=

	@Override
	public void onBackPressed() {

		// dbl_exit defaults to true, so a missing preference means two presses are needed.
		// Example: a press at 10000 ms stores 10000; a press at 11500 passes because 12000 > 11500
		// and exits; a press at 12500 instead shows the toast again.
		if ( lastBackPressTime + 2000 > System.currentTimeMillis() || !prefs.getBoolean("dbl_exit",true))
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(), getString(R.string.navigation_exit), Toast.LENGTH_SHORT).show();

		// Updated on every press, including one that shows the toast, so each toast opens a fresh
		// two-second window.
		lastBackPressTime = System.currentTimeMillis();
	}

	private void showRestartSnackbar() {
		// Indefinite, so the prompt stays until the user acts. It is anchored to buttonsLayout,
		// which onCreate assigns, so this must not run before onCreate.
		Snackbar.make(buttonsLayout, R.string.restart_to_update, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.action_restart, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Installs the downloaded update, then unregisters this activity from the
						// manager as onDestroy also does.
						appUpdateManager.completeUpdate();
						appUpdateManager.unregisterListener(act_pdd.this);
					}
				})
				.show();
	}

	/**
	 * Starts a flexible update flow; the result comes back to onActivityResult under
	 * updateRequestCode.
	 */
	private void startUpdate(AppUpdateInfo appUpdateInfo) {
		try {
			appUpdateManager.startUpdateFlowForResult(
					appUpdateInfo,
					AppUpdateType.FLEXIBLE,
					this,
					updateRequestCode);
		} catch (IntentSender.SendIntentException e) {
			// A failed launch only shows a short toast; nothing retries until the next onCreate
			// check.
			Toast.makeText(this, getString(R.string.upd_err),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onStateUpdate(InstallState state) {
		onInstallState(state);
	}

	public void onInstallState(InstallState state) {
		// Only the DOWNLOADED status acts; every other install status is ignored.
		if (state.installStatus() == InstallStatus.DOWNLOADED) {
			showRestartSnackbar();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == updateRequestCode) {
			// RESULT_OK and a user cancel stay silent; any other result code for this request
			// shows a long error toast.
			if (resultCode != RESULT_OK) {
				if (resultCode != RESULT_CANCELED) {
					Toast.makeText(this, getString(R.string.upd_err),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		
		Intent intent;
		
		switch (view.getId()) {
			case R.id.txt_paperlist:
				intent = new Intent(this, act_choose.class);
				break;
			case R.id.txt_exam:
				intent = new Intent(act_pdd.this, act_exam.class);
				break;
			case R.id.txt_handbook:
				intent = new Intent(act_pdd.this, act_webview.class);
				// Passes a relative page name; act_webview adds its asset folder prefix to it.
				intent.putExtra("url", "menu.html");
				break;
			case R.id.txt_cfg:
				intent = new Intent(this, act_cfg.class);
				break;
			case R.id.txt_list:
				intent = new Intent(act_pdd.this, act_paperlist.class);
				break;
			case R.id.txt_theme:
				intent = new Intent(act_pdd.this, act_paperlist_theme.class);
				break;
			case R.id.txt_full:
				final String appName = "bilety.pdd.paid";
				// Tries the market: scheme first; if no activity can handle it, the catch opens
				// the web store page for the same package.
				Uri uri = Uri.parse("market://details?id=" + appName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(
						Intent.FLAG_ACTIVITY_NO_HISTORY |
								Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
					startActivity(intent);
				}
				// Needed because intent is never assigned on the market path, so the shared
				// startActivity below must be skipped. Ids not listed return without navigating.
				return;
			default:
				return;
		}
		startActivity(intent);
	}
	//endregion
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Set before setContentView so the layout inflates in the chosen mode; the default false
		// means day mode.
		if (prefs.getBoolean("night_mode", false)) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}
		setContentView(R.layout.act_pdd);
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("ПДД\nCD C1 D1");

		buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		// inflate with a root attaches the inflated buttons to buttonsLayout and returns that
		// root, so btnsLayout is buttonsLayout itself.
		LinearLayout btnsLayout = (LinearLayout) inflater.inflate(R.layout.btns_main, buttonsLayout);

		//LESSON: Для каждого элемента назначаем реакцию на нажатие
		TextView buttons = (TextView) btnsLayout.findViewById(R.id.txt_exam);
		// Only these four ids get this listener here.
		buttons.setOnClickListener(this);
		buttons = (TextView) btnsLayout.findViewById(R.id.txt_handbook);
		buttons.setOnClickListener(this);
		buttons = (TextView) btnsLayout.findViewById(R.id.txt_cfg);
		buttons.setOnClickListener(this);
		buttons = (TextView) btnsLayout.findViewById(R.id.txt_paperlist);
		buttons.setOnClickListener(this);
		analytics = FirebaseAnalytics.getInstance(this);
		// Registering before the update check lets DOWNLOADED events reach onStateUpdate while
		// this activity lives; onDestroy removes it.
		appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateManager.registerListener(this);
		// On launch, starts an update only when one is available and a flexible update is allowed
		// for it.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener() {
			public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
				// Both conditions are required: an available update and permission for the
				// flexible type.
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
					startUpdate(appUpdateInfo);
				}
			}

			@Override
			public void onSuccess(Object state) {
				onUpdateInfo((AppUpdateInfo) state);
			}
		});
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {
				// Initialization complete
			}
		});
        // Ads play muted at zero volume.
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appUpdateManager.unregisterListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so an update that finished downloading while the activity was
		// hidden still gets the restart prompt.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener() {
			public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
				if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
					showRestartSnackbar();
				}
			}

			@Override
			public void onSuccess(Object state) {
				onUpdateInfo((AppUpdateInfo) state);
			}
		});
	}

}
