package melvitro.shoot.yalla.com.melvitro.dragAndDropRecyclerview;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleItemTouchHelperCallbackTest {

    private final List<String> calls = new ArrayList<>();

    private final ItemTouchHelperAdapterInterface adapterInterface = new ItemTouchHelperAdapterInterface() {
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            calls.add("move " + fromPosition + " " + toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            calls.add("dismiss " + position);
        }
    };

    @Test
    public void dragMovesRowsVerticallyAndHandsEachMoveToTheAdapter() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("league " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapterInterface);
        assertTrue(callback.isLongPressDragEnabled());
        assertFalse(callback.isItemViewSwipeEnabled());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        int flags = callback.getMovementFlags(list, first);
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                (flags >> 16) & 0xff);

        assertTrue(callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)));
        assertEquals("move 0 2", calls.get(0));
    }
}
