/*
 * A plain data holder with two int fields and a contact string.
 */
package com.ixsario.zhaopin.model;

public class CompanyModel {
    /**
     * Audit : 1
     * SurplusRecruitment : 5
     */

    public int Audit;
    public int SurplusRecruitment;
    public String Contact;
}
