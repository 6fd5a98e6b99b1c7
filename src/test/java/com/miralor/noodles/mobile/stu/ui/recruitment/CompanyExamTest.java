/*
 * Drives the student app's company written exam end to end under Robolectric, against the test
 * backend's seeded recruitments. Each test signs in its own account and builds the screens with
 * Robolectric controllers, then clicks through them. Helpers prepare or read server state directly
 * through operations taken from the application's RoboGuice injector. Most screen work finishes in
 * the background, so results are polled with Wait.until, and clickPositive idles the main looper
 * so that work posted by a dialog click has run before the next assertion. startExam chains
 * regulation, choosePosition and the acceptance click to yield the exam screen's intent, which the
 * pager tests build into ExaminationPagerActivity.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordCompanyFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordViewFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.ResumeBaseInfoMasterActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.CountdownService;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationPagerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.noodles.api.ExaminationOperations;
import org.springframework.social.noodles.api.RecruitmentOperations;
import org.springframework.social.noodles.api.ResumeOperations;

import roboguice.RoboGuice;

/**
 * §E company written exams: the entrance code, the regulation and my state, the position, the
 * rules and the answer sheet, answering, submitting, my records and the exam company's page.
 * Seed: code NOODLE2027 (exams 11 and 12, 3 and 2 questions), BEICHEN2026 (all ended).
 */
@RunWith(AppTestRunner.class)
public class CompanyExamTest {

    /**
     * The entrance code whose exams are still open; startExam and most tests go through it.
     */
    private static final String OPEN = "NOODLE2027";

    /**
     * With a full resume and the right code, the entrance opens the regulation and passes the
     * recruitment the code resolved to as a serializable extra.
     */
    @Test
    public void enterCompanyExamCode() throws Exception {
        TestAccounts.signIn("13900110001", "secret1");
        // The resume must be complete before the entrance loads it, since an incomplete one stops
        // even the right code, as the next test shows.
        fillResume();
        RecruitmentEntranceFragment entrance = entrance(mine().get());
        ((EditText) entrance.getView().findViewById(R.id.code_edit_text)).setText(OPEN);
        entrance.getView().findViewById(R.id.code_next_button).performClick();

        // The code is checked on the server first, so the started activity appears only after that
        // call returns and has to be polled.
        Intent next = Wait.until(() -> shadowOf(entrance.getActivity()).getNextStartedActivity());
        assertEquals(RegulationViewActivity.class.getName(), next.getComponent().getClassName());
        Recruitment recruitment = (Recruitment) next.getSerializableExtra(RegulationViewActivity.KEY_RECRUITMENT);
        assertEquals("远帆网络", recruitment.getCompany().getName());
    }

    /**
     * The entrance checks the resume before the code. An incomplete resume leads to the base-info
     * editor, an empty code is refused at once, and a wrong code is refused after the server
     * answers.
     */
    @Test
    public void entranceNeedsResumeAndRightCode() throws Exception {
        TestAccounts.signIn("13900110002", "secret1");
        ActivityController<ExamRecordMasterActivity> mine = mine();
        RecruitmentEntranceFragment entrance = entrance(mine.get());
        Button next = (Button) entrance.getView().findViewById(R.id.code_next_button);
        EditText code = (EditText) entrance.getView().findViewById(R.id.code_edit_text);

        // No name, gender, birthday or e-mail yet: the dialog leads to the base-info editor
        code.setText(OPEN);
        next.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is checked straight after the click with no wait, so it comes up before any
        // server call.
        assertEquals(entrance.getString(R.string.dialog_complete_personal_info2), shadowOf(dialog).getMessage());
        clickPositive(dialog);
        assertEquals(ResumeBaseInfoMasterActivity.class.getName(),
                shadowOf(entrance.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Back from the editor with the resume filled
        fillResume();
        // Pausing and resuming makes the entrance load the resume again; the wait below holds
        // until the reloaded copy with the e-mail is in place, since the click could otherwise
        // still see the incomplete one.
        mine.pause().resume();
        Wait.until(() -> resumeOf(entrance).getEmail() != null);
        // An empty code is refused without a server call, so its toast is checked straight away.
        code.setText("");
        next.performClick();
        assertEquals(entrance.getString(R.string.fragment_code_uninput), ShadowToast.getTextOfLatestToast());
        code.setText("WRONG2027");
        next.performClick();
        // A wrong code is only known after the server check, so this toast is polled; the null
        // check below shows that no screen was started for either refusal.
        Wait.until(() -> entrance.getString(R.string.fragment_code_entry_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(entrance.getActivity()).getNextStartedActivity());
    }

    /**
     * The regulation's button text and action follow my state for the recruitment: new, every exam
     * ended, or already taken.
     */
    @Test
    public void regulationShowsMyState() throws Exception {
        TestAccounts.signIn("13900110003", "secret1");
        // New: the button leads to the positions
        RegulationViewActivity screen = regulation(OPEN);
        assertEquals(screen.getString(R.string.fragment_take_exam), examButton(screen).getText().toString());
        assertEquals("远帆网络", ((TextView) screen.findViewById(R.id.regulation_company_name)).getText().toString());
        examButton(screen).performClick();
        // For a new user the click swaps the selected fragment to the positions list rather than
        // starting an activity.
        Wait.until(() -> screen.getSelected() instanceof PostFragment);

        // Every exam of the recruitment has ended
        RegulationViewActivity ended = regulation("BEICHEN2026");
        assertEquals(ended.getString(R.string.fragment_regulation_finished), examButton(ended).getText().toString());
        // With every exam ended, the button shows the finished text but cannot be clicked.
        assertFalse(examButton(ended).isClickable());

        // Taken: the button opens my result
        int sheet = api(ExaminationOperations.class).postAnswerSheetId(11).getAnswerSheetId();
        // Opening a sheet of exam 11 and submitting it puts the account in the taken state; the
        // sheet id kept above is what the result screen must receive.
        submit();
        RegulationViewActivity taken = regulation(OPEN);
        assertEquals(taken.getString(R.string.fragment_regulation_token), examButton(taken).getText().toString());
        examButton(taken).performClick();
        Intent record = shadowOf(taken).getNextStartedActivity();
        assertEquals(ExamRecordMasterActivity.class.getName(), record.getComponent().getClassName());
        // The record screen is told which sheet to show through the answer_sheet_id extra; 0 is
        // the default when the extra is absent.
        assertEquals(sheet, record.getIntExtra("answer_sheet_id", 0));
    }

    /**
     * Choosing a position needs a selection and a confirmation; the acceptance page then shows
     * that position's paper.
     */
    @Test
    public void choosePosition() throws Exception {
        TestAccounts.signIn("13900110004", "secret1");
        RegulationViewActivity screen = regulation(OPEN);
        examButton(screen).performClick();
        // The list is polled until both seeded positions have loaded, so the index used below
        // refers to a loaded row.
        ListView posts = Wait.until(() -> {
            ListView list = (ListView) screen.findViewById(R.id.post_list);
            return list != null && list.getCount() == 2 ? list : null;
        });
        screen.findViewById(R.id.post_test_button).performClick();
        // Without a selection the button only toasts and no dialog opens.
        assertEquals(screen.getString(R.string.fragment_post_unselecte_post), ShadowToast.getTextOfLatestToast());

        // Index 0 is the first of the two positions; the confirmation dialog's message is its
        // name.
        posts.performItemClick(null, 0, 0);
        screen.findViewById(R.id.post_test_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("后端开发工程师", shadowOf(confirm).getMessage());
        clickPositive(confirm);
        Wait.until(() -> screen.findViewById(R.id.acceptance_button) != null);
        assertEquals("后端开发工程师", text(screen, R.id.acceptance_job));
        // The first position's paper shows 3 questions and a time of 30.
        assertEquals("3", text(screen, R.id.acceptance_questions));
        assertEquals("30", text(screen, R.id.acceptance_time));
    }

    /**
     * Accepting the rules opens the exam screen for exam 11, and that screen carries the same
     * answer sheet the server now reports for the code.
     */
    @Test
    public void acceptRulesGetsAnswerSheet() throws Exception {
        TestAccounts.signIn("13900110005", "secret1");
        Intent exam = startExam(0);
        assertEquals(ExaminationPagerActivity.class.getName(), exam.getComponent().getClassName());
        // The server now holds my open sheet, and the paper is kept under the intent's key
        Recruitment recruitment = api(RecruitmentOperations.class).checkCode(OPEN);
        // Index 0 chose the position whose paper is exam 11, and checkCode now also returns the id
        // of the open sheet.
        assertEquals("11", recruitment.getExaminationId());
        ExaminationPagerActivity screen = Robolectric.buildActivity(ExaminationPagerActivity.class, exam).setup().get();
        assertEquals(Integer.valueOf(recruitment.getAnswerSheetId()), screen.getPaperRecord().getAnswerSheetId());
        // The paper record holds the 3 questions the acceptance page announced.
        assertEquals(3, screen.getPaperRecord().getQuestionSize());
    }

    /**
     * If a sheet of the exam is opened after the position is chosen, accepting is refused with a
     * toast and the exam screen never starts.
     */
    @Test
    public void acceptanceWhenAlreadyTested() throws Exception {
        TestAccounts.signIn("13900110006", "secret1");
        RegulationViewActivity screen = regulation(OPEN);
        choosePosition(screen, 0);
        // Meanwhile the sheet was opened elsewhere
        api(ExaminationOperations.class).postAnswerSheetId(11);
        screen.findViewById(R.id.acceptance_button).performClick();
        // The refusal comes back from the server after the acceptance click, so the toast is
        // polled.
        Wait.until(() -> screen.getString(R.string.fragment_code_have_test).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * On a timed paper, a single choice moves on while a multiple choice stays. The answer-sheet
     * popup marks progress and the countdown service ends the paper.
     */
    @Test
    public void answerTimedPaper() throws Exception {
        TestAccounts.signIn("13900110007", "secret1");
        ExaminationPagerActivity exam = Robolectric.buildActivity(ExaminationPagerActivity.class, startExam(0)).setup().get();
        assertEquals("远帆网络", text(exam, R.id.paper_pager_title));
        // The counter shows the total after a slash, here the paper's 3 questions.
        assertEquals("/3", text(exam, R.id.paper_pager_amount));

        // Single choice: one option, then the next question
        options(exam).performItemClick(null, 1, 1);
        // One choice on the first question (index 0) turned the pager to index 1.
        assertEquals(1, pager(exam).getCurrentItem());
        // Multiple choice: two options, both shown checked; the page stays
        ListView multiple = options(exam);
        multiple.performItemClick(null, 0, 0);
        multiple.performItemClick(null, 2, 2);
        // Two clicks on the multiple-choice question leave the pager where it was.
        assertEquals(1, pager(exam).getCurrentItem());
        assertEquals(Choicable.ChoiceState.CHECKED, optionButton(multiple, 2).getChoice());
        // The paper record keeps one state per option: options 0 and 2 checked, 1 and 3 not, on
        // this four-option question.
        assertEquals(Arrays.asList(Choicable.ChoiceState.CHECKED, Choicable.ChoiceState.NO_CHECKED,
                Choicable.ChoiceState.CHECKED, Choicable.ChoiceState.NO_CHECKED), question(exam, 1).getChoiceState());

        // The answer-sheet window marks the answered questions
        exam.findViewById(R.id.icon_answer_sheet).performClick();
        GridView sheet = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.answer_sheet_grid);
        // Each grid item tells whether that question has an answer: the first two were answered,
        // the third not.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(sheet.getAdapter().getItem(0),
                sheet.getAdapter().getItem(1), sheet.getAdapter().getItem(2)));

        // The countdown runs the paper's 30 minutes: a reminder at 5 minutes left, then time up
        Intent countdown = shadowOf(exam).getNextStartedService();
        // The exam screen starts the countdown service itself; the test builds the service from
        // that same intent to run it.
        assertEquals(CountdownService.ACTION_START, countdown.getAction());
        assertEquals(30L, countdown.getLongExtra("millisInFuture", 0));
        Robolectric.buildService(CountdownService.class, countdown).create().startCommand(0, 1);
        // After 26 of the 30 minutes, 4 remain, under the 5-minute mark, so the reminder is the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertEquals(exam.getString(R.string.exam_over_5_minutes), latestMessage());
        // Five more minutes make 31, past the end, so the time-up dialog follows and the counter
        // reads 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(exam.getString(R.string.exam_submit_time_out), latestMessage());
        assertEquals("00:00", ((TextView) exam.findViewById(R.id.paper_pager_counter)).getText().toString());
    }

    /**
     * Submitting with questions still open asks first, then opens my result and finishes. A second
     * submission of the same sheet is refused by the server and still leads to that result.
     */
    @Test
    public void submitAnswers() throws Exception {
        TestAccounts.signIn("13900110008", "secret1");
        Intent intent = startExam(0);
        ExaminationPagerActivity exam = Robolectric.buildActivity(ExaminationPagerActivity.class, intent).setup().get();
        options(exam).performItemClick(null, 1, 1);
        // The last page is the answer sheet; two questions are still open
        pager(exam).setCurrentItem(3);
        // Pages 0 to 2 hold the three questions and page 3 holds the answer sheet, whose submit
        // button exists only once that page is built.
        Button submit = Wait.until(() -> (Button) pager(exam).findViewById(android.R.id.button1));
        submit.performClick();
        // Two of the three questions are unanswered, so submitting asks for confirmation first.
        assertEquals(exam.getString(R.string.exam_never_finished), latestMessage());
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());

        Intent result = Wait.until(() -> shadowOf(exam).getNextStartedActivity());
        assertEquals(ExamRecordMasterActivity.class.getName(), result.getComponent().getClassName());
        int sheet = exam.getPaperRecord().getAnswerSheetId();
        assertEquals(sheet, result.getIntExtra("answer_sheet_id", 0));
        // The server scores the sheet, with only the first question answered, at 30.
        assertEquals(Integer.valueOf(30), api(RecruitmentOperations.class).getRecruitmentResultById(sheet).getScore());
        assertTrue(exam.isFinishing());

        // Given up and so submitted again: the server refuses, the dialog leads on to the result
        ExaminationPagerActivity again = Robolectric.buildActivity(ExaminationPagerActivity.class, intent).setup().get();
        // A screen built again from the same intent reopens the sheet that was already submitted;
        // going back asks to give up, and giving up submits it.
        again.onBackPressed();
        assertEquals(again.getString(R.string.paper_exit), latestMessage());
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // The server refuses a sheet it already holds; the message follows that call, so it is
        // polled.
        Wait.until(() -> again.getString(R.string.exam_exp_completed_msg).equals(latestMessage()));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(sheet, shadowOf(again).getNextStartedActivity().getIntExtra("answer_sheet_id", 0));
    }

    @Test
    public void submitWhenClosed() throws Exception {
        TestAccounts.signIn("13900110009", "secret1");
        // Index 1 is the second position, whose paper is exam 12.
        Intent intent = startExam(1);
        // The exam is closed after its sheet was opened but before the screen is built, so only
        // the submission meets the closed exam.
        TestBackend.get().closeExamination(12);
        ExaminationPagerActivity exam = Robolectric.buildActivity(ExaminationPagerActivity.class, intent).setup().get();
        // The answer-sheet popup has its own submit button, so the pager need not be turned to the
        // last page.
        exam.findViewById(R.id.icon_answer_sheet).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(android.R.id.button1).performClick();
        // Confirms submitting with every question still open.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Wait.until(() -> exam.getString(R.string.exam_exp_closed_msg).equals(latestMessage()));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // On a closed exam the screen finishes without opening any result.
        assertTrue(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    /**
     * Answers survive quitting: after the exam screen is destroyed mid-paper, the regulation
     * resumes the same paper and restores the choice made.
     */
    @Test
    public void answersKeptAcrossQuitAndResume() throws Exception {
        TestAccounts.signIn("13900110011", "secret1");
        ActivityController<ExaminationPagerActivity> quit = Robolectric.buildActivity(ExaminationPagerActivity.class,
                startExam(0)).setup();
        // Option index 3 of the first question is chosen; the checks at the end look for that same
        // index.
        options(quit.get()).performItemClick(null, 3, 3);
        // The quit is the activity torn down through pause, stop and destroy, with nothing
        // submitted.
        quit.pause().stop().destroy();

        // Quit mid-way: the regulation resumes the same paper
        RegulationViewActivity screen = regulation(OPEN);
        assertEquals(screen.getString(R.string.fragment_regulation_unexpectedly_quits), examButton(screen).getText().toString());
        examButton(screen).performClick();
        // In this state the click goes straight to the acceptance page for the position already
        // chosen, skipping the position list.
        Button accept = Wait.until(() -> (Button) screen.findViewById(R.id.acceptance_button));
        assertEquals("后端开发工程师", text(screen, R.id.acceptance_job));
        accept.performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        ExaminationPagerActivity exam = Robolectric.buildActivity(ExaminationPagerActivity.class, back).setup().get();

        // The restored choice shows both on the option button and in the paper record.
        assertEquals(Choicable.ChoiceState.CHECKED, optionButton(options(exam), 3).getChoice());
        assertEquals(Choicable.ChoiceState.CHECKED, question(exam, 0).getChoiceState().get(3));
    }

    /**
     * A submitted sheet shows in my records with its company and score, and opening the row shows
     * the position taken and the score rate.
     */
    @Test
    public void examRecordsAndResult() throws Exception {
        TestAccounts.signIn("13900110012", "secret1");
        api(ExaminationOperations.class).postAnswerSheetId(11);
        submit();
        ExamRecordMasterActivity screen = mine().get();
        ListView records = Wait.until(() -> {
            ListView list = (ListView) screen.findViewById(android.R.id.list);
            // Both the adapter count and the laid-out child count must be 1 before getChildAt(0)
            // returns the row.
            return list != null && list.getCount() == 1 && list.getChildCount() == 1 ? list : null;
        });
        assertEquals("远帆网络", ((TextView) records.getChildAt(0).findViewById(R.id.company_name)).getText().toString());
        // 70 of 100 from submit(), shown with its unit suffix; the result page below shows the
        // same 70 as a percent.
        assertEquals("70分", ((TextView) records.getChildAt(0).findViewById(R.id.score)).getText().toString());

        records.performItemClick(records.getChildAt(0), 0, 0);
        Wait.until(() -> screen.getSelected() instanceof ExamRecordViewFragment);
        View result = screen.getSelected().getView();
        Wait.until(() -> "后端开发工程师".equals(((TextView) result.findViewById(R.id.taken_job)).getText().toString()));
        Wait.until(() -> "得分率 70%".equals(((TextView) result.findViewById(R.id.percent)).getText().toString()));
    }

    /**
     * A result opened directly by sheet id adds the company page over it when the regulation head
     * is tapped. A code with no recruitment gives a toast instead.
     */
    @Test
    public void examCompanyPage() throws Exception {
        TestAccounts.signIn("13900110013", "secret1");
        int sheet = api(ExaminationOperations.class).postAnswerSheetId(11).getAnswerSheetId();
        submit();
        // createIntent with a sheet id opens on that sheet's result, whose position text is
        // awaited below.
        ExamRecordMasterActivity screen = Robolectric.buildActivity(ExamRecordMasterActivity.class,
                ExamRecordMasterActivity.createIntent(RuntimeEnvironment.getApplication(), sheet)).setup().get();
        Wait.until(() -> text(screen, R.id.taken_job).length() > 0);
        screen.findViewById(R.id.layout_regulation_head).performClick();
        Wait.until(() -> screen.getSelected() instanceof ExamRecordCompanyFragment
                && "远帆网络".equals(text(screen.getSelected(), R.id.regulation_company_name)));
        assertEquals("五险一金，年终奖，弹性工作", text(screen.getSelected(), R.id.regulation_treatment));
        // Added over the result, the page hides it
        assertEquals(PixelFormat.OPAQUE, screen.getSelected().getView().getBackground().getOpacity());

        // A code no recruitment has
        Bundle args = new Bundle();
        args.putString(ExamRecordCompanyFragment.CODE, "NOSUCH2027");
        ExamRecordCompanyFragment missing = new ExamRecordCompanyFragment();
        missing.setArguments(args);
        // fragmentStart shows a fragment built outside the screen; with a code the server cannot
        // resolve, the page only toasts.
        screen.fragmentStart(missing);
        Wait.until(() -> screen.getString(R.string.exam_record_nofind).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My exams, as the mine tab opens them. */
    private static ActivityController<ExamRecordMasterActivity> mine() {
        // setup() runs the create, start and resume steps, so the activity is ready; the
        // controller is returned so that a caller can pause and resume it later.
        return Robolectric.buildActivity(ExamRecordMasterActivity.class,
                ExamRecordMasterActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
    }

    /** The code entrance, the second tab of my exams, once it has loaded my resume. */
    private static RecruitmentEntranceFragment entrance(ExamRecordMasterActivity screen) {
        // The pager is polled because the screen builds its tabs after setup.
        ViewPager tabs = Wait.until(() -> (ViewPager) screen.findViewById(R.id.pager));
        // Index 1 is the code entrance tab.
        tabs.setCurrentItem(1);
        return Wait.until(() -> {
            // The entrance sits among the child fragments of the selected fragment, not directly
            // under the activity.
            for (Fragment f : screen.getSelected().getChildFragmentManager().getFragments()) {
                // Only an entrance whose resume has loaded is returned, because the next button
                // decides by that resume; null means not ready yet.
                if (f instanceof RecruitmentEntranceFragment && resumeOf((RecruitmentEntranceFragment) f) != null) {
                    return (RecruitmentEntranceFragment) f;
                }
            }
            return null;
        });
    }

    /** Name, gender, birthday and e-mail in the signed-in user's resume (the phone is there). */
    private static void fillResume() {
        // The operations come from the app's injector, so the update goes to the signed-in
        // account's resume.
        ResumeOperations resumes = api(ResumeOperations.class);
        Resume resume = new Resume();
        // The id of the current resume is copied so the update targets that resume.
        resume.setId(resumes.getResume().getId());
        resume.setName("林晓");
        resume.setGender("女");
        // A fixed epoch-millisecond birthday, so every run sends the same value.
        resume.setBirthday(new Date(946684800000L));
        resume.setEmail("linxiao@example.com");
        resumes.putResume(resume);
    }

    /** The resume the entrance loaded in the background. */
    private static Resume resumeOf(RecruitmentEntranceFragment entrance) {
        try {
            // The entrance keeps its loaded resume in a private field named resume; renaming that
            // field breaks this only at run time, as an IllegalStateException.
            Field field = RecruitmentEntranceFragment.class.getDeclaredField("resume");
            field.setAccessible(true);
            // The value is null until the entrance's background load has finished.
            return (Resume) field.get(entrance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The regulation as the entrance opens it for the code, once my state is known. */
    private static RegulationViewActivity regulation(String code) {
        // The recruitment is fetched from the server by code first, so the screen starts with the
        // object the entrance would hand over.
        Recruitment recruitment = api(RecruitmentOperations.class).checkCode(code);
        RegulationViewActivity screen = Robolectric.buildActivity(RegulationViewActivity.class,
                RegulationViewActivity.createIntent(RuntimeEnvironment.getApplication(), recruitment)).setup().get();
        // The button text stays empty until the screen has learned my state from the server;
        // waiting on it means callers see the final state.
        Wait.until(() -> examButton(screen).getText().length() > 0);
        return screen;
    }

    /** From the regulation of a new user: the position at index chosen and confirmed. */
    private static void choosePosition(RegulationViewActivity screen, int index) {
        examButton(screen).performClick();
        // The seeded recruitment has two positions; waiting for both keeps the index valid.
        ListView posts = Wait.until(() -> {
            ListView list = (ListView) screen.findViewById(R.id.post_list);
            return list != null && list.getCount() == 2 ? list : null;
        });
        // The item click selects the position; the test button then asks for confirmation, which
        // is accepted.
        posts.performItemClick(null, index, index);
        screen.findViewById(R.id.post_test_button).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // The acceptance button exists only once the acceptance page has replaced the list.
        Wait.until(() -> screen.findViewById(R.id.acceptance_button) != null);
    }

    /** Regulation, position at index, rules accepted: the intent of the exam screen. */
    private static Intent startExam(int index) {
        RegulationViewActivity screen = regulation(OPEN);
        choosePosition(screen, index);
        // Accepting opens a sheet on the server and starts the exam screen; the intent is polled
        // because the start follows the server call.
        screen.findViewById(R.id.acceptance_button).performClick();
        return Wait.until(() -> shadowOf(screen).getNextStartedActivity());
    }

    /** Submits the signed-in user's open sheet of exam 11 with questions 1 and 2 right: 70 of 100. */
    private static void submit() {
        AnswerSheet sheet = new AnswerSheet();
        // Question 1 gets option 12 and question 2 gets options 21 and 23; question 3 is left out
        // of the sheet.
        sheet.setAnswers(new CollectionWrapper<Collection<Answer>>().setData(
                (Collection<Answer>) Arrays.asList(answer(1, 12), answer(2, 21, 23))));
        // This posts to exam 11, so a sheet of exam 11 must be open first; each caller opens it
        // with postAnswerSheetId(11).
        api(ExaminationOperations.class).postAnswerSheet(11, sheet);
    }

    /**
     * Builds one answer from a question id and any number of option ids, kept in the order given.
     */
    private static Answer answer(int questionId, Integer... optionIds) {
        Answer answer = new Answer();
        answer.setQuestionId(questionId);
        answer.setOptionIds(Arrays.asList(optionIds));
        return answer;
    }

    private static Button examButton(RegulationViewActivity screen) {
        return (Button) screen.findViewById(R.id.regulation_exam);
    }

    private static ViewPager pager(ExaminationPagerActivity exam) {
        return (ViewPager) exam.findViewById(R.id.pager);
    }

    /** The options of the question on screen. */
    private static ListView options(ExaminationPagerActivity exam) {
        // The page fragment is taken from the pager's adapter at the current index, so it follows
        // whichever page is on screen.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager(exam).getAdapter())
                .getItem(pager(exam).getCurrentItem());
        // The list exists only once the page's view is built; null means not yet.
        return Wait.until(() -> page.getView() == null ? null : (ListView) page.getView().findViewById(android.R.id.list));
    }

    private static ChoiceButton optionButton(ListView options, int index) {
        // getChildAt counts laid-out rows, so the index matches the option's position only while
        // the list shows from its first row.
        return (ChoiceButton) options.getChildAt(index).findViewById(R.id.option_button);
    }

    private static QuestionRecord question(ExaminationPagerActivity exam, int index) {
        // The index is zero-based.
        return exam.getPaperRecord().getQuestionRecords().get(index);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as the next dialog or a
        // started activity, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null when no dialog has been shown; the message is a CharSequence turned into a String
        // for comparison.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static <T> T api(Class<T> type) {
        // The application's RoboGuice injector supplies the operations, so tests can set up and
        // read server state directly.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }
}
