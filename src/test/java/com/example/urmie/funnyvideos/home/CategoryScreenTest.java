/*
 * Opens CategoryActivity with a cat_name extra against the stub server and waits until the grid
 * has an adapter. It then checks that the loading dialog closed, the grid has two columns, the
 * video names are in order, and tapping one starts VideoActivity with the list and a position.
 * setUp starts the server and zeroes SplashActivity.Counter, a static that survives between tests.
 */
package com.example.urmie.funnyvideos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.CategoryActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.Helper.GridViewDecorationClass;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A category's screen: its name, its videos from the server in two columns, a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        SplashActivity.Counter = 0;
    }

    @Test
    public void showsTheCategorysVideosInTwoColumnsAndOpensOne() {
        Intent intent = new Intent().putExtra("cat_name", "Animals");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Taken right after setup, before the data arrives, so this is the loading dialog that
        // must later be dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Animals", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());

        RecyclerView grid = screen.findViewById(R.id.category_recyclerview);
        // runUntil drives the app until the adapter is set, which happens once the server's
        // response is handled.
        AppHost.runUntil(() -> grid.getAdapter() != null);
        assertFalse(loading.isShowing());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridViewDecorationClass);
        // A fixed 480 by 2000 layout creates the view holders and gives children real positions;
        // without it findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) cell.findViewById(R.id.video_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Cat Versus Cardboard Box", "Goat on a Seesaw", "Parrot Sings the Alarm Clock"), names);
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // In 480 px with two columns the first two cells share a row, the second starts at 240 or
        // beyond, and the third wraps under the first.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= 240);
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() > first.getBottom());

        // Tapping the second cell's preview should send the whole list as "arraylist" and a
        // position that picks "Goat on a Seesaw" out of it.
        second.findViewById(R.id.preview).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CategoryDataModel> videos = (List<CategoryDataModel>) opened.getSerializableExtra("arraylist");
        assertEquals("Goat on a Seesaw", videos.get(opened.getIntExtra("position", -1)).getVideoName());
    }
}
