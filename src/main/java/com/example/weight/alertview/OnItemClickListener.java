/*
 * Receives the AlertView itself as o, together with the chosen index.
 */
package com.example.weight.alertview;

/**
 * AlertView 的选择回调：position 为选中项的序号，取消为 -1
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
