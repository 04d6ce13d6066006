/*
 * Lets the user pick a security question from a popup list and type an answer of at most 20
 * characters. ButterKnife fills the view fields in onCreate before initViews attaches the focus,
 * click and touch listeners. Focusing the question field builds the popup on first use and reuses
 * it after that. Picking an item writes its text into the field and dismisses the popup, which
 * clears the focus again. Done stores the question text and the answer in default shared
 * preferences and finishes, while Ignore only shows a confirmation dialog.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.InputMethodUtils;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener {


    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_question)
    EditText mTvQuestion;
    @Bind(R.id.et_answer)
    EditText mEtAnswer;
    @Bind(R.id.tv_ignore)
    TextView mTvIgnore;
    @Bind(R.id.tv_done)
    TextView mTvDone;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;
    /**
     * mQuestionList, questions and mPopupWindow stay null until the question field first gains
     * focus; showQuestionPopup sets all three.
     */
    private ListView mQuestionList;
    private String[] questions;
    private PopupWindow mPopupWindow;
    /**
     * Starts at 0 and is set from the list position on each pick.
     */
    private int questionIndex;
    /**
     * Kept so that the confirm button of the ignore dialog can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.security_question);
        initViews();
    }

    private void initViews() {
        setupQuestionFocus();
        bindListeners();
    }

    private void bindListeners() {
        mTvIgnore.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        // Tapping empty layout space takes focus off the answer field.
        mLlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtAnswer.clearFocus();
            }
        });
        // Returns false so the touch is not consumed, and the click listener above still runs
        // after the keyboard is hidden.
        mLlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //隐藏软键盘
                InputMethodUtils.hideKeyboard(QuestionActivity.this);
                return false;
            }
        });
        // setFilters replaces any filters from the layout; longer typed or pasted text is cut to
        // 20 characters.
        mEtAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    private void setupQuestionFocus() {
        // The keyboard is hidden on every focus change of the question field, so it is not left
        // open while the list is shown.
        mTvQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodUtils.hideKeyboard(QuestionActivity.this);
                if (hasFocus) {
                    // After the first time, the same popup is shown again; a failure to show it is
                    // printed and ignored.
                    if (mPopupWindow != null){
                        try {
                            mPopupWindow.showAsDropDown(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        showQuestionPopup(view);
                    }
                }
            }
        });
    }

    private void showQuestionPopup(View view) {
        // The adapter and the click handler read the same array, so list position i maps to
        // questions[i].
        questions = getResources().getStringArray(R.array.question);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        mQuestionList = (ListView) popView.findViewById(R.id.lv_question);
        mQuestionList.setAdapter(new ArrayAdapter(this, R.layout.spinner_dropdown_tv, questions));
        mQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the question text is saved on Done; this index just stays in the field.
                questionIndex = i;
                mTvQuestion.setText(questions[i]);
				//点击完后，popwindow隐藏
                mPopupWindow.dismiss();
            }
        });
        //设置获取焦点，这样popupwindow才可以触发相关事件
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Returns false, so touches reach the popup's list as usual.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // Clearing focus on dismiss lets the next tap on the field gain focus anew and fire
        // onFocusChange, which shows the popup again; if the field kept focus, a later tap would
        // not reopen the list.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvQuestion.clearFocus();
            }
        });
        // 设置好参数之后再show
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_white_radian_showder));
        try {
            mPopupWindow.showAsDropDown(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //忽略问题
            case R.id.tv_ignore:
                showIgnoreDialog();
                break;
            //完成问题
            case R.id.tv_done:
				// Done does nothing while the answer is empty; the question field is not checked,
				// so whatever text it holds is saved.
				if (isAnswerFilled() && questionIndex != -1){
					submitAnswer();
				}
                break;
        }
    }

    /**
     * Both buttons only close the dialog; the activity stays open and nothing is saved.
     */
    private void showIgnoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip)
                .setMessage(R.string.ignore_content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // dialog is assigned before show, so it is set by the time this button can
                        // be pressed.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    private boolean isAnswerFilled() {
        // TextUtils.isEmpty is true for null or zero length, so an answer made only of spaces
        // counts as filled.
        return !TextUtils.isEmpty(mEtAnswer.getText());
    }

    /**
     * Stores the question shown and the answer under the keys the reset path reads
     * (ResetPasswordActivity, and LockScreenView's "forgot password" entry), then closes.
     */
    private void submitAnswer() {
        // apply writes to disk in the background, so finish on the next line does not wait for the
        // write.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("security_question", mTvQuestion.getText().toString())
                .putString("security_answer", mEtAnswer.getText().toString())
                .apply();
        finish();
    }
}
