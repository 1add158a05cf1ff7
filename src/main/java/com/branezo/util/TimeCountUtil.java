/*
 * Countdown that locks a resend button while it runs, showing the remaining seconds on a gray
 * background. When time runs out it restores the label, the click state and the main background.
 */
package com.branezo.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.branezo.R;

/**
 * 计时
 */
public class TimeCountUtil extends CountDownTimer {
    private Button btn;
    private Activity mActivity;

    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates: 59,999 ms left shows 59.
        btn.setText((millisUntilFinished / 1000) + "秒后可重新发送");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.all_gray));
        //设置倒计时时间的颜色
        Spannable span = new SpannableString(btn.getText().toString());//获取按钮的文字
        //通过颜色的样式来显示改变的倒计时时间
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the first two characters red, which covers a two-digit count; with a single
        // digit the next character is coloured as well.
        btn.setText(span);
    }

    @Override
    public void onFinish() {//计时完毕时触发
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.color.main_bg));
    }
}
