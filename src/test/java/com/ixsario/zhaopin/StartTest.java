package com.ixsario.zhaopin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixsario.zhaopin.ui.MainTabActy;
import com.ixsario.zhaopin.ui.WelcomeActy;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void welcomePagesShowOnTheFirstStartOnly() throws Exception {
        WelcomeActy first = Robolectric.buildActivity(WelcomeActy.class).setup().get();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        waitFor(ready(pager));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.imgIcon);
            if (image.hasOnClickListeners()) image.performClick();
        }
        assertEquals(MainTabActy.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelcomeActy later = Robolectric.buildActivity(WelcomeActy.class).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainTabActy.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    private static java.util.concurrent.Callable<Boolean> ready(final ViewPager pager) {
        return new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0 && pager.getCurrentItem() == 2;
            }
        };
    }
}
