/*
 * Read-only profile filled by JSON conversion of the user-info replies; sex is exposed only
 * through two checks.
 */
package com.obdatix.customer.me.entity;

/** The user's basic profile; sex is "MALE" or "FEMALE", profession 1 student, 2 worker, 5 freelancer. */
public class UserEntity {
    private String headImg;
    private String name;
    private String sex;
    private String birthday;
    /**
     * Stays 0 when the reply carries no profession.
     */
    private int profession;
    private String mobile;

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    /**
     * Both checks are false when sex is null or any other string.
     */
    public boolean isMale() {
        return "MALE".equals(sex);
    }

    public boolean isFemale() {
        return "FEMALE".equals(sex);
    }

    public String getBirthday() {
        return birthday;
    }

    public int getProfession() {
        return profession;
    }

    public String getMobile() {
        return mobile;
    }
}
