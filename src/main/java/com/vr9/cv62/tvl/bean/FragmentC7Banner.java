package com.vr9.cv62.tvl.bean;

/**
 * One page of the daily-knowledge banner: its picture, title and short text.
 */
public class FragmentC7Banner {
    /**
     * This holds the picture's resource id. A fresh bean holds 0 here, and null for title and
     * content.
     */
    private int src;
    private String title;
    private String content;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
