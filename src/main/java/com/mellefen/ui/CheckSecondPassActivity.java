package com.mellefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.service.LockScreenViewService;

import io.paperdb.Paper;

/**
 * "Forgot password" from the lock overlay, which hides itself before starting this screen. The
 * right answer to the security question removes the lock code, as the overlay's own reset does,
 * and lets the user in; leaving without it puts the lock screen back.
 */
public class CheckSecondPassActivity extends AppCompatActivity {

    private EditText edtAnswer;
    private TextView tvError;
    private boolean isPassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_second_pass);
        TextView tvQuestion = findViewById(R.id.tv_question);
        edtAnswer = findViewById(R.id.edt_answer);
        tvError = findViewById(R.id.tv_error);
        String question = Paper.book().read(Constant.KEY_QUESTION, "");
        tvQuestion.setText(question.isEmpty() ? getString(R.string.no_security_question) : question);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = Paper.book().read(Constant.KEY_ANSWER, "");
                if (!answer.isEmpty() && answer.equals(edtAnswer.getText().toString().trim())) {
                    isPassed = true;
                    Paper.book().write(Constant.TYPE, Constant.NONE);
                    Paper.book().write(Constant.PASSWORD_VALUE, "");
                    Toast.makeText(CheckSecondPassActivity.this, R.string.lock_removed, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.answer_incorrect);
                }
            }
        });
    }

    /**
     * Leaving without the right answer shows the overlay again, the way OnOffReceiver does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isPassed) {
            Paper.book().write(Constant.IS_ALLOW_SHOWLOCK, true);
            Paper.book().write(Constant.IS_DISPLAY, false);
            Intent intent = new Intent(LockScreenViewService.BROADCAST_ACTION);
            intent.putExtra("SHOWLOCK", true);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }
    }
}
