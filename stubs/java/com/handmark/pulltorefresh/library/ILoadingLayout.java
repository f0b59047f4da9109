// Stand-in for handmark PullToRefresh (the app's fork): the texts of the pull header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);
}
