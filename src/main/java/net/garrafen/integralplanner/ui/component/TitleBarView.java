/*
 * Builds a reusable title bar from one inflated layout that holds a left slot, a center title and
 * a right slot, each switched between preset looks by an integer type. The XML attributes pick the
 * starting types and title text, and the public convert methods change them later. One click
 * listener serves all five clickable views and routes each tap by view id to a caller callback, a
 * back press, a drawer toggle or ActivityHelper.startMainActivity. The back and drawer actions do
 * nothing until setActivity and setDrawerLayout are called.
 */
package net.garrafen.integralplanner.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.garrafen.integral.R;
import net.garrafen.integralplanner.helper.ActivityHelper;

/**
 * 타이틀바 재사용 그룹뷰
 */
public class TitleBarView extends LinearLayout {
    /**
     * 버튼 타입 - 왼쪽
     */
    public static class LBtnType {
        /**
         * convertLeftBtnType switches on these values, and initValues passes it the leftBtnType
         * attribute with EMPTY as the default.
         */
        public static final int EMPTY = 0;  //빈 뷰
        public static final int BACK = 1;   //백버튼
        public static final int TIMETABLE = 2;  //시간표
        public static final int DELETE = 3; //삭제
    }

    /**
     * 타이틀 타입
     */
    public static class TitleType {
        /**
         * Used by convertTitleType: LOGO shows the logo view and TEXT shows the title text.
         */
        public static final int EMPTY = 0;
        public static final int LOGO = 1;
        public static final int TEXT = 2;
    }

    /**
     * 버튼 타입 - 오른쪽
     */
    public static class RBtnType {
        /**
         * Used by convertRightBtnType; each non-empty type shows exactly one of the three
         * right-side views.
         */
        public static final int EMPTY = 0;  //빈 뷰
        public static final int SLIDING_MENU = 1;   //슬라이딩 메뉴
        public static final int ADD_TIMETABLE = 2;  //시간표 추가하기
        public static final int CLOSE = 3;  //X 버튼 - 닫기
    }

    /**
     * 왼쪽 버튼 Interface
     */
    public interface OnTitleLBtnClickListener {
        /**
         * Fired by both left views; when it is unset, only the left layout button falls back to a
         * back press.
         */
        void onClick();
    }

    /**
     * 오른쪽 버튼 Interface
     */
    public interface OnTitleRBtnClickListener {
        /**
         * Fired only by the right text button; the drawer and close views ignore it.
         */
        void onClick();
    }

    private OnTitleLBtnClickListener mOnTitleLBtnClickListener; //왼쪽 버튼 클릭 이벤트
    private OnTitleRBtnClickListener mOnTitleRBtnClickListener; //오른쪽 버튼 클릭 이벤트
    /**
     * Stays null until setDrawerLayout is called, and while it is null the sliding menu button
     * does nothing.
     */
    private DrawerLayout mDrawerLayout; //슬라이딩 메뉴로 등록할 DrawerLayout

    /**
     * initViews assigns all of these view fields, and the rest of the class reads them without
     * null checks.
     */
    private FontTextView mTxtLeftButton;
    private FontTextView mTxtTitle;
    private FontTextView mTxtRightButton;
    private FontTextView mTxtRightClose;

    private RelativeLayout mRltTitleLayout;
    private RelativeLayout mRltLeftButton;
    private RelativeLayout mRltRightButton;

    private View mViewLogo;

    /**
     * Receives back presses and is passed to the close action; it is set through setActivity
     * rather than taken from the context.
     */
    private Activity mActivity;

    /**
     * The only constructor; a null attribute set skips initValues entirely.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    //Init
    private void init(AttributeSet attrs) {
        // The views must be looked up first, because initValues and registerListener both use the
        // fields that initViews fills.
        initViews();
        initValues(attrs);
        registerListener();
    }

    private void initViews() {
        //레이아웃 inflate
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are dropped, and the
        // addView call below supplies the width and height instead.
        RelativeLayout titleLayout = (RelativeLayout) inflater.inflate(R.layout.layout_title_bar, null);

        mTxtLeftButton = (FontTextView) titleLayout.findViewById(R.id.txtLeftButton);
        mRltLeftButton = (RelativeLayout) titleLayout.findViewById(R.id.rltLeftButton);

        mRltTitleLayout = (RelativeLayout) titleLayout.findViewById(R.id.rltTitleLayout);
        mTxtTitle = (FontTextView) titleLayout.findViewById(R.id.txtTitle);
        mViewLogo = titleLayout.findViewById(R.id.viewLogo);

        mTxtRightButton = (FontTextView) titleLayout.findViewById(R.id.txtRightButton);
        mRltRightButton = (RelativeLayout) titleLayout.findViewById(R.id.rltRightButton);
        mTxtRightClose = (FontTextView) titleLayout.findViewById(R.id.txtRightClose);

        setGravity(Gravity.CENTER_VERTICAL);

        addView(titleLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initValues(AttributeSet attrs) {
        // With null attrs nothing is configured, and each slot keeps the visibility set in the
        // layout XML.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EWTitleBar, 0, 0);
            // A missing attribute falls back to EMPTY, which hides that slot; a value outside the
            // constants matches no case and leaves the slot as inflated.
            convertLeftBtnType(a.getInt(R.styleable.EWTitleBar_leftBtnType, LBtnType.EMPTY));    // 왼쪽 버튼 타입
            convertTitleType(a.getInt(R.styleable.EWTitleBar_titleType, TitleType.EMPTY));     // 타이틀 타입
            // A missing titleText yields null, which the text view shows as empty text.
            setTitleText(a.getString(R.styleable.EWTitleBar_titleText));                       // 타이틀 텍스트
            convertRightBtnType(a.getInt(R.styleable.EWTitleBar_rightBtnType, RBtnType.EMPTY));   // 오른쪽 버튼 타입
            a.recycle();
        }
    }

    private void registerListener() {
        // All five views share one listener, which tells them apart by id.
        mTxtLeftButton.setOnClickListener(mOnClickListener);
        mRltLeftButton.setOnClickListener(mOnClickListener);

        mTxtRightButton.setOnClickListener(mOnClickListener);
        mRltRightButton.setOnClickListener(mOnClickListener);
        mTxtRightClose.setOnClickListener(mOnClickListener);
    }

    /**
     * As a field initializer, this runs after the LinearLayout super constructor and before init,
     * so registerListener never installs null.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // The text button only notifies the caller; with no left callback set, a tap does
                // nothing.
                case R.id.txtLeftButton: {
                    if (mOnTitleLBtnClickListener != null)
                        mOnTitleLBtnClickListener.onClick();
                    break;
                }
                // The layout button prefers the caller's callback and otherwise acts as a back
                // button, which itself needs setActivity.
                case R.id.rltLeftButton: {
                    if (mOnTitleLBtnClickListener != null)
                        mOnTitleLBtnClickListener.onClick();
                    else
                        onBackClick();
                    break;
                }
                case R.id.txtRightButton: {
                    if (mOnTitleRBtnClickListener != null)
                        mOnTitleRBtnClickListener.onClick();
                    break;
                }
                // Toggles the drawer whether or not a right callback is set.
                case R.id.rltRightButton:
                    onSlidingMenuClick();
                    break;
                case R.id.txtRightClose:
                    // Passes the activity stored by setActivity.
                    ActivityHelper.getInstance().startMainActivity(mActivity);
                    break;
            }
        }
    };

    /**
     * 타이틀 텍스트 입력
     * @param title text title
     */
    public void setTitleText(CharSequence title) {
        mTxtTitle.setText(title);
    }

    /**
     * 타이틀 텍스트 (HTML 파싱) 입력
     * @param title HTML title
     */
    public void setTitleHtmlText(CharSequence title) {
        // Parses the text as HTML so that parts of the title can be styled; title must not be
        // null, because toString is called on it.
        mTxtTitle.setText(Html.fromHtml(title.toString()));
    }

    /**
     * 타이틀 텍스트 얻기
     * @return title strings
     */
    public String getTitleText() {
        return mTxtTitle.getText().toString();
    }

    /**
     * Both arguments are View visibility values: the first goes to the layout button and the
     * second to the text button.
     */
    private void convertLeftBtnVisibility(int invisibleRelative, int invisibleText) {
        mRltLeftButton.setVisibility(invisibleRelative);
        mTxtLeftButton.setVisibility(invisibleText);
    }

    /**
     * At most one left view is shown: BACK shows the layout button and hides the text button,
     * while TIMETABLE and DELETE show the text button with a caption.
     */
    public void convertLeftBtnType(int type) {
        switch (type) {
            case LBtnType.EMPTY: {
                convertLeftBtnVisibility(GONE, GONE);
                break;
            }
            case LBtnType.BACK: {
                convertLeftBtnVisibility(VISIBLE, GONE);
                break;
            }
            case LBtnType.TIMETABLE: {
                convertLeftBtnVisibility(GONE, VISIBLE);
                mTxtLeftButton.setText("시간표");
                // Only these two cases set the tag, so EMPTY and BACK leave any earlier tag in
                // place.
                mTxtLeftButton.setTag(type);
                break;
            }
            case LBtnType.DELETE: {
                convertLeftBtnVisibility(GONE, VISIBLE);
                mTxtLeftButton.setText("삭제");
                mTxtLeftButton.setTag(type);
                break;
            }
        }
    }

    private void convertTitleVisibility(int invisibleView, int invisibleText) {
        mViewLogo.setVisibility(invisibleView);
        mTxtTitle.setVisibility(invisibleText);
    }

    /**
     * Only visibility changes, so title text set earlier survives EMPTY and shows again after
     * TEXT.
     */
    public void convertTitleType(int type) {
        switch (type) {
            case TitleType.EMPTY: {
                convertTitleVisibility(GONE, GONE);
                break;
            }
            case TitleType.LOGO: {
                convertTitleVisibility(VISIBLE, GONE);
                break;
            }
            case TitleType.TEXT: {
                convertTitleVisibility(GONE, VISIBLE);
                break;
            }
        }
    }

    private void convertRightBtnVisibility(int invisibleView, int invisibleText, int invisibleClose) {
        mRltRightButton.setVisibility(invisibleView);
        mTxtRightButton.setVisibility(invisibleText);
        mTxtRightClose.setVisibility(invisibleClose);
    }

    /**
     * CLOSE, for example, hides the drawer and add views and shows only the close text.
     */
    public void convertRightBtnType(int type) {
        switch (type) {
            case RBtnType.EMPTY: {
                convertRightBtnVisibility(GONE, GONE, GONE);
                break;
            }
            case RBtnType.SLIDING_MENU: {
                convertRightBtnVisibility(VISIBLE, GONE, GONE);
                break;
            }
            case RBtnType.ADD_TIMETABLE: {
                convertRightBtnVisibility(GONE, VISIBLE, GONE);
                break;
            }
            case RBtnType.CLOSE: {
                convertRightBtnVisibility(GONE, GONE, VISIBLE);
                break;
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null restores the back-press fallback on the left
     * layout button.
     */
    public void setOnTitleLBtnClick(OnTitleLBtnClickListener onTitleLBtnClick) {
        mOnTitleLBtnClickListener = onTitleLBtnClick;
    }

    public void setOnTitleRBtnClick(OnTitleRBtnClickListener onTitleRBtnClick) {
        mOnTitleRBtnClickListener = onTitleRBtnClick;
    }

    /**
     * The sliding menu button opens and closes this drawer at its END edge.
     */
    public void setDrawerLayout(DrawerLayout layout) {
        mDrawerLayout = layout;
    }

    public void setActivity(Activity act) {
        mActivity = act;
    }

    /**
     * Does nothing when setActivity was never called.
     */
    private void onBackClick() {
        if (mActivity == null) return;
        mActivity.onBackPressed();
    }

    /**
     * Colors only the inner title layout, not this outer LinearLayout.
     */
    public void setTitleBackgroundColor(int color) {
        mRltTitleLayout.setBackgroundColor(color);
    }

    /**
     * Toggles the drawer: an open END drawer closes and a closed one opens, and the tap is ignored
     * when no drawer is set.
     */
    private void onSlidingMenuClick() {
        if (mDrawerLayout == null) return;
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }
}
