package co.alvinor.www.viewmodel;

import io.rong.imlib.model.Message;

/**
 * One message found by a chat-history search, with the text that was searched for.
 */
public class SearchMessageModel {

    private final Message message;
    private final String search;

    public SearchMessageModel(Message message, String search) {
        this.message = message;
        this.search = search;
    }

    public Message getMessage() {
        return message;
    }

    public String getSearch() {
        return search;
    }
}
