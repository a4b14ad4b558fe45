/*
 * Shows a message with one captioned button in a title-less, non-cancelable dialog, configured
 * through an arguments Bundle under the key constants below. A tap reports the request code and
 * button to the target fragment when one is set, otherwise to the host activity if it implements
 * OnDialogClickListener, and then dismisses. show(Fragment) sets that target, while show(Activity)
 * relies on the activity instead.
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
 * 버튼 하나짜리 Dialog
 */
public class OneBtnDialog extends DialogFragment implements BaseDialogFragmentListener {
    /**
     * These are argument keys; REQUEST_CODE defaults to -1 when absent, and DIALOG_BTN_TYPE names
     * the Intent extra for targets that are reached through onActivityResult.
     */
    public static final String REQUEST_CODE = "request_code";
	public static final String DIALOG_MESSAGE = "dialog_message";
    public static final String DIALOG_BTN_TYPE = "dialog_btn_type";
    public static final String LEFT_BUTTON_CAPTION = "left_caption";

    private String mMessage;
    private String mCaption;
    private int mRequestCode;
    private OnDialogClickListener mOnDialogClickListener;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialogTheme);

        // The arguments are required: getArguments() is used without a null check, so a dialog
        // created without a Bundle fails here.
        mRequestCode = getArguments().getInt(REQUEST_CODE, -1);
		mMessage = getArguments().getString(DIALOG_MESSAGE);
        mCaption = getArguments().getString(LEFT_BUTTON_CAPTION);
		// The back key and outside taps cannot close it, so the button is the only way out.
		setCancelable(false);
	}

    /**
     * Both attach overloads store the host as the listener only when it implements the interface;
     * either overload alone is enough.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
		// A null message or caption shows as empty text.
		View root = inflater.inflate(R.layout.dialog_one_button, container);
		((FontTextView) root.findViewById(R.id.txtMessage)).setText(mMessage);
        root.findViewById(R.id.txtLeft).setOnClickListener(mOnClickListener);
        ((FontTextView) root.findViewById(R.id.txtLeft)).setText(mCaption);
		return root;
	}

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.txtLeft:
                    // The single button reports LEFT (1), not ONE (0).
                    onDialogClick(OnDialogClickListener.LEFT);
                    break;
            }
        }
    };
	
	private void onDialogClick(int buttontType) {
        // A target fragment takes precedence over the activity listener, even when the activity
        // implements the interface too.
        Fragment target = getTargetFragment();
        if(target != null) {
            if(target instanceof OnDialogClickListener) {
                ((OnDialogClickListener)target).onClick(mRequestCode, buttontType);
            } else {
                // A target that does not implement the callback gets the button through
                // onActivityResult, always with RESULT_OK and the button under DIALOG_BTN_TYPE.
                Intent intent = new Intent();
                intent.putExtra(DIALOG_BTN_TYPE, buttontType);
                target.onActivityResult(mRequestCode, Activity.RESULT_OK, intent);
            }
        } else if(mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(mRequestCode, buttontType);
        }
        // Dismisses even when no receiver was notified.
        dismiss();
	}

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A plain commit would throw after the host saved its state; here failures are logged,
            // and the dialog stays hidden.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    public void show(Activity activity) {
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public void show(Fragment fragment) {
        // The -1 given here is not what receivers get; they receive mRequestCode from the
        // arguments.
        setTargetFragment(fragment, -1);
        show(fragment.getFragmentManager(), getClass().getSimpleName());
    }
}
