/*
 * Opens the survey screen from the start button of the questionnaire dialog and then closes the
 * dialog. It passes the question list that QuestionnaireListCallback filled, together with fields
 * of the chosen DetailInfo. The bundle keys show which field feeds which survey value; for
 * example, chapterCount becomes qtargetId and extra becomes qtargetType.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.StartSurveyActivity;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;

class StartSurveyClickListener implements View.OnClickListener {
    final QuestionnaireListFragment fragment;
    final Dialog dialog;
    final DetailInfo questionnaire;

    StartSurveyClickListener(QuestionnaireListFragment q, DetailInfo d, Dialog dialog2) {
        fragment = q;
        questionnaire = d;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList",
                (Serializable) fragment.questions);
        bundle.putLong("surveyId", questionnaire.getId());
        bundle.putInt("curCdtime",
                Integer.parseInt(questionnaire.getLabel()));
        bundle.putString("qtype", questionnaire.getAuthor());
        bundle.putString("qtargetId", questionnaire.getChapterCount());
        bundle.putString("qtargetType", questionnaire.getExtra());
        intent.putExtras(bundle);
        intent.setClass(fragment.appContext, StartSurveyActivity.class);
        fragment.startActivity(intent);
        dialog.cancel();

    }
}
