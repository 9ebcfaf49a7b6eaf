package com.ixsario.zhaopin.model;

/**
 * 工作年限信息
 */
public class WorkYearsModel {

    /**
     * ID : 7d843d38-cef8-47be-cab4-1b13d1ab1a06
     * WorkYear : 一年以下
     * AddTime : 2017-07-14 00:00:00
     */

    public String ID;
    public String WorkYear;
    public String AddTime;

}
