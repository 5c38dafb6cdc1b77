/*
 * Scroll listener for a RecyclerView that asks for the next page when the list nears its end.
 * Subclasses supply the paging state through isLastPage and isLoading and do the fetch in
 * loadNextPage.
 */
package app.orders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    /**
     * Called from onScrolled only when neither isLastPage nor isLoading is true.
     */
    protected abstract void loadNextPage();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Loads when the last visible row reaches the end. For example, 5 visible rows starting at
        // position 10 with 15 items gives 10 + 5 >= 15. A negative first position (no rows laid
        // out) or fewer than 10 items never triggers a load.
        if (!this.isLastPage() && !this.isLoading() &&
                (visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                        firstVisibleItemPosition >= 0 && totalItemCount >= 10)) {
            loadNextPage();
        }
    }
}
