package com.pelvenor.aigen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvenor.aigen.Utils;

import java.io.InputStream;
import java.net.URL;

/**
 * The pictures of one online gallery. There are Utils.numberOfPictures of them, and position p
 * is picture p + 1 of the gallery on the picture server.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mGallery;

    public ImageAdapter(Context context, int gallery) {
        mContext = context;
        mGallery = gallery;
    }

    @Override
    public int getCount() {
        return Utils.numberOfPictures;
    }

    @Override
    public String getItem(int position) {
        return Utils.URL_GALLERY_SECURE + mGallery + "/" + (position + 1) + ".jpg";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = gridCell(mContext, convertView);
        String url = getItem(position);
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        new LoadImage(imageView, url).execute();
        return imageView;
    }

    /** A square cell a third of the screen wide, or the given one when it can be reused. */
    public static ImageView gridCell(Context context, View convertView) {
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        ImageView imageView = new ImageView(context);
        int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** Downloads one cell's picture; a cell reused for another position meanwhile is left alone. */
    private static class LoadImage extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;

        LoadImage(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try (InputStream input = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                if (Utils.DBG) Log.d(Utils.TAG, "got exception: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
