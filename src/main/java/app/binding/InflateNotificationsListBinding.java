/*
 * Binds a layout with a FrameLayout root in slot 0 that holds a title TextView (slot 1) and a
 * RecyclerView (slot 2), both located by id. The layout declares no variables: executeBindings
 * only clears the dirty flag, and callers work with the base-class recyclerView and titleView
 * fields directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

public class InflateNotificationsListBinding extends RecyclerBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 and 2 by id. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notificationsTitle, 1);
        sViewsWithIds.put(R.id.notificationsList, 2);
    }

    private final FrameLayout container;

    public InflateNotificationsListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots: the root, the title and the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InflateNotificationsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the RecyclerView first, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // This sets the flag to 1, so hasPendingBindings stays true until the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A pass only clears the flag under the lock; no views are written.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
