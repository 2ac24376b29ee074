/*
 * Shows one of 186 drawables, named g1 to g186, in a large image view, with a thumbnail grid of
 * the same images below it and a banner ad loaded on creation. One index field ties the screen
 * together. It starts from the int extra "i", next and previous move it within the list, and a
 * grid tap sets it directly. Save and share both decode the drawable at that index and write it as
 * a JPEG to the path from Tools.getFileName. On Android M and later, when Settings.System.canWrite
 * is false, they request storage permissions instead, and onRequestPermissionsResult repeats the
 * work under request codes 2909 and 2908.
 */
package com.brilanor.GoraUpay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DetailDisplay extends AppCompatActivity {
    ImageView imageView,previous,next,share;
    /**
     * Position in drawableIds of the image on screen. Every listener and the permission callback
     * read or change it, so it always names the image that save and share will write.
     */
    int index;
    GridView grid;
    ImageView save;
    /**
     * Absolute path of the last JPEG written, set only after the stream closes without an
     * IOException.
     */
    String filepath=null;
    /**
     * Drawable ids in display order, where position p holds g(p+1), so index 0 is g1. The main
     * image, the navigation bounds and the grid count all come from this list.
     */
    ArrayList<Integer> drawableIds;
    /**
     * A second list filled by the same loop as drawableIds, in the same order. The grid adapter
     * loads its thumbnails from it, so grid position p and drawableIds position p name the same
     * image.
     */
    ArrayList<Integer> icon;
    LinearLayout adLayout;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_display);
        imageView=findViewById(R.id.imageView);
        grid=findViewById(R.id.icongrid);
        previous=findViewById(R.id.m1);
        next=findViewById(R.id.m2);
        save=findViewById(R.id.m3);
        share=findViewById(R.id.m4);
        adLayout=findViewById(R.id.adlayout);
        // The banner is built in code and added to adLayout before the request is loaded, with its
        // unit id taken from the string resource idb.
        mAdView=new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.idb));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(mAdView);
        mAdView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The launching intent must carry extras with "i", since getExtras() returns null without
        // them. The value must lie in 0..185, or drawableIds.get at the image line throws
        // IndexOutOfBoundsException.
        index=getIntent().getExtras().getInt("i");
        grid.setSelection(index);
        drawableIds = new ArrayList<Integer>();
        int i,id;
        for (i=1; i<=186; i++){
            // getIdentifier looks each name up at runtime and returns 0 when no drawable has that
            // name; a 0 is stored as it is.
            id = getResources().getIdentifier("g"+String.valueOf(i), "drawable",getPackageName());
            drawableIds.add(id);
        }
        imageView.setImageResource(drawableIds.get(index));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                // Clamps at the last position. From index 185, next gives 186, which is not less
                // than the size 186, so index returns to 185.
                if(index>=drawableIds.size())
                    index=drawableIds.size()-1;
                imageView.setImageResource(drawableIds.get(index));
                grid.setSelection(index);
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index--;
                // Clamps at the first image, so pressing previous on index 0 keeps showing g1.
                if(index<0)
                    index=0;
                imageView.setImageResource(drawableIds.get(index));
                grid.setSelection(index);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before M, storage permissions are granted at install time, so the else branch
                // writes the file straight away.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(DetailDisplay.this)) {
                        String[] s = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // Request code 2909 routes the permission result to the save branch of
                        // onRequestPermissionsResult. The image is written only there, after a
                        // grant.
                        DetailDisplay.this.requestPermissions(s, 2909);
                    } else {
                        // Decodes the full-size drawable at the current index and compresses it to
                        // JPEG at quality 95. On failure the exception message is shown as a toast
                        // and filepath keeps its earlier value.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableIds.get(index));
                        File file = new File(Tools.getFileName());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.close();
                            filepath = file.getAbsolutePath();
                            Toast.makeText(DetailDisplay.this, "Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(DetailDisplay.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                else {
                    // Same write as the M branch, for devices below M.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableIds.get(index));
                    File file = new File(Tools.getFileName());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.close();
                        filepath = file.getAbsolutePath();
                        Toast.makeText(DetailDisplay.this, "Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(DetailDisplay.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }

        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    if(!Settings.System.canWrite(DetailDisplay.this)) {
                        String[] s={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                        // Request code 2908 routes the permission result to the share branch of
                        // onRequestPermissionsResult.
                        DetailDisplay.this.requestPermissions(s,2908);
                    }
                    else{
                        Bitmap bmp=BitmapFactory.decodeResource(getResources(),drawableIds.get(index));
                        File file=new File(Tools.getFileName());
                        // Cleared before writing, so a failed write cannot attach a file left by
                        // an earlier save or share.
                        filepath=null;
                        try {
                            FileOutputStream fos=new FileOutputStream(file);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.close();
                            filepath=file.getAbsolutePath();
                            Toast.makeText(DetailDisplay.this,"Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(DetailDisplay.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Intent shareIntent=new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // When this write fails there is no path, and the chooser still opens,
                        // carrying only the text.
                        if(filepath!=null) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                        }
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"Good Morning");
                        startActivity(Intent.createChooser(shareIntent,"Share"));
                    }
                }
                else {
                    // Share path for devices below M: write first, then send, exactly as in the
                    // granted branch above.
                    Bitmap bmp=BitmapFactory.decodeResource(getResources(),drawableIds.get(index));
                    File file=new File(Tools.getFileName());
                    filepath=null;
                    try {
                        FileOutputStream fos=new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.close();
                        filepath=file.getAbsolutePath();
                        Toast.makeText(DetailDisplay.this,"Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(DetailDisplay.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Intent shareIntent=new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    if(filepath!=null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT,"Good Morning");
                    startActivity(Intent.createChooser(shareIntent,"Share"));
                }

            }
        });
        icon = new ArrayList<Integer>();
        for (i=1; i<=186; i++){
            id = getResources().getIdentifier("g"+String.valueOf(i), "drawable",getPackageName());
            icon.add(id);
        }
        grid.setAdapter(new mybase());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting index here makes the next navigation, save or share start from the
                // tapped thumbnail.
                index=position;
                imageView.setImageResource(drawableIds.get(index));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 2909 and 2908 are ignored. Only grantResults[0] is checked, which is
        // WRITE_EXTERNAL_STORAGE, the first permission in the requested array. A denial or an
        // empty result does nothing and gives no message.
        switch (requestCode) {
            case 2909:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableIds.get(index));
                    File file = new File(Tools.getFileName());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.close();
                        filepath = file.getAbsolutePath();
                        Toast.makeText(DetailDisplay.this, "Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(DetailDisplay.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case 2908:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Bitmap bmp=BitmapFactory.decodeResource(getResources(),drawableIds.get(index));
                    File file=new File(Tools.getFileName());
                    filepath=null;
                    try {
                        FileOutputStream fos=new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.close();
                        filepath=file.getAbsolutePath();
                        Toast.makeText(DetailDisplay.this,"Save Image In Gallery ", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(DetailDisplay.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Intent shareIntent=new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    if(filepath!=null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT,"Good Morning");
                    startActivity(Intent.createChooser(shareIntent,"Share"));
                }
                break;

        }
    }

    /**
     * Grid adapter that takes its item count from drawableIds and draws each cell from icon at the
     * same position.
     */
    class mybase extends BaseAdapter {

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @Override
        public int getCount() {
            return drawableIds.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            holder h;
            // View-holder reuse: a new cell is inflated and tagged with its holder only when the
            // grid has no recycled view to pass in.
            if (convertView == null) {
                h = new holder();
                convertView = inflater.inflate(R.layout.detail_grid_row_layout, null);
                h.iv = convertView.findViewById(R.id.img);
                convertView.setTag(h);
            } else
                h = (holder) convertView.getTag();
            // Glide loads the resource into the reused ImageView, so a recycled cell shows the
            // image for its new position. thumbnail(0.5f) shows a half-size version first, and
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(DetailDisplay.this).load(icon.get(position)).thumbnail(0.5f).crossFade().
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(h.iv);
            return convertView;
        }
        class holder {
            ImageView iv;
        }
    }
}
