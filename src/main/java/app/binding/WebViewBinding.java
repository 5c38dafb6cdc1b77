/*
 * Base class for a binding that exposes one WebView as a public final field. A subclass passes the
 * view in, and the constructor only stores it after the superclass setup.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WebView webView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.webView = webView;
    }
}
