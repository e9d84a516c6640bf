// Stand-in for the Lynx logcat viewer (com.github.pedrovgs:lynx): LynxConfig.
package com.github.pedrovgs.lynx;

import java.io.Serializable;

/**
 * Holds a trace limit (default 2500) and a filter; setters chain.
 */
public class LynxConfig implements Serializable {
    private int maxNumberOfTracesToShow = 2500;
    private String filter = "";

    public LynxConfig setMaxNumberOfTracesToShow(int maxNumberOfTracesToShow) {
        this.maxNumberOfTracesToShow = maxNumberOfTracesToShow;
        return this;
    }

    public LynxConfig setFilter(String filter) {
        this.filter = filter;
        return this;
    }

    public int getMaxNumberOfTracesToShow() { return maxNumberOfTracesToShow; }
    public String getFilter() { return filter; }
}
