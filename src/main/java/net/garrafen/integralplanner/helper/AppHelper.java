package net.garrafen.integralplanner.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppHelper {

    private static AppHelper sInstance;

    private final Context mContext;

    public static AppHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppHelper.class) {
                if (sInstance == null) {
                    sInstance = new AppHelper(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private AppHelper(Context context) {
        mContext = context;
    }

    /**
     * 설치된 앱을 실행한다. 설치되어 있지 않으면 아무것도 하지 않는다.
     */
    public void startApp(Activity activity, String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 앱의 task 에 있는 화면들을 모두 닫는다. 바로 앞에서 실행한 다른 앱은 다른 task 이므로 그대로 남는다.
     */
    public void appFinish(Activity activity) {
        activity.finishAffinity();
    }
}
