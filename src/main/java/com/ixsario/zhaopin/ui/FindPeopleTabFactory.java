/*
 * Creates each tab fragment the first time it is requested, adds it to the given container through
 * the owner's child FragmentManager, and caches it by checkbox id. Later requests reuse the cached
 * fragment and only hide the old tab and show the new one, all in one transaction.
 */
package com.ixsario.zhaopin.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixsario.zhaopin.R;

import java.util.HashMap;
import java.util.Map;

public class FindPeopleTabFactory {

    private int resouceId;  //资源id
    private Map<Integer, BaseFragment> map = new HashMap<>();
    private FragmentManager fragmentManager;

    public FindPeopleTabFactory(int resouceId, BaseFragment fragment) {
        this.resouceId = resouceId;
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * index is a checkbox view id, not a position: fullTimeAction maps to FullTimeFragment and
     * partTimeAction maps to PartTimeFragment.
     */
    public BaseFragment getInstanceByIndex(int index, BaseFragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BaseFragment fragmentView = map.get(index);
        if (fragmentView == null) {
            switch (index) {
                case R.id.fullTimeAction:
                    fragmentView = new FullTimeFragment();
                    break;
                case R.id.partTimeAction:
                    fragmentView = new PartTimeFragment();
                    break;
            }
            ft.add(resouceId, fragmentView);
            map.put(index, fragmentView);
        }
        if (fragment != null) {
            ft.hide(fragment);
        }
        ft.show(fragmentView);
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // the change may be lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
        return fragmentView;
    }

    public void removeFragment(int index) {
        // This removes only the cache entry; the fragment itself stays added in the
        // FragmentManager.
        map.remove(index);
    }

    public void removeAll() {
        map.clear();
    }
}
