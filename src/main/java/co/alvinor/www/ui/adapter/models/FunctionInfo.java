package co.alvinor.www.ui.adapter.models;

/**
 * Row model handed to a listener interface of ui.interfaces. Nothing reads a member of it yet.
 */
public class FunctionInfo {
}
