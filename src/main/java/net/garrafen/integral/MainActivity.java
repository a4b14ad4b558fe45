/*
 * Hosts the Cordova web app and adds native steps around it: an account check for launches from
 * the smart learning app, a two-press back exit, a native time picker for JavaScript callers, and
 * a chain of permission requests. onCreate runs checkID first. Only when it returns false does it
 * load launchUrl and, if storage access is denied, ask for it. A granted storage request can lead
 * to the overlay dialog, whose left button opens the system overlay settings, while a denied one
 * finishes the activity. startTimePicker keeps the caller's CallbackContext in a field that
 * onActivityResult answers later, and a second call before the result replaces it. makeWebView
 * extends the user agent, blocks mixed content and installs a client that opens account pages
 * outside the WebView.
 */
package net.garrafen.integral;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import net.garrafen.integralplanner.consts.Const;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.helper.AppHelper;
import net.garrafen.integralplanner.helper.SoftKeyboardHelper;
import net.garrafen.integralplanner.preference.AppPreference;
import net.garrafen.integralplanner.ui.act.TimePickerActivity;
import net.garrafen.integralplanner.ui.dialog.OnDialogClickListener;
import net.garrafen.integralplanner.ui.dialog.OneBtnDialog;
import net.garrafen.integralplanner.ui.dialog.TwoBtnDialog;
import net.garrafen.integralplanner.utils.AppConfigFileManager;
import net.garrafen.integralplanner.utils.DeviceExt;
import net.garrafen.integralplanner.utils.ToastManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainActivity extends CordovaActivity implements OnDialogClickListener {

    /* 스마트러닝 앱 실행 요청 코드 */
    private static final int REQ_CODE_RETURN_SMARTLEARNING = 1;
    /* 오버레이 권한 안내 다이얼로그 요청 코드 */
    private static final int REQ_CODE_OVERLAY_DIALOG = 2;
    /* 오버레이 관련 권한 요청  */
    private static final int REQ_CODE_OVERLAY_PERMISSION = 3;

    /**
     * 스마트러닝 앱의 패키지명
     */
    final String SMART_LEARNING_PACKAGE_NAME = "net.garrafen.smartplay.main";


    /**
     * 마지막에 보여진 백키 이벤트 시간 밀리세컨트
     */
    private long mBackKeyPressedTimeMills = 0;

    /**
     * 시간 피커 다이얼로그를 호출한 액티비티에 반환하기위한 콜백 컨텍스트.
     */
    private CallbackContext timeCallbackContext;

    /**
     * 요청 코드 : 타임 피커.
     */
    private int REQUEST_CODE_SELECTED_TIME_PICKER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because loadUrl and launchUrl below depend on the Cordova
        // state it prepares.
        super.onCreate(savedInstanceState);

        Bundle pLaunchBundle = getIntent().getExtras();
        // When the extra cdvStartInBackground is true, the whole task moves to the background, but
        // the rest of onCreate still runs.
        if (pLaunchBundle != null && pLaunchBundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        //외부앱에서 실행되었을 때 아이디를 비교해서 다르면 경고창을 출력한다.
        if (!checkID()) {
            // This is skipped when checkID returns true, so on an account mismatch the web app is
            // not loaded and only the return dialog shows.
            loadUrl(launchUrl);

            // If either read or write access is denied, both permissions are requested together.
            if (haveDeniedPermission()) {
                showRequestStoragePermissionDialog();
            }
        }

    }



    /**
     * default 아이디가 아닌경우에만 아이디를 비교한다.
     * 다른 경우 showDifferentLoginIdAlert 메서드를 호출한다.
     * 외부앱에서 호출한 아이디가 없을 경우는 false를 반환한다.
     * return true: 아이디가 다를 경우
     * return false: 아이디가 같거나 비교할 수 없는 경우
     * @return
     */
    public boolean checkID() {

        boolean needReturn = false;

        // An empty stored ID is handled like the guest ID, which is compared ignoring case: no
        // check runs and the method returns false.
        String loadLoginId = AppPreference.getInstance(this).loadLoginId();
        if (!TextUtils.isEmpty(loadLoginId) && !loadLoginId.equalsIgnoreCase(Const.DEF_LOGIN_USER_ID)) {
            // The URI comes from the current intent, which is why onNewIntent calls setIntent
            // before it calls this method again.
            Uri uri = getIntent().getData();
            if (uri != null) {

                String id = uri.getQueryParameter("id");
                String packageName = uri.getQueryParameter("package");
                // Both query parameters must be present, the ID must differ ignoring case, and the
                // package must name the smart learning app. For example, a stored "a" with
                // ?id=b&package=net.garrafen.smartplay.main returns true.
                if (id != null && !id.equalsIgnoreCase(loadLoginId) && packageName != null && packageName.equalsIgnoreCase(SMART_LEARNING_PACKAGE_NAME)) {
                    //아이디가 다르니까 finish 하지말고 알럿을 마저 그려줘야한다.
                    showDifferentLoginIdAlert();
                    // onCreate uses a true result to skip loading the web app, while onNewIntent
                    // ignores the result.
                    needReturn = true;
                }
            }
        }
        return needReturn;
    }

    /**
     * 스마트러닝앱과 로그인 계정이 다를 때 스마트러닝앱으로 돌아가기 안내 다이얼로그를 표시한다.
     */
    private void showDifferentLoginIdAlert() {

        Bundle pArgument = new Bundle();
        // onClick compares this code to tell this dialog's button from the overlay dialog's
        // button.
        pArgument.putInt("request_code", REQ_CODE_RETURN_SMARTLEARNING);
        pArgument.putString("dialog_message", "스마트러닝앱과 INTEGRAL 의\n로그인 계정이 다릅니다.");
        pArgument.putString("left_caption", "스마트러닝앱으로 돌아가기");
        OneBtnDialog oneBtnDialog = new OneBtnDialog();
        oneBtnDialog.setArguments(pArgument);
        oneBtnDialog.show(this);
    }

    @Override
    public void onClick(int pRequestId, int pClickType) {

        // The method dispatches on the request code each dialog was built with, and in both
        // branches any click type other than LEFT does nothing.
        if (pRequestId == REQ_CODE_RETURN_SMARTLEARNING) {
            if (pClickType == OnDialogClickListener.LEFT) {
                // This launches the smart learning app by its package name and then closes this
                // app through AppHelper.
                AppHelper.getInstance(this).startApp(this, SMART_LEARNING_PACKAGE_NAME);
                AppHelper.getInstance(this).appFinish(this);
            }
        }
        // 오버레이 권한 안내 다이얼로그
        else if (pRequestId == REQ_CODE_OVERLAY_DIALOG) {
            if (pClickType == OnDialogClickListener.LEFT) {
                requestOverLayPermission();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LOG.e(TAG, "Resumed the onNewIntent.");
        super.onNewIntent(intent);

        // Without setIntent, checkID would keep reading the URI of the first launch intent.
        setIntent(intent);
        //다른앱에서 띄워줬을때 체크한다.
        checkID();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LOG.e(TAG, "Resumed the MainActivity.");

        // The config file is written only when DeviceExt.isAppOnLauncherApp is true and a login ID
        // is stored, and it is written again on every resume while both hold.
        if(DeviceExt.isAppOnLauncherApp(getBaseContext())){

            String loginId = AppPreference.getLoginId();
            if(loginId!= null && !loginId.isEmpty()){

                AppPreference preference = AppPreference.getInstance(this);
                String memKey = preference.loadMemKey();
                String encKey = preference.loadEncKey();
                // The file gets the build version name, 1.0.9, together with the stored mem and
                // enc key values.
                new AppConfigFileManager().write(BuildConfig.VERSION_NAME,memKey, encKey);
            }

        }
    }

    @Override
    public void onBackPressed() {

        // The exit window is Const.SECOND, which is 1000 ms. A press at 5000 stores 5000 and shows
        // the toast. A press at 5800 is not later than 6000, so the app finishes, but a press at
        // 6200 starts a new window.
        long currentTimeMills = System.currentTimeMillis();

        //'뒤로'버튼을 한번 더 누르시면 종료됩니다
        if (currentTimeMills > (mBackKeyPressedTimeMills + Const.SECOND)) {
            mBackKeyPressedTimeMills = currentTimeMills;
            ToastManager.getInstance(this).show("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.");
        } else {
            AppHelper.getInstance(this).appFinish(this);
        }
    }

    public void startTimePicker(String pTimeText, CallbackContext pCallbackContext) {
        // new Handler() binds to the Looper of the calling thread. The keyboard is hidden 500 ms
        // later, after the picker activity has already been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardHelper.getInstance().hideSoftKeyboard(MainActivity.this);
            }
        }, 500);

        // A null or empty time falls back to midnight.
        if (TextUtils.isEmpty(pTimeText)) {
            pTimeText = "00:00:00";
        }
        // pTimeText needs at least an hour and a minute as digits separated by colons. Without a
        // colon, times[1] throws ArrayIndexOutOfBoundsException, and non-digit text throws
        // NumberFormatException. Any seconds part is ignored.
        String[] times = pTimeText.split(":");
        int hour = Integer.valueOf(times[0]);
        // Only the hour is range-checked: "25:30:00" gives hour 0 and minute 30, and the minute
        // passes through unchanged.
        if (hour >= 24) {
            hour = 0;
        }
            int minute = Integer.valueOf(times[1]);

        // onTimePickerActivityResult answers this context, so only the most recent caller gets the
        // result.
        this.timeCallbackContext = pCallbackContext;

        Intent intent = new Intent(this, TimePickerActivity.class);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        ActivityHelper.getInstance().startActivityForResult(this, intent, REQUEST_CODE_SELECTED_TIME_PICKER);
    }

    private void onTimePickerActivityResult(int pResultCode, Intent pIntent) {
        // If the picker is cancelled, neither success nor error is sent to the stored callback.
        if (pResultCode == Activity.RESULT_OK) {
            int hour = pIntent.getIntExtra("hour", -1);
            int minute = pIntent.getIntExtra("minute", -1);
            // Seconds are always reported as zero, so hour 9 and minute 5 become "09:05:00".
            String result = String.format("%02d:%02d:00", hour, minute);
            this.timeCallbackContext.success(result);
        }
    }


    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pIntent) {
        // super runs first so Cordova can deliver the results of its plugins' requests, and only
        // the time picker code is handled here.
        super.onActivityResult(pRequestCode, pResultCode, pIntent);
        if (pRequestCode == REQUEST_CODE_SELECTED_TIME_PICKER) {
            onTimePickerActivityResult(pResultCode, pIntent);
        }

    }

    @Override
    protected CordovaWebView makeWebView() {
        CordovaWebView cordovaWebView = super.makeWebView();
        // This cast and the one below assume the configured engine is the system WebView engine.
        // With any other engine, they throw ClassCastException.
        WebView webView = (WebView) cordovaWebView.getEngine().getView();
        WebSettings webSettings = webView.getSettings();
        // The result is the default agent, a space, then the package name, for example ending in "
        // net.garrafen.integral".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + this.getPackageName()); // 웹뷰의 useragent에 현재 app패키지명 추가
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // This blocks HTTP subresources on HTTPS pages. The setting is only available from
            // Lollipop (API 21), hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        SystemWebViewEngine systemWebViewEngine = (SystemWebViewEngine) cordovaWebView.getEngine();
        // This replaces the client Cordova installed. Because the new client is built on the same
        // engine, its super call keeps Cordova's usual navigation handling.
        webView.setWebViewClient(new MainActivity.MyWebViewClient(systemWebViewEngine));
        return cordovaWebView;
    }

    /*
   아이디 찾기, 비밀번호 찾기, 회원가입 URL이면 외부 화면으로 연다
    */
    class MyWebViewClient extends SystemWebViewClient {
        private final static String loginPage = "/mobile/smart/member/join01.asp";
        private final static String findIdPage = "/mobile/smart/member/search_id_new.asp";
        private final static String findPwdPage = "/mobile/smart/member/search_pw_new.asp";
        public MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These paths match as substrings anywhere in the URL, including the query string.
            // Returning true stops the WebView; any other URL goes through Cordova's
            // allow-navigation and allow-intent checks.
            if(url.contains(loginPage) || url.contains(findIdPage) || url.contains(findPwdPage)) {
                // ACTION_VIEW hands the URL to another app that can show it, so the page leaves
                // the WebView.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**************************************************************************************************************************/
    /*****************************************************   권한 동의   **********************************************************/
    /**************************************************************************************************************************/

    /**
     * 스토리지 권한이 거부되어 있는지 확인한다.
     * @return true : 스토리지 권한이 거부되어 있는 경우
     */
    private boolean haveDeniedPermission() {
        // The two permissions are checked separately, and a denial of either one makes the method
        // return true.
        int readExternalStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return readExternalStorage == PackageManager.PERMISSION_DENIED || writeExternalStorage == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 스토리지 권한 수락 요청을 표시한다.
     */
    private void showRequestStoragePermissionDialog() {
        String[] permissions = new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        TedPermission.with(this)
                .setPermissionListener(storagePermissionListener())
                .setDeniedMessage(getString(R.string.message_please_all_permission_granted))
                .setPermissions(permissions)
                .check();

    }

    private PermissionListener storagePermissionListener() {
        return new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The overlay request is considered only after both storage permissions have been
                // granted.
                if(isRequiredOverlayPermission()) {
                    showRequestOverLayPermissionDialog();
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)  {
                // Refusing storage access closes this activity.
                MainActivity.this.finish();
            }
        };
    }

    /**
     * 런처앱이 INTEGRAL인 경우에는 오버레이 권한을 요청하지 않도록 한다.
     * @return
     */
    private boolean isRequiredOverlayPermission() {
        // The order of checks matters: the SDK test stops evaluation before
        // Settings.canDrawOverlays, which only exists from Marshmallow (API 23). On older versions
        // the method returns false.
        return DeviceExt.isAppOnLauncherApp(this.getBaseContext()) == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && !Settings.canDrawOverlays(this);
    }

    private void showRequestOverLayPermissionDialog() {
        Bundle arg = new Bundle();
        // With this code, the dialog's left button reaches onClick, which then calls
        // requestOverLayPermission.
        arg.putInt("request_code", REQ_CODE_OVERLAY_DIALOG);
        arg.putString("dialog_message", getString(R.string.dialog_content_request_overlay_permission));
        TwoBtnDialog dialog = new TwoBtnDialog();
        dialog.setArguments(arg);
        dialog.show(this);
    }

    private void requestOverLayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: URI opens the overlay settings page for this app alone.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, REQ_CODE_OVERLAY_PERMISSION);
        }
    }

}
