package co.alvinor.www.ui.adapter.models;

/**
 * Row model of a contact list holding a bean of type T, handed to OnForwardFunClickListener.
 * Nothing reads a member of it yet.
 */
public class ContactModel<T> {
}
