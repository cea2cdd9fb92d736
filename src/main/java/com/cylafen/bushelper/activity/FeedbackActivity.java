/*
 * Collects free-text feedback and hands it to a mail app the user picks from a system chooser; the
 * screen never sends anything itself. A tap on send trims the input and refuses an empty result
 * with a toast. Otherwise it builds a send intent with a fixed subject and the text as body, then
 * closes the screen, and the back area just closes it.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.utils.CustomToast;

/**
 * 意见反馈：填写内容后交给邮件应用发送
 */
public class FeedbackActivity extends AppCompatActivity {

    private RelativeLayout feedback_back_rl;//返回
    private EditText feedback_et;//反馈内容
    private TextView feedback_send_tv;//发送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findView();

        feedback_send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = feedback_et.getText().toString().trim();
                // Trimming first means input made only of spaces or newlines counts as empty, so
                // the user stays on the screen.
                if (TextUtils.isEmpty(content)) {
                    CustomToast.showToast(FeedbackActivity.this, "请输入反馈内容");
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that handle email.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "公交通意见反馈");
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    startActivity(Intent.createChooser(intent, "选择邮件应用"));
                    // finish runs right after the chooser is started, so the screen is gone
                    // whether or not the user completes a send.
                    finish();
                }
            }
        });

        feedback_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        feedback_back_rl = (RelativeLayout) findViewById(R.id.feedback_back_rl);
        feedback_et = (EditText) findViewById(R.id.feedback_et);
        feedback_send_tv = (TextView) findViewById(R.id.feedback_send_tv);
    }
}
