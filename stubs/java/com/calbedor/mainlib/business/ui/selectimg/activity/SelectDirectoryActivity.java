// Replacement for the host library's image picker: lists the device's pictures (MediaStore and the external
// Pictures/DCIM folders); a tap returns it as extra "topic_selected_image_list".
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SelectDirectoryActivity extends Activity {

    public static final int REQUEST_CODE = 2001;
    public static final String SELECTED_LIST = "topic_selected_image_list";

    public static void invoke(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectDirectoryActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final ArrayList<String> paths = new ArrayList<>(findPictures());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<SelectImageEntity> selected = new ArrayList<>();
                selected.add(new SelectImageEntity(paths.get(position)));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(SELECTED_LIST, selected));
                finish();
            }
        });
        setContentView(list);
    }

    /** Newest first from MediaStore, then the picture files of Pictures and DCIM not listed there. */
    private Set<String> findPictures() {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null && new File(c.getString(0)).isFile()) {
                    paths.add(c.getString(0));
                }
            }
        } catch (RuntimeException e) {
            // no media provider: the folders below still count
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        return paths;
    }

    private static void scan(File dir, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }
}
