/*
 * Backs a list of product videos. Each row shows a title, description, time and a thumbnail read
 * from the app's private files, along with a share button. A tap on a row first goes to the
 * listener set through setOnItemClickListener. It then opens the video, picking the Youku or
 * YouTube URL by device country and using a web screen instead of the player for some URLs. A tap
 * on share builds a ShareDialog for that row's video.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordera.brandapp.community.ProductVideoShareItem;
import com.tordera.brandapp.community.ShareOption;
import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.brandapp.data.models.Video;
import com.tordera.common.helpers.CountryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.video.NeutralWebActivity;
import others.brandapp.iit.com.brandappothers.view.video.VideoPlayerActivity;
import others.brandapp.iit.com.brandappothers.widget.ShareDialog;

public class ProductVideoListAdapter extends BaseAdapter implements ListAdapter,
        AdapterView.OnItemClickListener {

    private static final String TAG = ProductVideoListAdapter.class.getSimpleName();
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * View holder of the row being bound; reassigned on every getView call.
     */
    private ItemView itemView;
    private List<ProductVideo> mItemsData;
    private AdapterView.OnItemClickListener mItemClickListener;
    private Activity mAct;
    private List<ShareOption> mShareOptionDataSet = new ArrayList<>();
    private Dialog dialog;
    private File imgFile;

    public ProductVideoListAdapter(Activity act, Context context, List<ProductVideo> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemsData = data;
        mAct = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early when Utils.mayClick() is false, before any listener runs.
        if (!Utils.mayClick()) {
            return;
        }

        // Without a listener set through setOnItemClickListener, a row tap does nothing at all.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(parent, view, position, id);
            ProductVideo item = (ProductVideo) getItem(position);
            // ProdActivity.onStop reads this flag; true means the registered activities are not
            // finished on that stop.
            Constants.isGo_video = true;
            String currentCountry =
                    CountryHelper.getCurrentCountryCodeByDevice(mAct.getApplicationContext());
            Log.e("IIT", "currentCountry video = " + currentCountry);
            Intent intent = new Intent(mAct, VideoPlayerActivity.class);
            Bundle bd = new Bundle();
            String videoUrl;
            //VideoType => 0youku,
            //VideoType => 1youtube,
            if ("CN".equals(currentCountry)) {
                bd.putInt("VideoType", 0);
                videoUrl = item.getPvYoukuUrl();
                bd.putString("videoUrl", videoUrl);
            } else {
                bd.putInt("VideoType", 1);
                videoUrl = item.getPvYoutubeUrl();
                bd.putString("videoUrl", videoUrl);
            }
            // URLs containing ejoin open NeutralWebActivity with the same bundle instead of
            // VideoPlayerActivity.
            if (videoUrl.contains("ejoin")) {
                Intent webIntent = new Intent(mAct, NeutralWebActivity.class);
                webIntent.putExtras(bd);
                mAct.startActivity(webIntent);
            } else {
                intent.putExtras(bd);
                mAct.startActivity(intent);
            }


        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public boolean isEmpty() {
        return mItemsData.isEmpty();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Positions at or past the end give null, and getView skips binding for them.
        if (position < mItemsData.size()) {
            object = mItemsData.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays tied to an item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public int getCount() {
        return mItemsData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already holds its ItemView in the tag; only a new row inflates the layout
        // and looks up its views.
        if (convertView != null) {
            itemView = (ItemView) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.product_video_list_item, parent, false);
            itemView = new ItemView();
            itemView.video_imageView =
                    (ImageView) convertView.findViewById(R.id.video_imageView);
            itemView.share_imageView =
                    (ImageView) convertView.findViewById(R.id.share_imageview);
            itemView.textTitle = (TextView) convertView.findViewById(R.id.video_title_textView);
            itemView.textContent = (TextView) convertView
                    .findViewById(R.id.video_content_textView);
            itemView.textTime = (TextView) convertView.findViewById(R.id.video_time_textView);

            convertView.setTag(itemView);
        }

        ProductVideo item = (ProductVideo) getItem(position);

        if (item != null) {

            // Each bind attaches a new ItemClick, so the share button of a recycled row points at
            // its current position.
            itemView.share_imageView.setOnClickListener(new ItemClick(position));
            itemView.textTitle.setText(item.getPvTitle());
            itemView.textContent.setText(item.getPvContent());
            itemView.textTime.setText(item.getPvTime());

            if (itemView.video_imageView != null) {
                // The thumbnail is the file named by getPvImageName in the app's private files
                // directory, loaded by Glide tied to the activity.
                imgFile = mContext.getFileStreamPath(item.getPvImageName());
                Glide.with(mAct).load(imgFile).into(itemView.video_imageView);

            }
        }

        return convertView;
    }

    /**
     * Returns the most recently created share dialog, or null before the first share tap.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private void showAlertDialog(Video video) {

    }

    private class ItemClick implements View.OnClickListener {

        private int position;

        ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (Utils.mayClick()) {
                ProductVideo video = (ProductVideo) getItem(position);
                // The cast requires the activity passed to the constructor to be a
                // TargetDetailActivity; the same activity is also the dialog's context.
                dialog = new ShareDialog(mAct,
                        new ProductVideoShareItem(video), (TargetDetailActivity) mAct);
                dialog.show();
            }
        }
    }

    private class ItemView {
        ImageView video_imageView;
        ImageView share_imageView;
        TextView textTitle;
        TextView textContent;
        TextView textTime;
    }

}
