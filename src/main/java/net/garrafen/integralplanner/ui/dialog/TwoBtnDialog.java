/*
 * Shows a message with left and right buttons in a title-less dialog built from an arguments
 * Bundle. Each tap sends the request code and LEFT or RIGHT to the target fragment if one is set,
 * otherwise to a host activity that implements OnDialogClickListener, and then dismisses. Unlike
 * the one-button dialog, it stays cancelable, and a cancel sends no button result.
 */
package net.garrafen.integralplanner.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.ui.component.FontTextView;
import net.garrafen.integralplanner.utils.CLog;

/**
 * 버튼 2개짜리 Dialog
 */

public class TwoBtnDialog extends DialogFragment implements BaseDialogFragmentListener {
    /**
     * These keys have the same values as those in OneBtnDialog; DIALOG_BTN_TYPE carries the button
     * in the Intent sent to a target that is not a listener.
     */
    public static final String REQUEST_CODE = "request_code";
	public static final String DIALOG_MESSAGE = "dialog_message";
    public static final String DIALOG_BTN_TYPE = "dialog_btn_type";

    private String mMessage;
    private int mRequestCode;
    private OnDialogClickListener mOnDialogClickListener;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialogTheme);
        // An arguments Bundle is needed here, and a missing request code becomes -1.
        mRequestCode = getArguments().getInt(REQUEST_CODE, -1);
		mMessage = getArguments().getString(DIALOG_MESSAGE);
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whichever attach overload runs, a host that implements the callback becomes the fallback
        // listener.
        if(context instanceof OnDialogClickListener){
            mOnDialogClickListener = (OnDialogClickListener) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnDialogClickListener){
            mOnDialogClickListener = (OnDialogClickListener) activity;
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the message is set from code; both button captions come from the layout.
		View root = inflater.inflate(R.layout.dialog_two_button, container);
		((FontTextView) root.findViewById(R.id.txtMessage)).setText(mMessage);
        root.findViewById(R.id.txtRight).setOnClickListener(mOnClickListener);
        root.findViewById(R.id.txtLeft).setOnClickListener(mOnClickListener);
		return root;
	}

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // LEFT is 1 and RIGHT is 2, as defined in OnDialogClickListener.
                case R.id.txtLeft:
                    onDialogClick(OnDialogClickListener.LEFT);
                    break;
                case R.id.txtRight:
                    onDialogClick(OnDialogClickListener.RIGHT);
                    break;
            }
        }
    };
	
	private void onDialogClick(int buttonType) {
        Fragment target = getTargetFragment();
        // The target fragment wins over the activity listener, and a target that is not a listener
        // receives RESULT_OK with the button as an Intent extra.
        if(target != null) {
            if(target instanceof OnDialogClickListener) {
                ((OnDialogClickListener)target).onClick(mRequestCode, buttonType);
            } else {
                Intent intent = new Intent();
                intent.putExtra(DIALOG_BTN_TYPE, buttonType);
                target.onActivityResult(mRequestCode, Activity.RESULT_OK, intent);
            }
        } else if(mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(mRequestCode, buttonType);
        }
        // Dismisses whether or not any receiver was found.
        dismiss();
	}

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Tolerates being shown after the host has saved its state; other exceptions are
            // logged, and nothing appears.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    public void show(Activity activity) {
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public void show(Fragment fragment) {
        // The target request code of -1 is never reported; receivers get mRequestCode from the
        // arguments.
        setTargetFragment(fragment, -1);
        show(fragment.getFragmentManager(), getClass().getSimpleName());
    }
}
