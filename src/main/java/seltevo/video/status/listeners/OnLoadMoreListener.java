/*
 * One no-argument callback; implementers decide what happens when it is invoked.
 */
package seltevo.video.status.listeners;

public interface OnLoadMoreListener {
    void onLoadMore();
}
