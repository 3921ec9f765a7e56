/*
 * Binds product series groups to rows that show a title in a bundled font and an image looked up
 * by name. Each row view carries its group as a tag. The adapter listens to every row and passes
 * that group to the OnItemClickListener. reFresh swaps the list the rows read from and redraws,
 * which is how the list fragment shows filtered results.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordera.brandapp.data.models.ProductSeriesGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.ImageLoader;
import others.brandapp.iit.com.brandappothers.widget.AutoSizeImageView;
import others.brandapp.iit.com.brandappothers.widget.CustomTypefaceSpan;

public class SeriesRecyclerViewAdapter extends RecyclerView.Adapter<SeriesRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<ProductSeriesGroup> serials = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mCon;
    private File imgFile;
    private ImageLoader imageLoader;
    private Handler handler;

    public SeriesRecyclerViewAdapter(Context context, List<ProductSeriesGroup> items) {
        // Holds the caller's list by reference until reFresh replaces it.
        this.serials = items;
        this.mCon = context;
        imageLoader = new ImageLoader(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.series_item_recycler, viewGroup, false);
        // A single listener serves all rows; the clicked group is recovered from the tag set when
        // the row is bound.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }
    public void reFresh(List<ProductSeriesGroup> items){
        // The new list is held by reference, and notifyDataSetChanged rebinds every visible row,
        // so a switch between the full and filtered lists shows at once.
        this.serials = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.setIsRecyclable(true);
        final ProductSeriesGroup serial = serials.get(i);
        viewHolder.itemView.setTag(serial);

        Spannable span = new SpannableString(serial.getGName());
        // The span covers the whole name, from 0 to its length, with a typeface created from the
        // asset file named by the string resource; that typeface is created again on every bind.
        span.setSpan(new CustomTypefaceSpan("sans-serif",
                        Typeface.createFromAsset(mCon.getAssets(),
                                mCon.getString(R.string.chinese_typeface_filename_w7))),
                0, serial.getGName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.title_serise.setText(span);
        // ImageLoader receives only the image name and the target view, and it does the lookup and
        // display.
        imageLoader.displayImageFromFileFolder(serial.getGImageName(), viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return serials.size();
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before any row is clicked, since it is called without a check;
        // the tag identifies the group.
        onItemClickListener.onItemClick(v, (ProductSeriesGroup) v.getTag());
    }

    public interface OnItemClickListener {
        public void onItemClick(View mRootView, ProductSeriesGroup serial);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public AutoSizeImageView image;
        public TextView title_serise;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (AutoSizeImageView) itemView.findViewById(R.id.image);
            title_serise = (TextView) itemView.findViewById(R.id.title_serise);
        }
    }
}
