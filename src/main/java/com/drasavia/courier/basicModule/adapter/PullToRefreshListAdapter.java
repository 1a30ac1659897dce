package com.drasavia.courier.basicModule.adapter;

import android.content.Context;

import java.util.List;

/**
 * A SimpleListAdapter for paged lists: page 1 replaces the rows, a later page appends them, and
 * the adapter keeps the server's total and the next page to ask for.
 */
public abstract class PullToRefreshListAdapter<T> extends SimpleListAdapter<T> {

    private int serverCount;
    private int nextPageToLoad = 1;

    public PullToRefreshListAdapter(Context context) {
        super(context);
    }

    public void update(List<T> pageData, int page, int serverCount) {
        this.serverCount = serverCount;
        // Any page of 1 or less starts over. Page 0 also clears, and the next page then becomes 1.
        if (page <= 1) {
            dataList.clear();
        }
        // A null page adds nothing but still moves nextPageToLoad on and notifies.
        if (pageData != null) {
            dataList.addAll(pageData);
        }
        // This is set from the page just shown, not incremented, so loading page 3 twice still
        // gives 4.
        nextPageToLoad = page + 1;
        notifyDataSetChanged();
    }

    public int getServerCount() {
        return serverCount;
    }

    public int getNextPageToLoad() {
        return nextPageToLoad;
    }

    public void setNextPageToLoad(int nextPageToLoad) {
        this.nextPageToLoad = nextPageToLoad;
    }
}
