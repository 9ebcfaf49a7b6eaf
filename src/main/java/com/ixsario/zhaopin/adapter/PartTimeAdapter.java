/*
 * Turns a list of ResumeModel entries into list rows using the item_part_time layout. getView
 * inflates a row only when no recycled view is offered, keeps its ViewHolder in the view's tag,
 * and then setValues fills the row from the model at that position: avatar through Glide, name,
 * salary, wanted job, an age-and-details line, a sex icon, experience text and the time entries
 * from MemberResumeTime. Tapping the row's action area opens a resume page for the model's ID
 * through Utils.startMainActy. An exception while filling a row is printed, and the fields not yet
 * set keep their old values.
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

public class PartTimeAdapter extends SimpleBaseAdapter<ResumeModel> {
    private LayoutInflater inflater;
    /**
     * Activity handed to Utils.startMainActy on a tap; inflation and image loading use the
     * inherited context instead.
     */
    public Activity mActivity;

    public PartTimeAdapter(Context context, Activity mActivity, List<ResumeModel> allList) {
        super(context, allList);
        this.inflater = LayoutInflater.from(context);
        this.mActivity = mActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled convertView already carries its holder in the tag, which skips inflation and
        // view lookups; its old contents stay until setValues overwrites them.
        if (convertView == null) {
            // Passing parent gives the row its layout params, while false leaves attaching the row
            // to the list itself.
            convertView = inflater.inflate(R.layout.item_part_time,parent,false);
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
     * ButterKnife.bind fills each annotated field from the row view by its id, so all fields are
     * set before setValues reads them.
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
        // A null item leaves a recycled row showing the previous item's data.
        if (model == null) {
            return;
        }
        try {
            // The image is center-cropped, then rounded by GlideRoundTransform with 10; a failed
            // load shows the logo mipmap.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.logo)
                    .transform(new GlideRoundTransform(context, 10));
            Glide.with(context)
                    .load(model.Images)
                    .apply(options)
                    .into(holder.userIcon);

            // Empty values fall back to 匿名 and 面谈, and an empty wanted job is written as "" so a
            // recycled row never shows a stale job.
            holder.userName.setText(StringUtils.isEmpty(model.Name) ? "匿名" : model.Name);
            holder.userMoney.setText(StringUtils.isEmpty(model.Salary) ? "面谈" : model.Salary);
            holder.userPosition.setText(StringUtils.isEmpty(model.YXJobs) ? "" : model.YXJobs);

            // If dayCompare yields 25, Schooling is 本科 and WorkingYear is 3年, the text becomes
            // "25岁 | 本科 | 3年"; an empty part is skipped along with its separator.
            String birthday = Utils.dayCompare(model.Birthday) + "岁";

            if (!StringUtils.isEmpty(model.Schooling))
                birthday += " | " + model.Schooling;

            if (!StringUtils.isEmpty(model.WorkingYear))
                birthday += " | " + model.WorkingYear;

            holder.userAge.setText(birthday);

            // Only an exact 男 picks the man icon; any other value, null included, shows the woman
            // icon.
            if ("男".equals(model.Sex)) {
                holder.userSex.setImageResource(R.mipmap.man);
            } else {
                holder.userSex.setImageResource(R.mipmap.woman);
            }

            holder.work2Time.setText(StringUtils.isEmpty(model.WorkExperience) ? "" : model.WorkExperience);

            // The listener captures the final model, so a tap opens the page for the item bound at
            // the time setValues ran.
            holder.llAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.startMainActy(mActivity, "http://www.recruit-portal.example/app/#/resumeSingle?id=" + model.ID + "&type=1&from=1", true);
                }
            });

            // Empty text or a lone "|" means there are no time entries, which clears work1Time.
            if (StringUtils.isEmpty(model.MemberResumeTime) || model.MemberResumeTime.equals("|")) {
                holder.work1Time.setText("");
                return;
            }

            // Time entries are separated by '|' or '&'; each entry is shown on its own line with ',' turned into '-'
            String[] split = model.MemberResumeTime.replace("|", "&").split("&");
            StringBuilder sendOut = new StringBuilder();
            // For "2019,2020|2021,2022" the entries are "2019,2020" and "2021,2022", shown as
            // "2019-2020\n2021-2022". A newline goes before every entry after the first even when
            // that entry is empty, so "a&&b" shows a blank middle line.
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    sendOut.append("\n");
                }
                if (!StringUtils.isEmpty(split[i])) {
                    sendOut.append(split[i].replace(",", "-"));
                }
            }

            holder.work1Time.setText(sendOut.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
