/*
 * Wraps AsyncTask so that a circular progress dialog covers the given activity before the
 * background work starts, and is dismissed once the result arrives. Subclasses supply only
 * doInBackground, while onPreExecute and onPostExecute handle the dialog.
 */
package net.garrafen.integralplanner.utils;

import android.app.Activity;
import android.os.AsyncTask;

import net.garrafen.integralplanner.ui.dialog.CircularProgressDialog;

public abstract class AsyncTaskLoadingBar<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result>
{
    protected Activity mActivity  = null;
    private CircularProgressDialog dialog = null;

    public AsyncTaskLoadingBar(Activity activity)
    {
        mActivity = activity;
        dialog = new CircularProgressDialog();
    }

    @Override
    protected void onPreExecute()
    {
        dialog.show(mActivity);
    }

    @Override
    protected abstract Result doInBackground(Params... params);

    /**
     * Subclasses that override this must call super, or the dialog stays on screen.
     */
    @Override
    protected void onPostExecute(Result result)
    {
        if(mActivity.isFinishing()){
            // activity가 이미 종료된 상태라면 dismiss 하지 않는다
            return;
        }
        dialog.dismissAllowingStateLoss();
    }
}
