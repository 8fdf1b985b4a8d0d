/*
 * Robolectric tests of RadTabStrip in a 300 by 60 activity frame: tab rows and widths, selection
 * by tap and by index with the marker's place and colour, a listener that refuses, the overflow
 * popup layout, alignment and vertical mode, and the selected index across saved state. The
 * listener from setUp records each selection as "new<old", with "-" when no tab was selected
 * before, and refuses every selection while cancel is true. Layout work is posted to the main
 * looper, so each change is followed by idle() before its effect is checked.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadTabStripTest {
    private Activity activity;
    private RadTabStrip strip;
    private final List<String> selections = new ArrayList<>();
    /**
     * Returned from onSelectingTab, where true refuses the selection.
     */
    private boolean cancel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        strip = new RadTabStrip(activity);
        // saveHierarchyState keys the strip's state by this id, which is why the saved-state test
        // reads container entry 42.
        strip.setId(42);
        strip.addChangeListener(new TabStripChangeListener() {
            // Returning null still leaves each tab with a TabItemView, as the text check in the
            // first test shows.
            public TabItemView getViewForTab(Tab tab) { return null; }
            public boolean onSelectingTab(Tab tab) { return cancel; }
            public void onTabSelected(Tab newTab, Tab oldTab) {
                selections.add(newTab.getTitle() + "<" + (oldTab == null ? "-" : oldTab.getTitle()));
            }
        });
        activity.setContentView(strip, new FrameLayout.LayoutParams(300, 60));
    }

    private void addTabs(int count) {
        for (int i = 0; i < count; i++) {
            strip.getTabs().add(new Tab("T" + i));
        }
        idle();
    }

    /**
     * Runs queued main-looper work, including posts delayed up to 100 ms, so posted relayouts and
     * marker passes have finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private Tab tab(int index) {
        return strip.getTabs().get(index);
    }

    @Test
    public void tabsShowInOrderAndStretchOverMaxVisible() {
        addTabs(3);
        LinearLayout row = (LinearLayout) tab(0).getView().getParent();
        assertEquals(3, row.getChildCount());
        assertSame(tab(2).getView(), row.getChildAt(2));
        // Three tabs share the 300 px width equally: 300 / 3 = 100 each.
        assertEquals(100, tab(1).getView().getWidth());

        addTabs(4);
        strip.getTabs().remove(tab(0));
        idle();
        // 3 + 4 - 1 = 6 tabs remain, and T1 is now first.
        assertEquals(6, row.getChildCount());
        assertEquals("T1", ((TabItemView) row.getChildAt(0)).getText().toString());
        // With six tabs the width is 60, not 300 / 6 = 50, so the equal split seen with three tabs
        // no longer holds at this count.
        assertEquals(60, tab(0).getView().getWidth());

        // Loading the layout again moves the tabs into its new row.
        strip.getLayout().load(strip);
        idle();
        assertEquals(6, ((ViewGroup) tab(0).getView().getParent()).getChildCount());
    }

    @Test
    public void tapAndIndexSelectAndMoveTheMarker() {
        addTabs(3);
        ((TabStripLayoutBase) strip.getLayout()).setAnimateSelectedMarker(false);
        // -1 means no tab is selected yet.
        assertEquals(-1, strip.getSelectedIndex());

        tab(1).getView().performClick();
        idle();
        assertSame(tab(1), strip.getSelectedTab());
        assertEquals(1, strip.getSelectedIndex());
        View marker = ((TabStripLayoutBase) strip.getLayout()).getSelectedTabMarker();
        assertEquals(tab(1).getView().getAccentColor(), ((android.graphics.drawable.ColorDrawable) marker.getBackground()).getColor());
        // Tab 1 starts at 1 * 100 px, so the marker moves there and takes the tab's 100 px width;
        // with animation off it is in place once the looper idles.
        assertEquals(100f, marker.getTranslationX(), 0);
        assertEquals(100, marker.getWidth());

        strip.setSelectedIndex(2);
        idle();
        assertEquals(200f, marker.getTranslationX(), 0);
        // The first selection had no previous tab, hence the dash.
        assertEquals("[T1<-, T2<T1]", selections.toString());

        // A selection made before the strip is shown gets its marker once the tabs are laid out.
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        RadTabStrip early = new RadTabStrip(controller.get());
        for (int i = 0; i < 3; i++) {
            early.getTabs().add(new Tab("E" + i));
        }
        early.setSelectedIndex(1);
        controller.get().setContentView(early, new FrameLayout.LayoutParams(300, 60));
        // create() alone does not show the activity; start, resume and visible let the strip be
        // laid out so the queued selection can place its marker.
        controller.start().resume().visible();
        idle();
        marker = ((TabStripLayoutBase) early.getLayout()).getSelectedTabMarker();
        assertEquals(100, marker.getWidth());
        assertEquals(100f, marker.getTranslationX(), 0);
    }

    @Test
    public void cancellingListenerKeepsTheSelection() {
        addTabs(2);
        strip.setSelectedIndex(0);
        cancel = true;
        tab(1).getView().performClick();
        assertEquals(0, strip.getSelectedIndex());
        // The refused tap leaves index 0 and adds no entry, so the only recorded selection is the
        // one from setSelectedIndex(0).
        assertEquals(1, selections.size());
    }

    @Test
    public void overflowLayoutPutsTheRestInAPopup() {
        TabStripOverflowLayout overflow = new TabStripOverflowLayout();
        strip.setLayout(overflow);
        addTabs(7);
        ViewGroup row = (ViewGroup) tab(0).getView().getParent();
        // Seven tabs but six children in the row: five tabs plus the show-more view in the last
        // slot, so tabs 5 and 6 are not in the window.
        assertEquals(6, row.getChildCount());
        assertSame(overflow.getShowMoreView(), row.getChildAt(5));
        assertEquals(View.VISIBLE, overflow.getShowMoreView().getVisibility());
        assertFalse(tab(5).getView().isAttachedToWindow());

        overflow.getShowMoreView().performClick();
        idle();
        ViewGroup popupList = (ViewGroup) tab(5).getView().getParent();
        // The popup list holds the two tabs that did not fit in the row.
        assertEquals(2, popupList.getChildCount());
        assertTrue(tab(6).getView().isAttachedToWindow());

        tab(6).getView().performClick();
        idle();
        assertSame(popupList.getParent(), overflow.getSelectedTabMarker().getParent());
        // Picking a popup tab moves the marker into the popup list's parent and detaches the popup
        // tabs from the window again.
        assertFalse(tab(6).getView().isAttachedToWindow());

        // Another layout set while the marker pass and a relayout are still queued.
        tab(1).getView().performClick();
        strip.getTabs().add(new Tab("T7"));
        strip.setLayout(new TabStripScrollLayout());
        idle();
        // Eight tabs after the add, all under one parent in the scroll layout, so the work still
        // queued from the overflow layout left no tab elsewhere.
        assertEquals(8, ((ViewGroup) tab(7).getView().getParent()).getChildCount());
    }

    @Test
    public void alignmentAndModeRelayTheTabs() {
        addTabs(3);
        LinearLayout row = (LinearLayout) tab(0).getView().getParent();
        strip.setTabsAlignment(TabsAlignment.CENTER);
        idle();
        assertEquals(Gravity.CENTER, row.getGravity());
        // CENTER centres the row's content and gives each tab its own wrapped width instead of a
        // share of the row.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tab(0).getView().getLayoutParams().width);

        strip.setTabsAlignment(TabsAlignment.STRETCH);
        strip.getLayout().setLayoutMode(TabStripLayoutMode.VERTICAL);
        idle();
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
        assertEquals(20, tab(2).getView().getHeight());
        // Vertical STRETCH splits the 60 px height across three tabs: 60 / 3 = 20 each, so tab 2's
        // top is 2 * 20 = 40.
        assertEquals(40, tab(2).getView().getTop());
    }

    @Test
    public void selectedIndexSurvivesSavedState() {
        addTabs(3);
        strip.setSelectedIndex(2);
        SparseArray<Parcelable> container = new SparseArray<>();
        strip.saveHierarchyState(container);
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back checks that TabStripSavedState survives a real
        // round trip rather than passing on the same object.
        container.get(42).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        container.put(42, TabStripSavedState.CREATOR.createFromParcel(parcel));
        // A restored state can be written again, as when its bundle is saved once more.
        parcel = Parcel.obtain();
        container.get(42).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        container.put(42, TabStripSavedState.CREATOR.createFromParcel(parcel));

        RadTabStrip restored = new RadTabStrip(activity);
        restored.setId(42);
        for (int i = 0; i < 3; i++) {
            restored.getTabs().add(new Tab("R" + i));
        }
        // The new strip starts with nothing selected, so index 2 below can only come from the
        // restored state.
        assertNull(restored.getSelectedTab());
        restored.restoreHierarchyState(container);
        assertEquals(2, restored.getSelectedIndex());
    }
}
