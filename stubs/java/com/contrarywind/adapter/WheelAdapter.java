/* Stand-in for the adapter interface of the Android-PickerView wheel (not served): the items a
 * WheelView shows. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
