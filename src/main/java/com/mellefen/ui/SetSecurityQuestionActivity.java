/*
 * Fills a spinner with the text of each question from Constant.getArrQuestions. A free-text
 * question field is shown only while the entry whose key is "key_cus" is selected. isCustom makes
 * that decision both for the selection listener and for Save, so the visible field and the saved
 * text stay in step. Save trims both inputs and stores nothing unless Validator.isEffective
 * accepts each. Otherwise it overwrites any earlier question and answer.
 */
package com.mellefen.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.manager.ItemQuestion;
import com.mellefen.utils.Validator;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Sets the security question that CheckSecondPassActivity asks when the code is forgotten: one of
 * Constant.getArrQuestions, or the user's own one for "key_cus". The question text and its answer
 * are stored under Constant.KEY_QUESTION and Constant.KEY_ANSWER.
 */
public class SetSecurityQuestionActivity extends AppCompatActivity {

    /**
     * Kept in the same order as the spinner's strings, so one spinner position indexes both.
     */
    private ArrayList<ItemQuestion> arrQuestions;
    private Spinner spQuestions;
    private EditText edtQuestion, edtAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_security_question);
        spQuestions = findViewById(R.id.sp_questions);
        edtQuestion = findViewById(R.id.edt_question);
        edtAnswer = findViewById(R.id.edt_answer);

        arrQuestions = Constant.getArrQuestions(this);
        ArrayList<String> texts = new ArrayList<>();
        for (ItemQuestion item : arrQuestions) {
            texts.add(item.value);
        }
        // After its adapter is set, the spinner selects position 0 and reports it through
        // onItemSelected, which gives the custom field its starting visibility.
        spQuestions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        spQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                edtQuestion.setVisibility(isCustom() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a listed question, its text is stored rather than its key, and that text is
                // what CheckSecondPassActivity displays.
                String question = isCustom() ? edtQuestion.getText().toString().trim()
                        : arrQuestions.get(spQuestions.getSelectedItemPosition()).value;
                // CheckSecondPassActivity also trims the typed answer, so surrounding spaces never
                // cause a mismatch. Case still matters there because it compares with equals.
                String answer = edtAnswer.getText().toString().trim();
                if (!Validator.isEffective(question) || !Validator.isEffective(answer)) {
                    Toast.makeText(SetSecurityQuestionActivity.this, R.string.fill_question_answer, Toast.LENGTH_SHORT).show();
                    return;
                }
                Paper.book().write(Constant.KEY_QUESTION, question);
                Paper.book().write(Constant.KEY_ANSWER, answer);
                Toast.makeText(SetSecurityQuestionActivity.this, R.string.question_saved, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private boolean isCustom() {
        // The literal comes first in equals, so a null key yields false instead of throwing.
        return "key_cus".equals(arrQuestions.get(spQuestions.getSelectedItemPosition()).key);
    }
}
