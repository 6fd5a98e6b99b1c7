/*
 * Calls the exam endpoints: it reads the paper for an exam, submits an answer sheet, and requests
 * an answer-sheet record for an exam. Each call fills {exam_id} by position from its int argument.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.Paper;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.ExaminationOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

public class ExaminationTemplate extends AbstractNoodlesOperations implements ExaminationOperations {
    private static final String SEGMENT_EXAMINATION_PAPER = SEGMENT_EXAMINATIONS + "/{exam_id}/papers";
    /**
     * Built on SEGMENT_EXAMINATION, so it expands to "/examination/{exam_id}/answer".
     */
    private static final String SEGMENT_EXAMINATION_ANSWER = SEGMENT_EXAMINATION + "/{exam_id}/answer";
    private static final String SEGMENT_EXAMINATION_ANSWER_SHEET_ID = SEGMENT_EXAMINATIONS + "/{exam_id}/answer_sheets";

    private final RestTemplate restTemplate;

    public ExaminationTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public ExaminationTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public Paper getPaper(int examId) {
        // Paper is not generic, so this anonymous type reference has the same effect as passing
        // Paper.class.
        ResponseEntity<Paper> entity = restTemplate.exchange(SEGMENT_EXAMINATION_PAPER, HttpMethod.GET, null, new ParameterizedTypeReference<Paper>() {
        }, examId);
        return entity.getBody();
    }

    @Override
    public void postAnswerSheet(int id, AnswerSheet answerSheet) {
        // The answer sheet is sent as the request body; the Location header that postForLocation
        // returns is discarded.
        restTemplate.postForLocation(SEGMENT_EXAMINATION_ANSWER, answerSheet, id);
    }

    @Override
    public Answer postAnswerSheetId(int examId) {
        // A POST with no body. The reply is read as an Answer and returned, which is null when the
        // reply has no body.
        ResponseEntity<Answer> entity = restTemplate.exchange(SEGMENT_EXAMINATION_ANSWER_SHEET_ID, HttpMethod.POST, null, new ParameterizedTypeReference<Answer>(){}, examId);
        return entity.getBody();
    }
}
