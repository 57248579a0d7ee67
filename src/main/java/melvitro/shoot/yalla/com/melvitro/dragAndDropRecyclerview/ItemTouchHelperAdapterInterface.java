/*
 * Callbacks through which a drag helper reports moved and dismissed list positions.
 */
package melvitro.shoot.yalla.com.melvitro.dragAndDropRecyclerview;

public interface ItemTouchHelperAdapterInterface {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }
