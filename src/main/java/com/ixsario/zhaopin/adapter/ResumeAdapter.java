/*
 * Builds list rows from ResumeModel entries with the item_resume layout, recycling rows through a
 * ViewHolder kept in each view's tag. setValues fills the avatar, name, salary, wanted job,
 * age-and-details line and sex icon the same way the part-time list does, then shows up to two
 * entries from model.Works as company/department and start-end lines. Tapping the action area
 * opens the resume page for the model's ID through Utils.startMainActy. Nothing here sits in a try
 * block, so an exception while filling a row leaves getView.
 */
package com.ixsario.zhaopin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.utils.Utils;
import com.ixsario.zhaopin.weight.GlideRoundTransform;
import com.example.weight.utils.StringUtils;

import java.util.List;

public class ResumeAdapter extends SimpleBaseAdapter<ResumeModel> {
    private LayoutInflater inflater;
    /**
     * Activity passed to Utils.startMainActy when a row's action area is tapped.
     */
    public Activity mActivity;

    public ResumeAdapter(Context context, Activity mActivity, List<ResumeModel> allList) {
        super(context, allList);
        this.inflater = LayoutInflater.from(context);
        this.mActivity = mActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the ButterKnife lookup run only for new rows; reused rows take their
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resume,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }
        ResumeModel dataBean = allList.get(position);
        setValues(holder, dataBean);
        return convertView;
    }

    /**
     * ButterKnife.bind assigns every annotated field from the row view by id when the holder is
     * created.
     */
    class ViewHolder {
        @BindView(R.id.userIcon)
        ImageView userIcon;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.userSex)
        ImageView userSex;
        @BindView(R.id.userAge)
        TextView userAge;
        @BindView(R.id.userPosition)
        TextView userPosition;
        @BindView(R.id.userMoney)
        TextView userMoney;
        @BindView(R.id.works)
        LinearLayout works;
        @BindView(R.id.work1)
        TextView work1;
        @BindView(R.id.work1_time)
        TextView work1Time;
        @BindView(R.id.work2)
        TextView work2;
        @BindView(R.id.work2_time)
        TextView work2Time;
        @BindView(R.id.llAction)
        LinearLayout llAction;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void setValues(ViewHolder holder, final ResumeModel model) {
        // A null item returns early, so a recycled row keeps the previous item's contents.
        if (model == null) {
            return;
        }
        // Center-crop then rounding by GlideRoundTransform with 10; the logo mipmap shows if
        // loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.logo)
                .transform(new GlideRoundTransform(context, 10));
        Glide.with(context)
                .load(model.Images)
                .apply(options)
                .into(holder.userIcon);

        // Empty name and salary fall back to 匿名 and 面谈; an empty wanted job is written as "" so
        // recycled rows lose their old text.
        holder.userName.setText(StringUtils.isEmpty(model.Name) ? "匿名" : model.Name);
        holder.userMoney.setText(StringUtils.isEmpty(model.Salary) ? "面谈" : model.Salary);
        holder.userPosition.setText(StringUtils.isEmpty(model.YXJobs) ? "" : model.YXJobs);

        // If dayCompare yields 30, Schooling is 硕士 and WorkingYear is empty, the line reads "30岁 |
        // 硕士".
        String birthday = Utils.dayCompare(model.Birthday) + "岁";

        if (!StringUtils.isEmpty(model.Schooling))
            birthday += " | " + model.Schooling;

        if (!StringUtils.isEmpty(model.WorkingYear))
            birthday += " | " + model.WorkingYear;

        holder.userAge.setText(birthday);

        // Any Sex value other than exactly 男, null included, gets the woman icon.
        if ("男".equals(model.Sex)) {
            holder.userSex.setImageResource(R.mipmap.man);
        } else {
            holder.userSex.setImageResource(R.mipmap.woman);
        }

        // Every branch sets the visibility of all five views, because a recycled row may still
        // show a second job from its last item.
        if (model.Works != null && model.Works.size() != 0) {
            // With one entry of CompanyName A, Department B, StartTime 2018 and EndTime 2020, the
            // row shows "A/B" and "2018-2020" and hides the second pair.
            if (model.Works.size() == 1) {
                holder.works.setVisibility(View.VISIBLE);
                holder.work1.setVisibility(View.VISIBLE);
                holder.work1Time.setVisibility(View.VISIBLE);
                holder.work2.setVisibility(View.GONE);
                holder.work2Time.setVisibility(View.GONE);
                holder.work1.setText(model.Works.get(0).CompanyName + "/" + model.Works.get(0).Department);
                holder.work1Time.setText(model.Works.get(0).StartTime + "-" + model.Works.get(0).EndTime);
            } else {
                // Two or more entries: only indexes 0 and 1 are shown and later jobs are ignored.
                holder.works.setVisibility(View.VISIBLE);
                holder.work1.setVisibility(View.VISIBLE);
                holder.work1Time.setVisibility(View.VISIBLE);
                holder.work2.setVisibility(View.VISIBLE);
                holder.work2Time.setVisibility(View.VISIBLE);

                // String concatenation prints a null field as the text null, for example "A/null".
                holder.work1.setText(model.Works.get(0).CompanyName + "/" + model.Works.get(0).Department);
                holder.work1Time.setText(model.Works.get(0).StartTime + "-" + model.Works.get(0).EndTime);
                holder.work2.setText(model.Works.get(1).CompanyName + "/" + model.Works.get(1).Department);
                holder.work2Time.setText(model.Works.get(1).StartTime + "-" + model.Works.get(1).EndTime);
            }
        } else {
            // A null or empty Works list hides the container and all four job views.
            holder.works.setVisibility(View.GONE);
            holder.work1.setVisibility(View.GONE);
            holder.work1Time.setVisibility(View.GONE);
            holder.work2.setVisibility(View.GONE);
            holder.work2Time.setVisibility(View.GONE);
        }

        // The listener captures the final model, so the URL uses this row's ID when tapped.
        holder.llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startMainActy(mActivity,"http://www.recruit-portal.example/app/#/resumeSingle?id="+model.ID+"&type=1&from=1",true);
            }
        });
    }
}
