/*
 * Shows a list of products as rows with an image, title and description, and lets the user mark
 * rows for deletion. Each row is bound from the products list and stores its product as the row
 * view's tag. A row click hands that tag back to the registered OnItemClickListener. Delete mode
 * is a flag read at bind time: setOnDeleteMode clears every product's delete mark and redraws, the
 * row check boxes write marks into the products, and getDeleteItems collects the marked ones.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.content.Context;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordera.brandapp.data.models.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.ImageLoader;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.widget.AutoSizeImageView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<ViewModel> items;
    private OnItemClickListener onItemClickListener;
    private Context mCon;
    private List<Product> products = new ArrayList<>();
    private File imgFile;
    private ImageLoader imageLoader;
    private boolean onDeleteMode;
    private HandlerThread handlerThread;

    /**
     * The list passed in is kept by reference, so binding and getItemCount read the caller's list
     * directly.
     */
    public RecyclerViewAdapter(Context context, List<Product> products) {

        this.products = products;
        this.mCon = context;
        onDeleteMode = false;
        imageLoader = new ImageLoader(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Marks are cleared both when entering and when leaving delete mode, so each new selection
     * starts empty; notifyDataSetChanged rebinds every row so the check box visibility follows the
     * new flag.
     */
    public void setOnDeleteMode(boolean onDeleteMode) {
        this.onDeleteMode = onDeleteMode;
        for (Product product : products)
            product.setOnDelete(false);
        notifyDataSetChanged();
    }

    // Holds the products marked for deletion
    public List<Product> getDeleteItems() {
        List<Product> deleteItems = new ArrayList<>();
        // Scans in list order, so the result keeps the adapter's order; with nothing marked it
        // returns an empty list, not null.
        for (int i = 0, isize = products.size(); i < isize; i++) {
            if (products.get(i).isOnDelete())
                deleteItems.add(products.get(i));
        }
        return deleteItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_recycler, viewGroup, false);
        // One adapter instance listens for every row; which product was clicked comes from the
        // view tag set in onBindViewHolder.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Product product = products.get(i);
        viewHolder.itemView.setTag(product);

        viewHolder.subtitle_prod.setText(product.getPDesc());
        // Joining with a space and then trimming drops the gap when the sub name is empty: "Tea"
        // and "" give "Tea".
        viewHolder.title_prod.setText((product.getPName() + " " + product.getPSubName()).trim());
        TypefaceTool.setTypefaceOfTextView(viewHolder.subtitle_prod, TypefaceTool.CHINESE_TYPEFACE_INDEX_W3);
        TypefaceTool.setTypefaceOfTextView(viewHolder.title_prod, TypefaceTool.CHINESE_TYPEFACE_INDEX_W7);
        TypefaceTool.setTypefaceOfTextView(viewHolder.tv_detail, TypefaceTool.CHINESE_TYPEFACE_INDEX_W7);

        // The listener is replaced before setChecked below, so a recycled holder no longer points
        // at its previous product; setChecked then writes the current product's own mark back to
        // it rather than changing another row's product.
        viewHolder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setOnDelete(isChecked);
            }
        });
        if (onDeleteMode) {
            viewHolder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cb_delete.setVisibility(View.GONE);
        }
        viewHolder.cb_delete.setChecked(product.isOnDelete());
        // getFileStreamPath resolves the image name inside the app's private files directory, and
        // Glide loads from that file; the field only ever holds the last bound row's file.
        imgFile = mCon.getFileStreamPath(product.getPImgName());

        Glide.with(mCon).load(imgFile).into(viewHolder.image);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must be called before rows can be clicked, because the listener
        // is used here without a check.
        onItemClickListener.onItemClick(v, (Product) v.getTag());
    }


    public interface OnItemClickListener {
        public void onItemClick(View mRootView, Product product);
    }

    /**
     * Caches the row's child views, looked up once per inflated row rather than on every bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public AutoSizeImageView image;
        public TextView title_prod;
        public TextView subtitle_prod;
        public TextView tv_detail;
        public CheckBox cb_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (AutoSizeImageView) itemView.findViewById(R.id.image);
            title_prod = (TextView) itemView.findViewById(R.id.title_prod);
            subtitle_prod = (TextView) itemView.findViewById(R.id.subtitle_prod);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            cb_delete = (CheckBox) itemView.findViewById(R.id.cb_delete);
        }
    }
}
