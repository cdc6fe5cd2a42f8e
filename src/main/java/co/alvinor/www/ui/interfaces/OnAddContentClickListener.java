package co.alvinor.www.ui.interfaces;

/**
 * Every callback but showPop takes a position and an addItem flag, the same pair that
 * ReleaseAddPopWindow passes on.
 */
public interface OnAddContentClickListener {
    void one(int position, boolean addItem);
    void two(int position, boolean addItem);
    void three(int position, boolean addItem);
    void showPop(int position);
}
