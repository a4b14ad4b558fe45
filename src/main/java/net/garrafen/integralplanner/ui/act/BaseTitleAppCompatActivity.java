/*
 * Adds an optional title bar: once the base chain has set the layout and drawer, it finds the
 * title bar view and hands it the drawer and this activity. Layouts without a title bar skip this
 * step.
 */
package net.garrafen.integralplanner.ui.act;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.ui.component.TitleBarView;

public abstract class BaseTitleAppCompatActivity extends BaseAppCompatActivity {

	protected TitleBarView mTitleBarView;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		mTitleBarView = (TitleBarView)findViewById(R.id.titleBarView);
		if (mTitleBarView != null) {

			mTitleBarView.setDrawerLayout(getDrawerLayout());
			mTitleBarView.setActivity(this);
		}
	}
}
