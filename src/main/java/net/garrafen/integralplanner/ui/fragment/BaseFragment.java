/*
 * Gives fragments a shared base that, on attach, stores the hosting activity as a provider of the
 * drawer layout. Subclasses call initTitleBarView with their inflated root view. It finds the
 * title bar and passes it the drawer and the activity. By default the fragment does not handle
 * back presses, and the two nested interfaces list the callbacks a host supplies.
 */
package net.garrafen.integralplanner.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toast;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.ui.component.TitleBarView;

public abstract class BaseFragment extends Fragment implements OnFragmentListener {

    /**
     * Set in onAttach, so it is null until the fragment attaches; initTitleBarView checks for
     * that.
     */
    private OnDrawerLayoutListener mOnDrawerLayoutListener;
    /**
     * Stays null until initTitleBarView runs, and also if the root view has no view with the
     * titleBarView id.
     */
    protected TitleBarView mTitleBarView;

    /**
     * show Toast message
     *
     * @param message text
     */
    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * initialize activity's listener
     */
    private void initActivityListener(OnDrawerLayoutListener drawerLayoutListener) {
        mOnDrawerLayoutListener = drawerLayoutListener;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host implements OnDrawerLayoutListener, so
        // every host activity must implement it.
        initActivityListener((OnDrawerLayoutListener) context);
    }

    /**
     * Older platforms call only this overload. On newer ones it can run as well, which just stores
     * the same listener again.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        initActivityListener((OnDrawerLayoutListener) activity);


    }

    /**
     * Call this after the layout is inflated. If the layout has no title bar, nothing happens, and
     * the drawer is passed only once a listener has been stored.
     */
    protected void initTitleBarView(View rootView) {
        mTitleBarView = (TitleBarView) rootView.findViewById(R.id.titleBarView);
        if (mTitleBarView != null) {
            if (mOnDrawerLayoutListener != null) {
                mTitleBarView.setDrawerLayout(mOnDrawerLayoutListener.getDrawerLayout());
            }
            mTitleBarView.setActivity(getActivity());
        }
    }

    /**
     * Returns false by default; subclasses override this to report a back press they handle
     * themselves.
     */
    public boolean onFragmentBackPress() {
        return false;
    }


    public interface OnFragmentNavigationListener extends OnFragmentListener {
        void onAddFragment(Activity parent, Fragment fragment);

        void onDestroyFragment(Activity parent);
    }

    public interface OnDrawerLayoutListener {
        DrawerLayout getDrawerLayout();
    }
}
