package com.ixsario.zhaopin.model;

/**
 * 简历工作信息
 */
public class WorkModel {

    /**
     * ID : baa7e17f-fd6b-42f1-aa9c-87fc851925d0
     * StartTime : 2018-11
     * EndTime : 至今
     * Department : 市场文化方向
     */

    public String ID;
    public String StartTime;
    public String EndTime;
    public String CompanyName;
    public String Department;
}
