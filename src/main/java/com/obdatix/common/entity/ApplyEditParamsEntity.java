/*
 * Carries the name, sex, birthday and education type edited on the basic-info form. It also holds
 * a flag, fixed at construction, saying whether the edit comes from a job application.
 */
package com.obdatix.common.entity;

/** The user's basic info edited while applying for a job. */
public class ApplyEditParamsEntity {
    private final boolean fromApply;
    private String name;
    private String userSex;
    private String birthday;
    private String educationType;

    /**
     * Only fromApply is set here. The other fields stay null until their setters run.
     */
    public ApplyEditParamsEntity(boolean fromApply) {
        this.fromApply = fromApply;
    }

    public boolean isFromApply() { return fromApply; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUserSex() { return userSex; }

    public void setUserSex(String userSex) { this.userSex = userSex; }

    public String getBirthday() { return birthday; }

    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getEducationType() { return educationType; }

    public void setEducationType(String educationType) { this.educationType = educationType; }
}
