/*
 * Lays out two IconImageViews at different sizes and reads the first one's private borderDrawable
 * by reflection. Its bounds must still equal its own 200 by 100 frame.
 */
package others.brandapp.iit.com.brandappothers.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IconImageViewTest {

    @Test
    public void eachViewKeepsItsOwnBorderSize() {
        Context context = RuntimeEnvironment.getApplication();
        IconImageView large = new IconImageView(context);
        IconImageView small = new IconImageView(context);
        large.layout(0, 0, 200, 100);
        // The smaller layout comes second, so a border drawable shared between views would show 50
        // by 40 here.
        small.layout(0, 0, 50, 40);
        Drawable border = ReflectionHelpers.getField(large, "borderDrawable");
        assertEquals(new Rect(0, 0, 200, 100), border.getBounds());
    }
}
