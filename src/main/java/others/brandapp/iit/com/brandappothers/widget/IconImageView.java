/*
 * Shows an image framed by a nine-patch border: the image is stretched into the border's inner
 * padding area, and the border is drawn over it. onSizeChanged must run before drawing, because it
 * sizes the border to the view and derives the image rectangle from the border's padding. onDraw
 * then uses that rectangle.
 */
package others.brandapp.iit.com.brandappothers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import others.brandapp.iit.com.brandappothers.R;

public class IconImageView extends ImageView implements PhotoImage {
    private static final String TAG = IconImageView.class.getSimpleName();
    private Paint paint;
    private Rect mIconRect;

    /**
     * Loaded by each instance, so each onSizeChanged sets the bounds of this view's own border.
     */
    private NinePatchDrawable borderDrawable;


    public IconImageView(Context context) {
        super(context);
        init();
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);


        /**
         * 图片绘制范围，即外框内边距以内的范围
         */
        mIconRect = new Rect();
        // 装载外框
        if (this.borderDrawable == null) {
            // The cast requires the product_bkgd resource to be a nine-patch; any other drawable
            // type makes construction throw a ClassCastException.
            this.borderDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.product_bkgd);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 尺寸改变时根据外框的内边距重新计算图片范围
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The border is set to the view's full size before its padding is read, so the image area
        // always matches the current size.
        borderDrawable.setBounds(0, 0, getWidth(), getHeight());
        Rect borderRect = new Rect();
        borderDrawable.getPadding(borderRect);

        // For example, a 100x100 view whose border has 8px padding on every side gives the
        // rectangle (8, 8, 92, 92).
        mIconRect.left = borderRect.left;
        mIconRect.top = borderRect.top;
        mIconRect.right = getWidth() - borderRect.right;
        mIconRect.bottom = getHeight() - borderRect.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so ImageView's scale type and matrix are ignored. With no
        // drawable, neither the image nor the border is drawn.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawPaint(paint);

        // draw the image inside the border padding
        getDrawable().setBounds(mIconRect);
        // The image is drawn before the border, so the border overlaps the image's edges.
        getDrawable().draw(canvas);

        // draw the border
        borderDrawable.draw(canvas);

    }



}
