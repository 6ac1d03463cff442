package com.ralvalor.mediaconvergence.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.R;

/**
 * One input row: a text field (hint and input type from the layout) and, once a captcha listener
 * is set, a "get code" button that counts down 60 seconds after a code was asked for.
 */
public class CommonEditLayout extends LinearLayout {

    private static final int COUNT_DOWN_SECONDS = 60;

    public interface CaptchaClickListener {
        /** Whether a code may be asked for now; the caller shows the reason when not. */
        boolean canSendCaptcha();

        void onCaptchaClick();
    }

    private final EditText etContent;
    private final TextView tvCaptcha;
    private CountDownTimer countDownTimer;

    public CommonEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_edit, this, true);
        etContent = findViewById(R.id.et_content);
        tvCaptcha = findViewById(R.id.tv_captcha);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        etContent.setHint(a.getText(0));
        etContent.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
    }

    public String getContent() {
        return etContent.getText().toString().trim();
    }

    public void setOnCaptchaClickListener(CaptchaClickListener listener) {
        tvCaptcha.setVisibility(View.VISIBLE);
        tvCaptcha.setOnClickListener(v -> {
            if (listener.canSendCaptcha()) {
                listener.onCaptchaClick();
            }
        });
    }

    /** Disables the button and shows the seconds left until a new code may be asked for. */
    public void startCountDown() {
        tvCaptcha.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCaptcha.setText(getContext().getString(R.string.captcha_count_down, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                tvCaptcha.setEnabled(true);
                tvCaptcha.setText(R.string.get_captcha);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
