package com.vellalin.model;

/**
 * A node of the result lists: one item and whether it is selected for cleaning. getData and
 * getItem read the same item; setChecked sets the flag that isSelected reads.
 */
public class ItemNode<T> {
    private T data;
    private boolean checked;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public T getItem() {
        return data;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }
}
