/*
 * A recursive tree node whose children list holds more nodes of the same type.
 */
package com.ixsario.zhaopin.model;

import java.util.List;

public class CategoryModel {
    public String ID;
    public String PID;
    public String Name;
    public int IsShare;
    public int IsHot;
    public List<CategoryModel> children;
}
