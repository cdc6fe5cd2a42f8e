/*
 * Contract for a searchable component: search takes the query text, clear takes nothing.
 */
package co.alvinor.www.ui.interfaces;

public interface SearchableInterface {
    void search(String text);

    void clear();
}
