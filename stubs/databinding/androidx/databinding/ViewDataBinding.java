// Stand-in for the data binding runtime (androidx.databinding), which is only served with the
// Android Gradle plugin: the base of the hand-written binding classes, holding the bound root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
