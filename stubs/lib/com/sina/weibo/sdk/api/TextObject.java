// Stand-in for the Weibo SDK v4 (com.sina.weibo.sdk): only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
}
