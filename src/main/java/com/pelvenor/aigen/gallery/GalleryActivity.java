/*
 * Lists the image files in the aigenPicker folder under the public Pictures directory, sorts them
 * newest first by modification time, and shows them in a grid. When the folder is empty, missing
 * or unreadable, the message is shown instead and the grid gets no adapter. Each grid cell comes
 * from ImageAdapter.gridCell, which reuses a recycled view. Each picture is decoded at a reduced
 * size.
 */
package com.pelvenor.aigen.gallery;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.aigen.R;
import com.pelvenor.aigen.view.ImageAdapter;

import java.io.File;
import java.util.Arrays;

/**
 * The pictures the app saved in Pictures/aigenPicker, newest first, or a message when there are
 * none.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Holds the sorted listing that the anonymous adapter reads on every call, so it is filled and
     * sorted before the adapter is attached.
     */
    private File[] pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "aigenPicker");
        // The isFile filter skips subfolders; listFiles returns null when the folder doesn't exist
        // or can't be read, which the next check treats like an empty folder.
        pictures = dir.listFiles(File::isFile);
        if (pictures == null || pictures.length == 0) {
            TextView info = findViewById(R.id.infoGallery);
            info.setText(R.string.there_are_no_saved_photos);
            info.setVisibility(View.VISIBLE);
            return;
        }
        // Comparing b to a puts the larger lastModified first, e.g. times 300, 100, 200 sort to
        // 300, 200, 100.
        Arrays.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        GridView grid = findViewById(R.id.gridview);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public File getItem(int position) {
                return pictures[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = ImageAdapter.gridCell(GalleryActivity.this, convertView);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel in each direction, so a 1024x1536
                // file decodes to 256x384, a sixteenth of the pixels.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
                return imageView;
            }
        });
    }
}
