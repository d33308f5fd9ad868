/*
 * Lets a wheel picker read a list directly: the count is the list size and each index maps
 * straight to an element. The adapter keeps the list itself, not a copy, and an index outside it
 * throws IndexOutOfBoundsException.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter over a list: the wheel shows the items in list order.
 */
public class WheelArrayAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public WheelArrayAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
