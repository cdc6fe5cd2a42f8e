package co.alvinor.www.ui.widget;

/**
 * One tab of a TabGroupView: its id (the tab's index), label and icon (a selector drawable; the
 * tab's view is selected while the tab is).
 */
public class TabItem {
    public int id;
    public String text;
    public int drawable;
}
