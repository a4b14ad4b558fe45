/*
 * Root activity that puts an end-side drawer into each subclass screen and keeps it locked closed.
 * The drawer is closed on resume, and on back before any other back handling. The class also gives
 * subclasses a toast helper and exposes the drawer to fragments.
 */
package net.garrafen.integralplanner.ui.act;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.helper.ActivityHelper;
import net.garrafen.integralplanner.ui.fragment.BaseFragment;
import net.garrafen.integralplanner.ui.fragment.OnFragmentListener;
import net.garrafen.integralplanner.utils.ToastManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseFragment.OnDrawerLayoutListener, OnFragmentListener {


	private long mBackKeyPressedTimeMills = 0;

	private DrawerLayout mDrawerLayout;


	/**
	 * Each layout set here must contain drawer_layout, since initViews uses the lookup result
	 * without a null check. Subclasses extend this override to find their own views after it.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		initViews();
		registerListener();
	}

	private void initViews() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * 화면이 onResume() 될때 마다 Drawer 를 닫는다.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
			mDrawerLayout.closeDrawer(GravityCompat.END);
		}
	}

	private void registerListener() {

	}


	@Override
	public void onBackPressed() {

		if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
			mDrawerLayout.closeDrawer(GravityCompat.END);
		} else {

			// The alarm list screen opens the main screen instead of taking the default back step.
			if (this instanceof AlarmListActivity) {

				ActivityHelper.getInstance().startMainActivity(this);

			} else {
				super.onBackPressed();

			}
		}
	}

	@Override
	public boolean onFragmentBackPress() {
		return false;
	}

	protected void showToast(String message) {
		ToastManager.getInstance(this).show(message);
	}


	@Override
	public DrawerLayout getDrawerLayout() {

		return mDrawerLayout;
	}
}
