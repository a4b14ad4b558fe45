/*
 * Bridges Cordova JavaScript calls to native Android work: execute matches the action string and
 * hands off to helpers that open the alarm list or other apps, show a time picker, or save and
 * clear login keys and the nickname. Login and logout both write the keys to AppPreference, also
 * write them to the app config file when DeviceExt reports the launcher case, and then call
 * reSetAlarmManagerInfo. Every handler uses mActivity, so initialize must run before execute.
 */
package net.garrafen.iplanner;

import android.text.TextUtils;

import net.garrafen.integral.MainActivity;
import net.garrafen.integralplanner.db.dbservice.AlarmDBService;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AppHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.utils.AppConfigFileManager;
import net.garrafen.integralplanner.utils.CLog;
import net.garrafen.integralplanner.utils.DeviceExt;
import net.garrafen.integralplanner.utils.MyLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class IPlannerNativePlugin extends CordovaPlugin {

	/**
	 * Cast in initialize so that startTimePicker can be called; a host activity that is not a
	 * MainActivity makes that cast throw ClassCastException.
	 */
	private MainActivity mActivity;
	private CordovaWebView mWebView;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		this.mWebView = webView;
		this.mActivity = (MainActivity) cordova.getActivity();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		MyLogger.e("action : " + action);
		CLog.i("native " + getClass().getSimpleName() + ".execute() - action : " + action);
		if (action.equals("startAlarmListActivity")) {
			startAlarmListActivity();
			return true;
		} else if (action.equals("login")) {
			// Arguments are read in the order memKey, encKey, loginId.
			login(args.getString(0), args.getString(1), args.getString(2));
			return true;
		} else if (action.equals("logout")) {
			logout();
			return true;
		} else if (action.equals("saveNikcName")) {
			saveNikcName(args.getString(0));
			return true;
		} else if (action.equals("startSmartLearningApp")) {
			AppHelper.getInstance(mActivity).startApp(mActivity, "net.garrafen.smartplay.main");
			return true;
		} else if (action.equals("startQubeApp")) {
			AppHelper.getInstance(mActivity).startApp(mActivity, "net.garrafen.qube");
			return true;
		} else if (action.equals("startTimePicker")) {
			mActivity.startTimePicker(args.getString(0), callbackContext);
			return true;
		}  else if (action.equals("isAppOnLauncherApp")) { // only logged; no result is sent back
			MyLogger.e("isAppOnLauncherApp???");
			return true;
		} else {
			return false;
		}
	}

	private void startAlarmListActivity() {
		// execute is not guaranteed to run on the UI thread, so the activity start is posted
		// there.
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityHelper.getInstance().startAlarmListActivity(mActivity);
			}
		});
	}

	private void login(String memKey, String encKey, String loginId) {
		MyLogger.e("login  loginId: " + loginId);
		if(DeviceExt.isAppOnLauncherApp(this.mActivity.getBaseContext())) {
			// keep the launcher's app config in sync with the login keys
			AppConfigFileManager appConfigFileMng = new AppConfigFileManager();
			appConfigFileMng.write("1.0.9", memKey, encKey);
		}

		AppPreference appPrefMng = AppPreference.getInstance(this.mActivity);
		appPrefMng.saveMemKey(memKey);
		appPrefMng.saveEncKey(encKey);

		// A null or empty loginId keeps whatever id was saved before, while both keys are always
		// overwritten.
		if (!TextUtils.isEmpty(loginId)) {
			appPrefMng.saveLoginId(loginId);
		}

		// Called only after the new keys are saved.
		AlarmDBService.getInstance(this.mActivity).reSetAlarmManagerInfo();
	}

	private void logout() {
		AppPreference appPrefMng = AppPreference.getInstance(this.mActivity);
		appPrefMng.clearLoginInfo();

		// Called only after the stored login info is cleared.
		AlarmDBService.getInstance(this.mActivity).reSetAlarmManagerInfo();

		if(DeviceExt.isAppOnLauncherApp(this.mActivity.getBaseContext())) {
			// clear the keys from the launcher's app config as well
			AppConfigFileManager appConfigFileMng = new AppConfigFileManager();
			// Empty strings take the place of both keys, with the same first argument as in login.
			appConfigFileMng.write("1.0.9", "", "");
		}
	}

	private void saveNikcName(String nickName) {
		CLog.i(getClass().getSimpleName() + ".login() - nickName : " + nickName);

		AppPreference appPrefMng = AppPreference.getInstance(this.mActivity);
		appPrefMng.saveNickName(nickName);
	}
}
