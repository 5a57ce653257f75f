/*
 * Only onLayoutChildren differs from the stock manager. Measuring, scrolling and the other layout
 * calls are inherited unchanged.
 */
package evvolix.storysaverapp;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for a list whose data can change before the adapter is notified.
 * The IndexOutOfBoundsException RecyclerView then throws during layout is logged, not rethrown.
 */
public class WrapContentLinLayManager extends LinearLayoutManager {

    /**
     * The one-argument LinearLayoutManager constructor gives a vertical orientation that is not
     * reversed.
     */
    public WrapContentLinLayManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
