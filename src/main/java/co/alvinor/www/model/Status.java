package co.alvinor.www.model;

/**
 * State of a Resource: still working, done, or failed.
 */
public enum Status {
    LOADING,
    SUCCESS,
    ERROR
}
