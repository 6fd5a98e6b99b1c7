/*
 * A student record with id, name, creation, update and deletion timestamps, wrapped answer-sheet
 * and interview-sheet collections, and a resume, with a getter and setter for each. equals and
 * hashCode take in all eight fields. Equality therefore reaches into the nested sheets and the
 * resume and depends on their own equals. Nothing here sets the timestamps; they hold whatever the
 * caller or a deserializer assigns.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

public class Student implements Serializable {

    private Integer id;

    private String name;

    private Timestamp createdAt;

    private Timestamp updatedAt;

    /**
     * A non-null deletedAt is only data to this class; no rule here acts on it beyond comparing
     * and hashing it with the other fields.
     */
    private Timestamp deletedAt;

    private CollectionWrapper<Collection<AnswerSheet>> answerSheets;

    private CollectionWrapper<Collection<InterviewSheet>> interviewSheets;

    private Resume resume;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Timestamp getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Timestamp deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance never equals a plain Student even with
        // identical fields, unlike the instanceof test in SkillType; a null argument also fails
        // here.
        if (o == null || getClass() != o.getClass()) return false;

        Student student = (Student) o;

        // Fields are checked in alphabetical order, which does not change the result; the first
        // mismatch returns false at once, and null on both sides counts as a match.
        if (answerSheets != null ? !answerSheets.equals(student.answerSheets) : student.answerSheets != null)
            return false;
        if (createdAt != null ? !createdAt.equals(student.createdAt) : student.createdAt != null) return false;
        if (deletedAt != null ? !deletedAt.equals(student.deletedAt) : student.deletedAt != null) return false;
        if (id != null ? !id.equals(student.id) : student.id != null) return false;
        if (interviewSheets != null ? !interviewSheets.equals(student.interviewSheets) : student.interviewSheets != null)
            return false;
        if (name != null ? !name.equals(student.name) : student.name != null) return false;
        if (resume != null ? !resume.equals(student.resume) : student.resume != null) return false;
        if (updatedAt != null ? !updatedAt.equals(student.updatedAt) : student.updatedAt != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals, as result = 31 * result + fieldHash with 0 for
        // null. Objects equal under equals therefore get equal hashes; int overflow just wraps.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (deletedAt != null ? deletedAt.hashCode() : 0);
        result = 31 * result + (answerSheets != null ? answerSheets.hashCode() : 0);
        result = 31 * result + (interviewSheets != null ? interviewSheets.hashCode() : 0);
        result = 31 * result + (resume != null ? resume.hashCode() : 0);
        return result;
    }

    public CollectionWrapper<Collection<AnswerSheet>> getAnswerSheets() {
        return answerSheets;
    }

    public void setAnswerSheets(CollectionWrapper<Collection<AnswerSheet>> answerSheets) {
        this.answerSheets = answerSheets;
    }

    public CollectionWrapper<Collection<InterviewSheet>> getInterviewSheets() {
        return interviewSheets;
    }

    public void setInterviewSheets(CollectionWrapper<Collection<InterviewSheet>> interviewSheets) {
        this.interviewSheets = interviewSheets;
    }

    public Resume getResume() {
        return resume;
    }

    public void setResume(Resume resume) {
        this.resume = resume;
    }
}
