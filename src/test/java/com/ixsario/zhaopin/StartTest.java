/*
 * On the first launch WelcomeActy shows three welcome pages, and tapping the last one starts
 * MainTabActy and finishes. A second WelcomeActy built in the same test skips the pages and goes
 * straight to MainTabActy, so the first pass must leave behind what marks the first start as done.
 */
package com.ixsario.zhaopin;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
        ViewPager pager = welcomePager(first);
        assertEquals(3, pager.getAdapter().getCount());
        tapLastWelcomePage(pager);
        assertEquals(MainTabActy.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelcomeActy later = Robolectric.buildActivity(WelcomeActy.class).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainTabActy.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
