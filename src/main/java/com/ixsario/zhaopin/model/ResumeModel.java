package com.ixsario.zhaopin.model;

import java.util.List;

/**
 * 简历信息实体类
 */
public class ResumeModel {

    /**
     * ID : fa176cc3-9537-4324-a557-bfca25d3f9b7
     * Sex : 1
     * Birthday : 2013-04-18
     * WorkingYear : 0
     * Schooling : 大专
     * YXJobs : 行政/后勤/文员
     * MemberResumeTime : 2019-08-01
     * WorkExperience :
     * Salary : 2000-4000
     * Works : []
     */

    public String ID;
    public String Name;                 //名字
    public String Sex;                  // 性别
    public String Birthday;             // 出生
    public String WorkingYear;          // 工作年限
    public String Schooling;            //学历
    public String YXJobs;               //意向岗位
    public String MemberResumeTime;     //状态             刷新简历时间
    public String WorkExperience;       //工作经验
    public String Salary;               // 工资
    public String Images;                // 图片
    public List<WorkModel> Works;       // 工作事迹
}
