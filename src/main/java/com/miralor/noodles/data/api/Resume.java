/*
 * Holds the user's resume in one object that is both read and sent back on update. Links come in
 * pairs: the ids cityId, collegeId, intentionCityId and intentionIndustryId sit beside the nested
 * objects city, college, intentionCity and intentionIndustry. No setter on one member of a pair
 * changes the other, so the two can drift apart. The seven parts are each a CollectionWrapper
 * whose list is in its data. Only abilities, campusExperiences, internExperiences and diplomas can
 * be replaced through a setter.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * The user's resume with its parts. Sent back partially on update, so every field is an object and
 * unset fields are left out of the JSON. isPublic is a text flag; completeness a fraction as text,
 * such as "0.75".
 */
public class Resume implements Serializable {

    /**
     * Boxed like the other ids, so a resume built locally has a null id until setId is called.
     */
    private Integer id;

    /**
     * cityId and city are separate fields: setCityId leaves city as it was, and setCity leaves
     * cityId as it was, so a caller changing the city must keep both in step.
     */
    private Integer cityId;

    /**
     * Same rule as cityId: collegeId and college do not follow each other.
     */
    private Integer collegeId;

    /**
     * Write-only, with no getter. The current intention city is read through getIntentionCity(),
     * which setting this id leaves unchanged.
     */
    private Integer intentionCityId;

    /**
     * Write-only, like intentionCityId. getIntentionIndustry() keeps returning the nested Industry
     * whatever is set here.
     */
    private Integer intentionIndustryId;

    /**
     * name, gender, phone, email and img are plain text with no format checks here. gender, too,
     * is a free string rather than a fixed set of values.
     */
    private String name;

    private String gender;

    private String phone;

    private String email;

    private String img;

    private String major;

    private String education;

    /**
     * englishGrade and englishScore are both text, so a score is stored as given and is not
     * checked as a number.
     */
    private String englishGrade;

    private String englishScore;

    /**
     * intentionJob is free text, unlike the intention city and industry, which are given by id.
     */
    private String intentionJob;

    /**
     * One string for all tags; how several tags are separated within it is not set by this class.
     */
    private String tags;

    private String otherSkills;

    private String otherEntity;

    /**
     * Write-only: otherTitle has a setter but no getter, unlike otherEntity.
     */
    private String otherTitle;

    /**
     * Text, not a boolean, so it must be compared as a string; it is null when unset.
     */
    private String isPublic;

    /**
     * Read-only. To show it as a percentage, a caller must parse it: Float.parseFloat("0.75") *
     * 100 gives 75.0. Null or non-numeric text throws.
     */
    private String completeness;

    private String htmlUrlWebResume;

    /**
     * birthday and graduatedTime are java.util.Date and both can be set; nothing here checks their
     * order or whether they are null.
     */
    private Date birthday;

    private Date graduatedTime;

    private City city;

    private College college;

    private City intentionCity;

    private Industry intentionIndustry;

    /**
     * This part and the next three have setters, so the whole list can be replaced by a new
     * wrapper.
     */
    private CollectionWrapper<Collection<Ability>> abilities;

    private CollectionWrapper<Collection<CampusExperience>> campusExperiences;

    private CollectionWrapper<Collection<InternExperience>> internExperiences;

    private CollectionWrapper<Collection<Diploma>> diplomas;

    /**
     * educations, works and skills have only getters, so these lists cannot be replaced through
     * this class.
     */
    private CollectionWrapper<Collection<Education>> educations;

    private CollectionWrapper<Collection<Work>> works;

    private CollectionWrapper<Collection<Skill>> skills;

    public Integer getId() {
        return id;
    }

    /**
     * Unlike the ids of the entries, the resume's own id can be set, so a locally built resume can
     * carry the id of the resume it describes.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(Integer collegeId) {
        this.collegeId = collegeId;
    }

    public void setIntentionCityId(Integer intentionCityId) {
        this.intentionCityId = intentionCityId;
    }

    public void setIntentionIndustryId(Integer intentionIndustryId) {
        this.intentionIndustryId = intentionIndustryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEnglishGrade() {
        return englishGrade;
    }

    public void setEnglishGrade(String englishGrade) {
        this.englishGrade = englishGrade;
    }

    public String getEnglishScore() {
        return englishScore;
    }

    public void setEnglishScore(String englishScore) {
        this.englishScore = englishScore;
    }

    public String getIntentionJob() {
        return intentionJob;
    }

    public void setIntentionJob(String intentionJob) {
        this.intentionJob = intentionJob;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getOtherSkills() {
        return otherSkills;
    }

    public void setOtherSkills(String otherSkills) {
        this.otherSkills = otherSkills;
    }

    public String getOtherEntity() {
        return otherEntity;
    }

    public void setOtherEntity(String otherEntity) {
        this.otherEntity = otherEntity;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getCompleteness() {
        return completeness;
    }

    public String getHtmlUrlWebResume() {
        return htmlUrlWebResume;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getGraduatedTime() {
        return graduatedTime;
    }

    public void setGraduatedTime(Date graduatedTime) {
        this.graduatedTime = graduatedTime;
    }

    public City getCity() {
        return city;
    }

    /**
     * Replaces only the nested City; cityId keeps its old value.
     */
    public void setCity(City city) {
        this.city = city;
    }

    public College getCollege() {
        return college;
    }

    /**
     * Replaces only the nested College; collegeId keeps its old value.
     */
    public void setCollege(College college) {
        this.college = college;
    }

    /**
     * Returns the nested object as it was filled; setIntentionCityId does not affect it.
     */
    public City getIntentionCity() {
        return intentionCity;
    }

    /**
     * Returns the nested object as it was filled; setIntentionIndustryId does not affect it.
     */
    public Industry getIntentionIndustry() {
        return intentionIndustry;
    }

    public CollectionWrapper<Collection<Ability>> getAbilities() {
        return abilities;
    }

    /**
     * Takes a whole wrapper. To pass a new list, wrap it first, for example new
     * CollectionWrapper<>().setData(list), which returns the wrapper retyped to the list it now
     * holds.
     */
    public void setAbilities(CollectionWrapper<Collection<Ability>> abilities) {
        this.abilities = abilities;
    }

    public CollectionWrapper<Collection<CampusExperience>> getCampusExperiences() {
        return campusExperiences;
    }

    public void setCampusExperiences(CollectionWrapper<Collection<CampusExperience>> campusExperiences) {
        this.campusExperiences = campusExperiences;
    }

    public CollectionWrapper<Collection<InternExperience>> getInternExperiences() {
        return internExperiences;
    }

    public void setInternExperiences(CollectionWrapper<Collection<InternExperience>> internExperiences) {
        this.internExperiences = internExperiences;
    }

    public CollectionWrapper<Collection<Diploma>> getDiplomas() {
        return diplomas;
    }

    public void setDiplomas(CollectionWrapper<Collection<Diploma>> diplomas) {
        this.diplomas = diplomas;
    }

    public CollectionWrapper<Collection<Education>> getEducations() {
        return educations;
    }

    public CollectionWrapper<Collection<Work>> getWorks() {
        return works;
    }

    /**
     * Returns null when skills were never filled, so callers must check it before calling
     * getData().
     */
    public CollectionWrapper<Collection<Skill>> getSkills() {
        return skills;
    }
}
