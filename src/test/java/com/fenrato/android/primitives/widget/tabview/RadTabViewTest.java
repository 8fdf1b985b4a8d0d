/*
 * Robolectric tests of RadTabView in a 300 by 400 activity frame: adding, finding and removing
 * tabs with one content view per tab in the slide view, showing the selected content, swipes that
 * move the selection, strip placement for each TabsPosition, replacing the tab collection, saved
 * child ids, and use after the licence check refuses. The listener from setUp hands lazyContent to
 * a tab titled "lazy", refuses any tab whose title equals cancelTitle, and records each selected
 * title in heard.
 */
package com.fenrato.android.primitives.widget.tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrato.android.common.ObservableCollection;
import com.fenrato.android.primitives.widget.tabstrip.Tab;
import com.fenrato.android.primitives.widget.tabstrip.TabItemView;
import com.fenrato.android.primitives.widget.tabstrip.TabStripLayoutBase;
import com.fenrato.android.primitives.widget.tabstrip.TabStripLayoutMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadTabViewTest {
    private Activity activity;
    private RadTabView tabView;
    private final List<String> heard = new ArrayList<>();
    private String cancelTitle = "";
    private View lazyContent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tabView = new RadTabView(activity);
        tabView.setId(0x7f000007);
        tabView.addChangeListener(new TabViewChangeListener() {
            // Supplies content for a tab added without any; every other title gets null.
            public View getContentViewForTab(Tab tab) { return tab.getTitle().equals("lazy") ? lazyContent : null; }
            public TabItemView getViewForTab(Tab tab) { return null; }
            public boolean onSelectingTab(Tab tab) { return tab.getTitle().equals(cancelTitle); }
            public void onTabSelected(Tab newTab, Tab oldTab) { heard.add(newTab.getTitle()); }
        });
        activity.setContentView(tabView, new FrameLayout.LayoutParams(300, 400));
        // The listener reads this field only when it is called, so creating it after registering
        // the listener still works.
        lazyContent = new TextView(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View content(int index) {
        return tabView.getSlideView().getChildAt(index);
    }

    /**
     * Sends down, one move at the midpoint and up, 10 ms apart, to the slide view, then idles so
     * any posted selection change runs.
     */
    private void swipe(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        View target = tabView.getSlideView();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void addRemoveAndFindTabsKeepOneContentPerTab() {
        View content = new TextView(activity);
        TabItemView item = new TabItemView(activity);
        tabView.addTab("a");
        tabView.addTab("b", item);
        tabView.addTab("c", new TabItemView(activity), content);
        // Each addTab overload adds one child to the slide view, even when no content view is
        // passed.
        assertEquals(3, tabView.getSlideView().getChildCount());
        assertSame(item, tabView.getTab("b").getView());
        // A given item view takes the tab's title as its text.
        assertEquals("b", item.getText().toString());
        assertSame(content, content(2));

        tabView.removeTab("b");
        // Removing a title that is not there changes nothing.
        tabView.removeTab("none");
        assertNull(tabView.getTab("b"));
        // Content follows its tab's position: with b gone, c's content moves from index 2 to 1.
        assertSame(content, content(1));
        tabView.removeTab(tabView.getTab("a"));
        assertEquals(1, tabView.getSlideView().getChildCount());
        assertSame(content, content(0));
    }

    @Test
    public void selectingShowsContentAskingListenersForMissingOnes() {
        View content = new TextView(activity);
        tabView.addTab("a", new TabItemView(activity), content);
        tabView.addTab("lazy");
        tabView.addTab("blocked");
        idle();
        tabView.getTab("a").getView().performClick();
        assertEquals(View.VISIBLE, content.getVisibility());

        tabView.setSelectedIndex(1);
        // The lazy tab had no content, so selecting it asks the listeners, puts the returned view
        // at the tab's index and stores it on the tab.
        assertSame(lazyContent, content(1));
        assertSame(lazyContent, tabView.getTab("lazy").getContentView());
        assertEquals(View.VISIBLE, lazyContent.getVisibility());
        // The previously shown content is hidden with GONE, not INVISIBLE.
        assertEquals(View.GONE, content.getVisibility());

        cancelTitle = "blocked";
        tabView.setSelectedTab(tabView.getTab("blocked"));
        assertEquals(1, tabView.getSelectedIndex());
        // The refused selection keeps index 1 and is never recorded.
        assertEquals("[a, lazy]", heard.toString());
    }

    @Test
    public void swipeSelectsTheNextOrPreviousTabUnlessCancelled() {
        tabView.addTab("a");
        tabView.addTab("b");
        tabView.addTab("c");
        idle();
        tabView.setSelectedIndex(0);
        // A leftward swipe, from x 250 to 50, selects the next tab; a rightward one selects the
        // previous.
        swipe(250, 100, 50, 100);
        assertEquals(1, tabView.getSelectedIndex());
        assertEquals(View.VISIBLE, content(1).getVisibility());
        swipe(50, 100, 250, 100);
        assertEquals(0, tabView.getSelectedIndex());

        cancelTitle = "b";
        swipe(250, 100, 50, 100);
        // The swipe towards b is refused, so index 0 and its visible content stay.
        assertEquals(0, tabView.getSelectedIndex());
        assertEquals(View.VISIBLE, content(0).getVisibility());
    }

    @Test
    public void tabsPositionPlacesTheStripAndSlideDirection() {
        tabView.addTab("a");
        tabView.addTab("b");
        idle();
        // By default the strip is the second child, below the slide view, 50 px high.
        assertSame(tabView.getTabStrip(), tabView.getChildAt(1));
        assertEquals(50, tabView.getTabStrip().getHeight());

        tabView.setTabsPosition(TabsPosition.LEFT);
        idle();
        assertSame(tabView.getTabStrip(), tabView.getChildAt(0));
        assertEquals(LinearLayout.HORIZONTAL, tabView.getOrientation());
        // On the left the view lays out side by side and the strip switches to vertical mode, 50
        // px wide.
        assertEquals(TabStripLayoutMode.VERTICAL, tabView.getTabStrip().getLayout().getLayoutMode());
        assertEquals(50, tabView.getTabStrip().getWidth());
        tabView.setSelectedIndex(0);
        // With the strip at the side, swipes run vertically: upward, from y 300 to 50, selects the
        // next tab.
        swipe(100, 300, 100, 50);
        assertEquals(1, tabView.getSelectedIndex());

        tabView.setTabsPosition(TabsPosition.TOP);
        idle();
        assertSame(tabView.getTabStrip(), tabView.getChildAt(0));
        assertEquals(TabStripLayoutMode.HORIZONTAL, tabView.getTabStrip().getLayout().getLayoutMode());
        tabView.setTabsPosition(TabsPosition.RIGHT);
        idle();
        assertSame(tabView.getTabStrip(), tabView.getChildAt(1));
        assertEquals(TabStripLayoutMode.VERTICAL, tabView.getTabStrip().getLayout().getLayoutMode());
        // On the right the marker runs down the tabs' end edge.
        tabView.setSelectedIndex(1);
        idle();
        View marker = ((TabStripLayoutBase) tabView.getTabStrip().getLayout()).getSelectedTabMarker();
        // In a strip 50 px wide the marker is flush with the end edge, so its offset is 50 minus
        // its own width.
        assertEquals(50 - marker.getWidth(), marker.getTranslationX(), 0);
        assertTrue(marker.getWidth() > 0);
    }

    @Test
    public void setTabsKeepsStripContentAndListenerInStep() {
        tabView.addTab("old");
        ObservableCollection<Tab> tabs = new ObservableCollection<>();
        tabs.add(new Tab("x"));
        tabs.add(new Tab("y"));
        tabView.setTabs(tabs);
        // The strip is given the same collection object, not a copy of its items.
        assertSame(tabs, tabView.getTabStrip().getTabs());
        assertEquals(2, tabView.getSlideView().getChildCount());
        tabs.add(new Tab("z"));
        // Adding to the shared collection after setTabs still adds a content child, so the view
        // listens to the new collection.
        assertEquals(3, tabView.getSlideView().getChildCount());
        idle();
        tabView.getTab("z").getView().performClick();
        assertEquals(View.VISIBLE, content(2).getVisibility());
    }

    @Test
    public void savedStateRestoresChildIds() {
        SparseArray<Parcelable> container = new SparseArray<>();
        tabView.saveHierarchyState(container);
        // Two rounds of writing and reading check that a restored state can itself be written
        // again.
        for (int i = 0; i < 2; i++) {
            Parcel parcel = Parcel.obtain();
            container.get(0x7f000007).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            container.put(0x7f000007, TabViewSavedState.CREATOR.createFromParcel(parcel));
        }
        RadTabView restored = new RadTabView(activity);
        restored.setId(0x7f000007);
        restored.restoreHierarchyState(container);
        assertEquals(tabView.getTabStrip().getId(), restored.getTabStrip().getId());
        assertEquals(tabView.getSlideView().getId(), restored.getSlideView().getId());
        // The strip and the slide view get distinct ids, and the restored view takes the same two.
        assertTrue(restored.getTabStrip().getId() != restored.getSlideView().getId());
    }

    @Test
    public void attachingRunsTheRefusingLicenceCheckAndTheViewStillWorks() {
        // Attaching the view in setUp already showed this toast and logged an error under the
        // LicensingProvider tag.
        assertEquals("This control is unlicensed.", ShadowToast.getTextOfLatestToast());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LicensingProvider")) {
            logged |= item.type == Log.ERROR;
        }
        assertTrue(logged);
        tabView.addTab("a");
        tabView.setSelectedIndex(0);
        // Content still shows after the refusal, so the view keeps working.
        assertEquals(View.VISIBLE, content(0).getVisibility());
    }
}
