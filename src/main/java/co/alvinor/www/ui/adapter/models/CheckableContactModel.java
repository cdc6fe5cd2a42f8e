package co.alvinor.www.ui.adapter.models;

/**
 * A ContactModel that can be checked, handed to the check listeners of ui.interfaces. Nothing
 * reads a member of it yet.
 */
public class CheckableContactModel<T> extends ContactModel<T> {
}
