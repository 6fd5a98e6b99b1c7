/*
 * Declares posting an answer sheet for a paper, fetching a paper, and posting a result paper id to
 * get back an Answer.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.Paper;

public interface ExaminationOperations {
    void postAnswerSheet(int paperId,AnswerSheet answerSheet);
    Paper getPaper(int resultPaperId);
    Answer postAnswerSheetId(int resultPaperId);

}
