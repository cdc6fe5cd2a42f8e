package co.alvinor.www.model;

/**
 * A result that may still be loading: its status and, once there, its data.
 */
public class Resource<T> {

    private final Status status;
    private final T data;

    public Resource(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
