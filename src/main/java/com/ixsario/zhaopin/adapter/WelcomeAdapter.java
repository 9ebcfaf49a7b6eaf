/*
 * Supplies the pages of a rolling welcome pager, each showing an image that Glide loads from the
 * Integer at that position. Only the last page gets a click listener, which starts MainTabActy and
 * finishes the welcome activity so back does not return to it.
 */
package com.ixsario.zhaopin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.ui.MainTabActy;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class WelcomeAdapter extends StaticPagerAdapter {
    private List<Integer> allList;
    private Activity context;
    private LayoutInflater inflater;

    public WelcomeAdapter(List<Integer> allList, Activity context) {
        this.allList = allList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Inflated without a parent, so the layout root's params are not applied here.
        View view = inflater.inflate(R.layout.item_welcome, null, false);
        ImageView imageView = view.findViewById(R.id.imgIcon);
        Glide.with(context).load(allList.get(position)).into(imageView);
        // Tapping the last welcome page opens the main screen
        if (position == allList.size() - 1) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MainTabActy.class));
                    // Finishing right after starting MainTabActy removes the welcome screen from
                    // the back stack.
                    context.finish();
                }
            });
        }
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getView is never asked for one.
        return allList == null ? 0 : allList.size();
    }
}
