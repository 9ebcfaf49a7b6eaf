/*
 * Shows a paged, filterable list of resumes with NatureWork set to 1, and a publish button whose
 * action depends on the company record. inintView starts five requests through one shared
 * OkHttpUtils, and every reply arrives in success or error. The reply is told apart by the integer
 * type given to okHttpGetAction1: 0 categories, 1 work years, 2 resume page, 3 company counts, 4
 * company record. Four picker dialogs report through the single selectAction callback, so
 * alertType must be set before each dialog opens. The filter strings and the page counter are
 * shared by the picker, refresh, load-more and EventBus handlers, and each of them reloads through
 * getDatagrid.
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
import com.ixsario.zhaopin.adapter.ResumeAdapter;
import com.ixsario.zhaopin.http.OkHttpUtils;
import com.ixsario.zhaopin.model.CategoryModel;
import com.ixsario.zhaopin.model.CompanyModel;
import com.ixsario.zhaopin.model.ResumeModel;
import com.ixsario.zhaopin.model.WorkYearsModel;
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
 * Serves as its own refresh, load-more, HTTP and picker listener, so all of those callbacks land
 * in this one instance and read its fields.
 */
public class FullTimeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OkHttpUtils.OkHttpListener, AlertCategory.OnClickSelectListener {
    /**
     * Only cleared and appended to, never reassigned. ResumeAdapter receives this list, and
     * changes are announced with notifyDataSetChanged.
     */
    private List<ResumeModel> allList = new ArrayList<>();
    private ResumeAdapter adapter;

    /**
     * Set by ButterKnife.bind and released in onDestroyView. Once unbind has run, every bound view
     * field below is null.
     */
    Unbinder unbinder;
    @BindView(R.id.class1)
    TextView class1;
    @BindView(R.id.class2)
    TextView class2;
    @BindView(R.id.class3)
    TextView class3;
    @BindView(R.id.class4)
    TextView class4;
    @BindView(R.id.tvBottomLine)
    TextView tvBottomLine;
    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.nothing)
    TextView nothing;
    @BindView(R.id.llFaBu)
    LinearLayout llFaBu;
    @BindView(R.id.refreshHome)
    SmartRefreshLayout refresh;

    /**
     * Says which picker is open: 0 category, 1 position, 2 sex, 3 work years. selectAction
     * switches on it to know which list the picked index belongs to.
     */
    private int alertType = 0;
    /**
     * Category labels with 全部 at index 0, so label i matches models.get(i - 1). Both lists are
     * rebuilt together in success case 0.
     */
    private List<String> wheelItems = new ArrayList<>();
    private List<CategoryModel> models = new ArrayList<>();
    private int categoryItem = 0;
    /**
     * Position labels for the chosen category, again with 全部 at index 0, so label i matches
     * positions.get(i - 1).
     */
    private List<String> positionItems = new ArrayList<>();
    private List<CategoryModel> positions = new ArrayList<>();
    private int positionsItem = 0;
    /**
     * Filled once in inintView. The label itself is sent as the Sex filter, except index 0, which
     * sends an empty string.
     */
    private List<String> sexList = new ArrayList<>();
    private int sexItem = 0;
    /**
     * Work-year labels with 全部 at index 0, so label i matches workYearsModels.get(i - 1).
     */
    private List<String> workYears = new ArrayList<>();
    private List<WorkYearsModel> workYearsModels = new ArrayList<>();
    private int workYearsItem = 0;

    private OkHttpUtils httpUtils;

    /**
     * Next page to request. It is reset to 1 before any reload that should replace the list, and
     * advanced in success case 2 after each page arrives.
     */
    private int page = 1;
    /**
     * Page size. A reply holding exactly this many rows leaves load-more enabled.
     */
    private int rows = 20;

    /**
     * Current filter values read by every getDatagrid call. Picking index 0 (全部) in a picker
     * stores an empty string here.
     */
    private String JobCategoryID = "";
    private String Jobs = "";
    private String Sex = "";
    private String WorkingYear = "";
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_full_time, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers with EventBus and starts the initial requests, so the bound views must already
        // exist.
        inintView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both calls share one try with an empty catch, so a throw from unregister also skips
        // unbind, and the exception is dropped.
        try {
            EventBus.getDefault().unregister(this);
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

    private void inintView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // From here on, the three @Subscriber methods below receive posts by tag until
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);

        // One OkHttpUtils serves every request. Its replies reach success or error on this
        // fragment, tagged with the type number passed per call.
        httpUtils = new OkHttpUtils(this, getActivity());
        adapter = new ResumeAdapter(getActivity(), getActivity(), allList);
        dataList.setAdapter(adapter);

        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));

        sexList.add("全部");
        sexList.add("男");
        sexList.add("女");

        // Starts from the last saved flag. success case 3 saves a fresh value under the same key.
        isPosition = StringUtils.getBooleanSharePrefrences(getActivity(), "isPosition");

        // The picker click handlers return early until success cases 0 and 1 have filled their
        // lists. The publish button ignores clicks until case 4 has stored companyModel.
        getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
        getPingLei();
        getWorkYears();
        getByGuID();
        getInfo();
    }

    /**
     * True when success case 3 saw t1 greater than zero. While it is true, displayPosition hides
     * llFaBu.
     */
    private boolean isPosition;

    /**
     * Also receives the post that success case 3 makes from this same fragment, so llFaBu is
     * updated twice for one reply.
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_ISPOSITION")
    void isPostPosition(boolean isPosition) {
        this.isPosition = isPosition;
        displayPosition(this.isPosition);
    }

    /**
     * Used purely as a trigger: the payload is ignored, and the company counts and record are
     * fetched again.
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_ISPOSITION_REFRESH")
    void refreshIsPostPosition(Object object) {
        getByGuID();
        getInfo();
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_REFRESH_DATE")
    void refreshData(Object object) {
        // Resetting page makes success case 2 replace the list instead of appending to it.
        page = 1;
        getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
    }

    @OnClick({R.id.classAction1, R.id.classAction2, R.id.classAction3, R.id.classAction4, R.id.faBuAction})
    public void onViewClicked(View view) {
        // Each branch sets alertType before opening its dialog, because every dialog reports back
        // through the same selectAction. A button does nothing while its list is empty.
        switch (view.getId()) {
            case R.id.classAction1:
                if (wheelItems == null || wheelItems.size() == 0) return;
                alertType = 0;
                new AlertCategory(getActivity(), categoryItem, this, wheelItems).builder().setTitle("类别选择").showDialog();
                break;
            case R.id.classAction2:
                if (positionItems == null || positionItems.size() == 0) return;
                alertType = 1;
                new AlertCategory(getActivity(), positionsItem, this, positionItems).builder().setTitle("职位选择").showDialog();
                break;
            case R.id.classAction3:
                if (sexList == null || sexList.size() == 0) return;
                alertType = 2;
                new AlertCategory(getActivity(), sexItem, this, sexList).builder().setTitle("性别选择").showDialog();
                break;
            case R.id.classAction4:
                if (workYears == null || workYears.size() == 0) return;
                alertType = 3;
                new AlertCategory(getActivity(), workYearsItem, this, workYears).builder().setTitle("工作年限选择").showDialog();
                break;
            case R.id.faBuAction:
                faBuAction();
                break;
        }
    }

    @Override
    public void selectAction(int position) {
        // Each branch resets page to 1, so the following getDatagrid replaces the list rather than
        // appending a further page.
        switch (alertType) {
            case 0:
                page = 1;
                categoryItem = position;
                class1.setText(wheelItems.get(categoryItem));
                // Changing the category rebuilds the position picker and clears the Jobs filter,
                // since the old position IDs came from the previous category.
                positionItems.clear();
                positionItems.add("全部");
                // Replace rather than clear: the previous list may be a category model's own children
                positions = new ArrayList<>();
                // Index 0 is 全部 and has no model, so picked index n reads models.get(n - 1). For
                // example, index 2 takes the second category's children.
                if (position != 0) positions = models.get(categoryItem - 1).children;
                for (CategoryModel model : positions) {
                    positionItems.add(model.Name);
                }
                positionsItem = 0;
                class2.setText(positionItems.get(positionsItem));
                // Same offset: index 0 maps to an empty ID, and index 3 takes models.get(2).ID.
                JobCategoryID = categoryItem == 0 ? "" : models.get(categoryItem - 1).ID;
                Jobs = "";
                getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
                break;
            case 1:
                page = 1;
                positionsItem = position;
                class2.setText(positionItems.get(positionsItem));
                // Index 2 reads positions.get(1).ID, the first entry after 全部 being positions
                // index 0.
                Jobs = positionsItem == 0 ? "" : positions.get(positionsItem - 1).ID;
                getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
                break;
            case 2:
                page = 1;
                sexItem = position;
                class3.setText(sexList.get(sexItem));
                // The label is sent as is, so index 1 sends 男 and index 0 sends an empty string.
                Sex = sexItem == 0 ? "" : sexList.get(sexItem);
                getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
                break;
            case 3:
                page = 1;
                workYearsItem = position;
                class4.setText(workYears.get(workYearsItem));
                // Sends the WorkYear string of the matching model. Index 1 reads
                // workYearsModels.get(0).WorkYear.
                WorkingYear = workYearsItem == 0 ? "" : workYearsModels.get(workYearsItem - 1).WorkYear;
                getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Refreshes the company counts and record as well. page must be reset before getDatagrid,
        // because the request body reads it.
        getInfo();
        getByGuID();
        page = 1;
        getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Requests the page already advanced by success case 2, using the unchanged filters, so
        // the new rows are appended.
        getDatagrid(JobCategoryID, Jobs, Sex, WorkingYear);
    }

    private void faBuAction() {
        // Depends on the record from getByGuID and does nothing until success case 4 has stored
        // it. It publishes only when SurplusRecruitment is above zero and Audit equals 1.
        if (companyModel == null) return;
        if (companyModel.SurplusRecruitment > 0 && companyModel.Audit == 1) {
            Utils.startMainActy(getActivity(), "http://www.recruit.example/app/#/jobPublish?from=1", true);
        } else {
            // Audit other than 1 with an empty Contact: the dialog offers to open the profile
            // page, and the method stops here.
            if (companyModel.Audit != 1 && StringUtils.isEmpty(companyModel.Contact)) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("\n请先完成企业认证\n")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton("去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.startMainActy(getActivity(), "http://www.recruit.example/app/#/profile?from=1", true);
                            }
                        }).show();
                return;
            }
            // Reached when SurplusRecruitment is zero or less, or when Audit is not 1 but Contact
            // is set. Only the first case, with Audit 1, gets the recharge dialog; the other gets
            // a toast.
            if (companyModel.Audit == 1) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("\n您的银两不足，请前往充值\n")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton("去充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.startMainActy(getActivity(), "http://www.recruit.example/app/#/meal?from=1", true);
                            }
                        }).show();
            } else
                ToastUtil.showShortToast(getActivity(), "只有审核通过的公司才能发布职位！");
        }
    }

    private void displayPosition(boolean isPosition) {
        // The publish bar is visible only while isPosition is false.
        if (!isPosition) llFaBu.setVisibility(View.VISIBLE);
        else llFaBu.setVisibility(View.GONE);
    }

    /**
     * Requests the category tree as type 0, with ID 1 in the input. If building the request
     * throws, the loading dialog is dismissed.
     */
    private void getPingLei() {
        try {
            RequestParams params = new RequestParams("http://www.recruit.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "JobCategoryService.GetTreeGridAsyncJob");
            JSONObject json = new JSONObject();
            json.put("ID", 1);
            params.addBodyParameter("input", json.toString());
            httpUtils.okHttpGetAction1(0, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * Requests the work-year list as type 1, with an empty input object.
     */
    private void getWorkYears() {
        try {
            RequestParams params = new RequestParams("http://www.recruit.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "WorkYearService.GetAllWorkYears");
            JSONObject json = new JSONObject();
            params.addBodyParameter("input", json.toString());
            httpUtils.okHttpGetAction1(1, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * Builds the paged resume query as type 2. The filters sit under condition together with
     * NatureWork 1 and the saved companyGuID. page and rows are sent as strings, e.g.
     * {"page":"2","rows":"20","condition":{...}}. The loading dialog shown first is closed by
     * success or error.
     */
    private void getDatagrid(String JobCategoryID, String Jobs, String Sex, String WorkingYear) {
        try {
            showLoading();
            RequestParams params = new RequestParams("http://www.recruit.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "MemberResumeService.GetDatagrid");
            JSONObject json = new JSONObject();
            json.put("NatureWork", 1);
            json.put("JobCategoryID", JobCategoryID);
            json.put("Jobs", Jobs);
            json.put("Sex", Sex);
            json.put("WorkingYear", WorkingYear);
            json.put("CompanyGuID", StringUtils.getStringSharedPreferences(getActivity(), "companyGuID"));
            JSONObject json1 = new JSONObject();
            json1.put("page", page + "");
            json1.put("rows", rows + "");
            json1.put("condition", json);
            params.addBodyParameter("input", json1.toString());
            httpUtils.okHttpGetAction1(2, params);
        } catch (Exception e) {
        }
    }

    /**
     * Requests company counts as type 3. success reads t1 and d1 from the reply's data object.
     */
    private void getInfo() {
        try {
            RequestParams params = new RequestParams("http://www.recruit.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "CompanyService.Getinfo");
            JSONObject json = new JSONObject();
            json.put("CompanyGuID", StringUtils.getStringSharedPreferences(getActivity(), "companyGuID"));
            params.addBodyParameter("input", json.toString());
            httpUtils.okHttpGetAction1(3, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * Requests the company record as type 4, which faBuAction relies on.
     */
    private void getByGuID() {
        try {
            RequestParams params = new RequestParams("http://www.recruit.example/Mobile/DoCommand");
            params.addBodyParameter("commandName", "CompanyService.GetByGuID");
            JSONObject json = new JSONObject();
            json.put("CompanyGuID", StringUtils.getStringSharedPreferences(getActivity(), "companyGuID"));
            params.addBodyParameter("input", json.toString());
            httpUtils.okHttpGetAction1(4, params);
        } catch (Exception e) {
            dismissLoading();
        }
    }

    /**
     * Null until success case 4 stores the parsed record.
     */
    private CompanyModel companyModel;

    @Override
    public void success(int type, String json) {
        try {
            dismissLoading();
            refresh.finishRefresh();
            refresh.finishLoadMore();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                switch (type) {
                    case 0:
                        // Both lists are rebuilt together, so wheelItems index i + 1 keeps
                        // matching models index i.
                        models.clear();
                        wheelItems.clear();
                        wheelItems.add("全部");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            models.add(UtilJSONHelper.getSingleBean(jsonArray.getString(i), CategoryModel.class));
                            wheelItems.add(models.get(i).Name);
                        }

                        break;
                    case 1:
                        workYearsModels.clear();
                        workYears.clear();
                        workYears.add("全部");
                        JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            workYearsModels.add(UtilJSONHelper.getSingleBean(jsonArray1.getString(i), WorkYearsModel.class));
                            workYears.add(workYearsModels.get(i).WorkYear);
                        }
                        break;
                    case 2:
                        // The first page replaces the list and later pages append. page then
                        // points at the next page to ask for: after page 1 loads it becomes 2, and
                        // the next load-more sends 2.
                        if (page == 1)
                            allList.clear();
                        page++;
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray2 = jsonObject1.getJSONArray("rows");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            allList.add(UtilJSONHelper.getSingleBean(jsonArray2.getString(i), ResumeModel.class));
                        }
                        adapter.notifyDataSetChanged();
                        // Recomputes the ListView height from its rows after the data change.
                        Utils.setListViewHeightBasedOnChildren(dataList);
                        // A full page means more rows may follow
                        if (jsonArray2 != null && jsonArray2.length() == rows) {
                            refresh.setEnableLoadMore(true);
                            tvBottomLine.setVisibility(View.GONE);
                        } else {
                            // A short page is taken as the end: with 7 of 20 rows, load-more is
                            // turned off and the bottom line is shown.
                            refresh.setEnableLoadMore(false);
                            tvBottomLine.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Saves and broadcasts the t1-based flag, and posts d1 under
                        // SUBSCRIBERCONFIG_ISHANDLE for other subscribers.
                        isPosition = obj.getInt("t1") > 0;
                        StringUtils.saveBooleanSharePerferences(getActivity(), "isPosition", isPosition);
                        EventBus.getDefault().post(isPosition, "SUBSCRIBERCONFIG_ISPOSITION");
                        EventBus.getDefault().post(obj.getInt("d1"), "SUBSCRIBERCONFIG_ISHANDLE");
                        displayPosition(isPosition);
                        break;
                    case 4:
                        // The stored record drives faBuAction's choice between publishing,
                        // verification, recharge and the toast.
                        companyModel = UtilJSONHelper.getSingleBean(jsonObject.getString("data"), CompanyModel.class);
                        break;
                }
            } else ToastUtil.showLongToast(getActivity(), jsonObject.getString("message"));
        } catch (Exception e) {

        } finally {
            // Runs after every success reply, failed ones included. An empty list shows nothing
            // and disables load-more, which overrides the full-page check above.
            if (nothing == null) {
                // The reply came after onDestroyView unbound the views
            } else if (allList == null || allList.size() == 0) {
                nothing.setVisibility(View.VISIBLE);
                refresh.setEnableLoadMore(false);
            } else nothing.setVisibility(View.GONE);
        }
    }

    @Override
    public void error(int type, String msg) {
        try {
            dismissLoading();
            refresh.finishLoadMore();
            refresh.finishRefresh();
            ToastUtil.showLongToast(getActivity(), msg);
        } catch (Exception e) {
        }
    }
}
