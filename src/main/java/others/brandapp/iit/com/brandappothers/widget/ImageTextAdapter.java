package others.brandapp.iit.com.brandappothers.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import others.brandapp.iit.com.brandappothers.tool.ImageLoader;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;

/**
 * Rows of an image and its texts, for the drawer's story, video and download lists. ids[0] is the
 * ImageView, the other ids TextViews; values gives an item's image name and then its texts in the
 * same order. The first text is the title (W7), the rest body text (W3).
 */
public class ImageTextAdapter<T> extends BaseAdapter {

    public interface Values<T> {
        String[] of(T item);
    }

    private final List<T> items;
    private final int layout;
    private final int[] ids;
    private final Values<T> values;
    private final ImageLoader imageLoader;

    public ImageTextAdapter(Context context, List<T> items, int layout, int[] ids, Values<T> values) {
        this.items = items;
        this.layout = layout;
        this.ids = ids;
        this.values = values;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        String[] texts = values.of(items.get(position));
        imageLoader.displayImageFromFileFolder(texts[0], (ImageView) convertView.findViewById(ids[0]));
        for (int i = 1; i < ids.length; i++) {
            TextView textView = (TextView) convertView.findViewById(ids[i]);
            textView.setText(texts[i]);
            TypefaceTool.setTypefaceOfTextView(textView,
                    i == 1 ? TypefaceTool.CHINESE_TYPEFACE_INDEX_W7 : TypefaceTool.CHINESE_TYPEFACE_INDEX_W3);
        }
        return convertView;
    }
}
