/*
 * Shows a modal chooser of four sort options as icon buttons, with the option whose id is passed
 * as btnId highlighted. The constructor stores the callback and the selection and makes touches on
 * the window close the dialog; onCreate inflates the layout, styles the buttons through setBtn and
 * attaches one shared SortOnClick. A tap on an option writes its view id to Constants.SORT_ID,
 * passes that id to the SortingInterface callback and closes the dialog.
 */
package others.brandapp.iit.com.brandappothers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.product.SortingInterface;

public class SortDialog extends Dialog {
    private SortingInterface sf;
    private Button all_btn, vi_btn, eb_btn, sb_btn;
    /**
     * View id of the highlighted option; setBtn looks up a button with this id in the layout, so
     * it must be one of the four option ids.
     */
    private int btnId;

    public SortDialog(Activity activity, SortingInterface sf, int btnId) {
        super(activity, R.style.ShareDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.sf = sf;
        this.btnId = btnId;
        // A touch that reaches the decor view closes the dialog; returning false leaves the event
        // unconsumed so normal dispatch continues.
        this.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_dialog_layout);
        all_btn = findViewById(R.id.all_btn);
        vi_btn = findViewById(R.id.vi_btn);
        eb_btn = findViewById(R.id.eb_btn);
        sb_btn = findViewById(R.id.sb_btn);
        // Cancel only closes the dialog; it neither calls the callback nor changes
        // Constants.SORT_ID.
        findViewById(R.id.share_cancel_btn).setOnClickListener(view -> dismiss());
        setBtn(all_btn, vi_btn, eb_btn, sb_btn);
        SortOnClick sortOnClick = new SortOnClick();
        all_btn.setOnClickListener(sortOnClick);
        vi_btn.setOnClickListener(sortOnClick);
        eb_btn.setOnClickListener(sortOnClick);
        sb_btn.setOnClickListener(sortOnClick);
    }

    /**
     * First gives every button its top icon in the neutral style, then restyles the button whose
     * id equals btnId. That second pass must follow the loop, or the loop would overwrite the
     * highlight. drawableIdColor is set only when the current button matches btnId, so after the
     * loop it holds that option's icon.
     */
    private void setBtn(Button... Buttons) {
        Drawable icon;
        int white_color = Color.WHITE;
        int second_color = Color.parseColor("#d4796c");
        int drawableId = 0, drawableIdColor = 0;
        int sdkInt = Build.VERSION.SDK_INT;

        for (Button button : Buttons) {
            switch (button.getId()) {
                case R.id.all_btn:
                    if (btnId == R.id.all_btn) drawableIdColor = R.drawable.sort_all_icon;
                    drawableId = R.drawable.sort_all_icon;
                    break;
                case R.id.vi_btn:
                    if (btnId == R.id.vi_btn) drawableIdColor = R.drawable.sort_vi_icon;
                    drawableId = R.drawable.sort_vi_icon;
                    break;
                case R.id.eb_btn:
                    if (btnId == R.id.eb_btn) drawableIdColor = R.drawable.sort_eb_icon;
                    drawableId = R.drawable.sort_eb_icon;
                    break;
                case R.id.sb_btn:
                    if (btnId == R.id.sb_btn) drawableIdColor = R.drawable.sort_sb_icon;
                    drawableId = R.drawable.sort_sb_icon;
                    break;
            }
            // Above LOLLIPOP the icon is attached by resource id at its intrinsic size; otherwise
            // the drawable is bounded to half size (48 by 48 becomes 24 by 24) and multiplied with
            // white.
            if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
                icon = ContextCompat.getDrawable(getContext(), drawableId);
                DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), R.color.white));
                button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            } else {
                icon = ContextCompat.getDrawable(getContext(), drawableId);
                icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * 0.50), (int) (icon.getIntrinsicHeight() * 0.50));
                icon.setColorFilter(white_color, PorterDuff.Mode.MULTIPLY);
                ScaleDrawable sd = new ScaleDrawable(icon, 0, 0.0f, 0.0f);
                button.setCompoundDrawables(null, sd.getDrawable(), null, null);
            }
        }
        // Same split as in the loop, but with R.color.colorStart above LOLLIPOP and the parsed
        // second_color otherwise.
        if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
            icon = ContextCompat.getDrawable(getContext(), drawableIdColor);
            DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), R.color.colorStart));
            Button selectBtn = findViewById(btnId);
            selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, drawableIdColor, 0, 0);
        } else {
            icon = ContextCompat.getDrawable(getContext(), drawableIdColor);
            icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * 0.50), (int) (icon.getIntrinsicHeight() * 0.50));
            icon.setColorFilter(second_color, PorterDuff.Mode.MULTIPLY);
            ScaleDrawable sd = new ScaleDrawable(icon, 0, 0.0f, 0.0f);

            Button selectBtn = findViewById(btnId);
            selectBtn.setCompoundDrawables(null, sd.getDrawable(), null, null);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public class SortOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Kept in a static field so the choice outlives this dialog; it is written before the
            // callback runs, so the value is already updated then.
            Constants.SORT_ID = v.getId();
            sf.sortItemOnclick(v.getId());
            dismiss();
        }
    }
}
