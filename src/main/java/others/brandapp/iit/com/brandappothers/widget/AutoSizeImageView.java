/*
 * Measures the view at the full width it is offered, with a height scaled by the drawable's
 * intrinsic aspect ratio. When there is no drawable, or it reports no width, ImageView measures as
 * usual.
 */
package others.brandapp.iit.com.brandappothers.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in the image's own proportions.
 */
public class AutoSizeImageView extends ImageView {

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: a 300x200 image in a 1080-wide spec gets height 1080*200/300 =
        // 720.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
