/*
 * Shows a paged, filterable list of part-time résumés for the company whose id is in shared
 * preferences, and decides whether the publish panel is shown. inintView binds the views,
 * registers for bus events, fills the fixed sex and age choice lists and sends the first requests.
 * Each request carries a type code that success uses to route its reply: 1 for categories, 2 for a
 * résumé page, 3 for the publish flag and 4 for the company record. Filter values live in string
 * fields, and each filter change resets the page counter to 1 before calling the six-argument
 * getDatagrid. Views bound in inintView are unbound in onDestroyView, and success checks for
 * replies that arrive after that.
 */
package com.ixsario.zhaopin.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsario.zhaopin.R;
import com.ixsario.zhaopin.adapter.PartTimeAdapter;
import com.ixsario.zhaopin.http.OkHttpUtils;
import com.ixsario.zhaopin.model.CategoryModel;
import com.ixsario.zhaopin.model.CompanyModel;
import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.utils.ToastUtil;
import com.ixsario.zhaopin.utils.UtilJSONHelper;
import com.ixsario.zhaopin.utils.Utils;
import com.ixsario.zhaopin.weight.AlertCategory;
import com.ixsario.zhaopin.weight.AlertDialog;
import com.example.weight.loadimage.LoadingDialog;
import com.example.weight.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * 找人页面
 */
public class PartTimeFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener, OkHttpUtils.OkHttpListener, AlertCategory.OnClickSelectListener {
    @BindView(R.id.class1)
    TextView class1;
    @BindView(R.id.class2)
    TextView class2;
    @BindView(R.id.class3)
    TextView class3;
    @BindView(R.id.class4)
    TextView class4;
    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.nothing)
    TextView nothing;
    @BindView(R.id.llFaBu)
    LinearLayout llFaBu;
    /**
     * Returned by ButterKnife.bind in inintView; unbinding nulls the bound view fields, which is
     * why success checks nothing for null.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshHome)
    SmartRefreshLayout refresh;
    @BindView(R.id.tvBottomLine)
    TextView tvBottomLine;

    /**
     * Backing list shared with the adapter; success clears it only for a page-1 reply and
     * otherwise appends, so the adapter keeps the same instance.
     */
    private List<ResumeModel> allList = new ArrayList<>();

    /**
     * Which filter dialog is open: 0 sex, 1 age, 2 category; selectAction reads it because it
     * receives only an index.
     */
    private int alertType = 0;

    private List<String> wheelItems = new ArrayList<>();
    private List<CategoryModel> models = new ArrayList<>();
    private int categoryItem = 0;

    private List<String> sexList = new ArrayList<>();
    /**
     * Selected index in sexList; 0 is the all entry and maps to an empty Sex filter.
     */
    private int sexItem = 0;

    private List<String> ageList = new ArrayList<>();
    private int ageItem = 0;

    /**
     * Choices for the third filter: index 0 is the all entry, followed by the Name of each element
     * of jobs, so strJobs index i+1 matches jobs index i.
     */
    private List<String> strJobs = new ArrayList<>();
    private List<CategoryModel> jobs = new ArrayList<>();
    private int jobItem = 0;

    /**
     * 1-based page to request next; success increments it after each résumé reply, so load-more
     * asks for the following page.
     */
    private int page = 1;
    /**
     * Page size sent with each query; a reply with exactly this many rows is taken to mean more
     * may follow.
     */
    private int rows = 20;

    /**
     * Calls success or error with the type code given in each request.
     */
    private OkHttpUtils httpUtils;
    private PartTimeAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Filled by reply type 4; faBuAction does nothing while it is still null.
     */
    private CompanyModel companyModel;

    /**
     * True hides the publish panel; seeded from preferences, then updated by reply type 3 and the
     * SUBSCRIBERCONFIG_ISPOSITION event.
     */
    private boolean isPosition;

    /**
     * Filters sent by the six-argument getDatagrid, where an empty string leaves that field
     * unfiltered; Age/Age1 and ResumeTime/ResumeTime1 are the two ends of a range.
     */
    private String CompanyGuID = "";
    private String WorkExperience = "";
    private String Age = "";
    private String Age1 = "";
    private String Sex = "";
    private String ResumeTime = "";
    private String ResumeTime1 = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_part_time, container, false);
        inintView(view);
        return view;
    }

    /**
     * Unregisters from the bus before unbinding, so event handlers stop before the view fields are
     * nulled; an exception from either call is swallowed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            EventBus.getDefault().unregister(this);
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

    private void inintView(View view) {
        // Binding comes first because every later step uses the bound views; the filter fields are
        // still empty here, so the first résumé query is unfiltered.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(this);
        httpUtils = new OkHttpUtils(this, getActivity());
        adapter = new PartTimeAdapter(getActivity(), getActivity(), allList);
        dataList.setAdapter(adapter);

        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Index 0 of each fixed list is the all entry, which selectAction treats as clearing that
        // filter.
        sexList.add("全部");
        sexList.add("男");
        sexList.add("女");

        ageList.add("全部");
        ageList.add("16-20岁");
        ageList.add("21-25岁");
        ageList.add("26-30岁");
        ageList.add("31-35岁");
        ageList.add("36-40岁");
        ageList.add("40岁以上");

        // The company id read here is sent with every résumé query.
        CompanyGuID = StringUtils.getStringSharedPreferences(getActivity(), "companyGuID");
        isPosition = StringUtils.getBooleanSharePrefrences(getActivity(), "isPosition");
        //获取是否加急和该公司信息
        getInfo();
        // Loads the categories whose reply fills strJobs for the third filter.
        getDatagrid();
        getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
        getByGuID();
    }

    /**
     * 收到通知后更新发布标志
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_ISPOSITION")
    void isPostPosition(boolean isPosition) {
        // Stores the flag and shows or hides the publish panel; reply type 3 also posts this tag.
        this.isPosition = isPosition;
        displayPosition(this.isPosition);
    }

    /**
     * 重新获取公司信息和发布标志
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_ISPOSITION_REFRESH")
    void refreshIsPostPosition(Object object) {
        // Refetches the publish flag (type 3) and the company record (type 4), so the panel and
        // faBuAction use current data.
        getInfo();
        getByGuID();
    }

    /**
     * 时间选择
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_SUB_TIME")
    void selectTime(String time) {
        // Expects a range written as start~end, so "a~b" gives ResumeTime a and ResumeTime1 b; a
        // value without ~ is ignored.
        if (StringUtils.isEmpty(time) || !(time.contains("~"))) {
            return;
        }
        // Page reset so the reply replaces the list instead of appending to it.
        page = 1;
        ResumeTime = time.split("~")[0];
        ResumeTime1 = time.split("~")[1];
        getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
    }

    /**
     * One click handler for the four filter bars and the publish button; the binding class routes
     * all five views here, and the view id picks the branch.
     */
    @OnClick({R.id.classAction1, R.id.classAction2, R.id.classAction3, R.id.classAction4, R.id.faBuAction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.classAction1:
                //这里先在本地添加数据
                if (sexList == null || sexList.size() == 0) {
                    return;
                }
                // Set before the dialog opens because selectAction later gets only the chosen
                // index.
                alertType = 0;
                new AlertCategory(getActivity(), sexItem, this, sexList)
                        .builder()
                        .setTitle("性别选择")
                        .showDialog();
                break;
            case R.id.classAction2:
                if (ageList == null || ageList.size() == 0) {
                    return;
                }
                alertType = 1;

                new AlertCategory(getActivity(), ageItem, this, ageList)
                        .builder()
                        .setTitle("年龄选择")
                        .showDialog();
                break;
            case R.id.classAction3:
                // strJobs stays empty until the category reply arrives, so this filter does
                // nothing before then.
                if (strJobs == null || strJobs.size() == 0) {
                    return;
                }
                alertType = 2;

                new AlertCategory(getActivity(), jobItem, this, strJobs)
                        .builder()
                        .setTitle("经验选择")
                        .showDialog();
                break;
            case R.id.classAction4:
                // Only posts a bus event; a chosen range reaches this fragment through selectTime.
                EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_SELECT_TIME");
                break;

            case R.id.faBuAction:
                //发布职位
                faBuAction();
                break;

            default:
                break;
        }
    }

    /**
     * AlertCategory callback with an index into the list that was shown; each branch updates the
     * label, turns the index into filter values, resets page to 1 and reruns the query.
     */
    @Override
    public void selectAction(int item) {
        switch (alertType) {
            case 0:
                page = 1;
                sexItem = item;
                class1.setText(sexList.get(item));
                // Index 0 sends an empty Sex so the filter is off; any other index sends the label
                // text itself.
                Sex = sexItem == 0 ? "" : sexList.get(sexItem);
                getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
                break;
            case 1:
                page = 1;
                ageItem = item;
                class2.setText(ageList.get(ageItem));
                if (ageItem == 0) {
                    Age = "";
                    Age1 = "";
                    getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
                    return;
                }
                // Example: "16-20岁" is cut before the last 岁 to "16-20", giving Age 16 and Age1
                // 20; "40岁以上" becomes "40", giving Age 40 and an empty Age1.
                String strAge = ageList.get(item);
                strAge = strAge.substring(0, strAge.lastIndexOf("岁"));
                if (strAge.contains("-")) {
                    Age = strAge.split("-")[0];
                    Age1 = strAge.split("-")[1];
                } else {
                    Age = strAge;
                    Age1 = "";
                }
                getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
                break;
            case 2:
                page = 1;
                jobItem = item;
                class3.setText(strJobs.get(item));
                // The category name chosen in the third filter is sent as WorkExperience.
                WorkExperience = jobItem == 0 ? "" : strJobs.get(jobItem);
                getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh refetches the flag and company record, and resets page before the résumé
        // query so that its reply clears the list.
        getInfo();
        getByGuID();
        page = 1;
        getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
        getDatagrid();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps the current filters; page was already advanced by the previous résumé reply, so
        // this fetches the next page.
        getDatagrid(WorkExperience, Age, Age1, Sex, ResumeTime, ResumeTime1);
    }

    /**
     * 发布职位操作
     */
    private void faBuAction() {
        // Checked in order: remaining quota above 0 with Audit 1 opens the publish page; Audit not
        // 1 with an empty Contact offers certification; Audit 1 with no quota left offers a
        // top-up; any other case shows a toast saying only approved companies can publish.
        if (companyModel == null) {
            return;
        }
        if (companyModel.SurplusRecruitment > 0 && companyModel.Audit == 1) {
            Utils.startMainActy(getActivity(), "http://www.jobs.example/app/#/jobPublish?from=1", true);
        } else if (companyModel.Audit != 1 && StringUtils.isEmpty(companyModel.Contact)) {
            new AlertDialog(getActivity()).builder().setMsg("\n请先完成企业认证\n").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).setPositiveButton("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.startMainActy(getActivity(), "http://www.jobs.example/app/#/profile?from=1", true);
                }
            }).show();
        } else {
            if (companyModel.Audit == 1) {
                new AlertDialog(getActivity()).builder().setMsg("\n您的银两不足，请前往充值\n").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setPositiveButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.startMainActy(getActivity(), "http://www.jobs.example/app/#/meal?from=1", true);
                    }
                }).show();
            } else {
                ToastUtil.showShortToast(getActivity(), "只有审核通过的公司才能发布职位！");
            }
        }
    }

    /**
     * 显示是否加急（发布）
     */
    private void displayPosition(boolean isPosition) {
        // The panel shows only when isPosition is false.
        if (!isPosition) {
            llFaBu.setVisibility(View.VISIBLE);
        } else {
            llFaBu.setVisibility(View.GONE);
        }
    }

    /**
     * 兼职工作分类
     */
    private void getDatagrid() {
        // Type 1 request with an empty input; its reply rebuilds jobs and strJobs.
        try {
            RequestParams params = new RequestParams("http://www.jobs.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "PartTimeJobsService.GetDatagrid");

            JSONObject input = new JSONObject();

            params.addBodyParameter("input", input.toString());
            httpUtils.okHttpGetAction1(1, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * 找人
     */
    private void getDatagrid(String WorkExperience, String Age, String Age1, String Sex, String ResumeTime, String ResumeTime1) {
        try {
            // The loading dialog shown here is closed at the start of success or error, whichever
            // reply comes back.
            showLoading();
            RequestParams params = new RequestParams("http://www.jobs.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "MemberResumeService.GetDatagrid1");

            JSONObject condition = new JSONObject();
            // NatureWork is fixed at 2 and sent with the stored company id and the six filters;
            // page and rows are sent as strings.
            condition.put("NatureWork", 2);
            condition.put("CompanyGuID", CompanyGuID);
            condition.put("WorkExperience", WorkExperience);
            condition.put("Sex", Sex);
            condition.put("Age", Age);
            condition.put("Age1", Age1);
            condition.put("ResumeTime", ResumeTime);
            condition.put("ResumeTime1", ResumeTime1);

            JSONObject input = new JSONObject();
            input.put("page", page + "");
            input.put("rows", rows + "");
            input.put("condition", condition);

            params.addBodyParameter("input", input.toString());
            httpUtils.okHttpGetAction1(2, params);
        } catch (Exception e) {

        }
    }

    /**
     * 公司信息
     */
    private void getInfo() {
        try {
            RequestParams params = new RequestParams("http://www.jobs.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "CompanyService.Getinfo");

            JSONObject input = new JSONObject();
            // Reads the company id from preferences on each call instead of using the CompanyGuID
            // field.
            input.put("CompanyGuID", StringUtils.getStringSharedPreferences(getActivity(), "companyGuID"));
            params.addBodyParameter("input", input.toString());
            httpUtils.okHttpGetAction1(3, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    private void getByGuID() {
        try {
            RequestParams params = new RequestParams("http://www.jobs.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "CompanyService.GetByGuID");

            JSONObject input = new JSONObject();
            input.put("CompanyGuID", StringUtils.getStringSharedPreferences(getActivity(), "companyGuID"));
            params.addBodyParameter("input", input.toString());
            // Type 4 request; its reply becomes companyModel.
            httpUtils.okHttpGetAction1(4, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * Handles every reply: indicators are closed first, and a success of false shows the server
     * message; otherwise requestType picks the branch. A parse error is swallowed, and the finally
     * block then syncs the empty-list view.
     */
    @Override
    public void success(int requestType, String result) {
        try {
            dismissLoading();
            refresh.finishRefresh();
            refresh.finishLoadMore();
            JSONObject object = new JSONObject(result);
            if (!object.getBoolean("success")) {
                ToastUtil.showLongToast(getActivity(), object.getString("message"));
            } else {
                switch (requestType) {
                    case 1:
                        JSONObject obj = new JSONObject(object.getString("data"));
                        JSONArray jsonArray = obj.getJSONArray("rows");
                        // Both lists are cleared before the refill so a repeated reply does not
                        // duplicate entries; the all entry is added again first to keep the index
                        // offset.
                        jobs.clear();
                        strJobs.clear();
                        strJobs.add("全部");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jobs.add(UtilJSONHelper.getSingleBean(jsonArray.getString(i), CategoryModel.class));
                            strJobs.add(jobs.get(i).Name);
                        }
                        break;
                    case 2:
                        if (page == 1) {
                            allList.clear();
                        }
                        page = page + 1;
                        JSONObject object2 = new JSONObject(object.getString("data"));
                        JSONArray jsonArray1 = object2.getJSONArray("rows");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            allList.add(UtilJSONHelper.getSingleBean(jsonArray1.getString(i), ResumeModel.class));
                        }
                        adapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(dataList);
                        // Example with rows 20: a page of 20 keeps load-more on and hides the
                        // bottom line; a page of 7 turns load-more off and shows it.
                        if (jsonArray1 != null && jsonArray1.length() == rows) {
                            refresh.setEnableLoadMore(true);
                            tvBottomLine.setVisibility(View.GONE);
                        } else {
                            refresh.setEnableLoadMore(false);
                            tvBottomLine.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        JSONObject object1 = object.getJSONObject("data");
                        // A t1 above 0 sets the flag, which is saved, posted on a tag this
                        // fragment also subscribes to, and applied to the panel.
                        isPosition = object1.getInt("t1") > 0;
                        StringUtils.saveBooleanSharePerferences(getActivity(), "isPosition", isPosition);
                        EventBus.getDefault().post(isPosition, "SUBSCRIBERCONFIG_ISPOSITION");
                        displayPosition(isPosition);
                        break;
                    case 4:
                        companyModel = UtilJSONHelper.getSingleBean(object.getString("data"), CompanyModel.class);
                        break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (nothing == null) {
                // The reply came after onDestroyView unbound the views
            } else if (allList == null || allList.size() == 0) {
                // Runs after every reply type, so an empty list also disables load-more when a
                // flag or company reply arrives.
                nothing.setVisibility(View.VISIBLE);
                refresh.setEnableLoadMore(false);
            } else {
                nothing.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes both indicators and shows the message; the try keeps a failure from crashing when
     * refresh is null after onDestroyView.
     */
    @Override
    public void error(int requestType, String errorMsg) {
        try {
            dismissLoading();
            refresh.finishLoadMore();
            refresh.finishRefresh();
            ToastUtil.showLongToast(getActivity(), errorMsg);
        } catch (Exception e) {

        }
    }
}
