/*
 * A RecyclerView that adds nothing of its own. Both constructors pass straight to the superclass,
 * and the one taking an AttributeSet is the one used when the view is inflated from XML.
 */
package others.brandapp.iit.com.brandappothers.view.product.UICompat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The series grid's RecyclerView.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
