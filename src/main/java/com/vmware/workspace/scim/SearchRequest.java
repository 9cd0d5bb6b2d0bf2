package com.vmware.workspace.scim;

/**
 * The criteria findUsers and findGroups send as the JSON body of a POST to /.search: a SCIM
 * filter and the 1-based paging values.
 */
public class SearchRequest {

    private String filter;
    private Integer startIndex;
    private Integer count;

    public SearchRequest() {
    }

    public SearchRequest(String filter, Integer startIndex, Integer count) {
        this.filter = filter;
        this.startIndex = startIndex;
        this.count = count;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
