/*
 * Shows one avatar in an ImageView. The background step does nothing, so onPostExecute starts the
 * download through ImageTask, and the callback set in onPreExecute puts the bitmap into the view.
 */
package com.renmerel.control;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renmerel.utils.FileOperation;
import com.renmerel.utils.ImageTask;
import com.renmerel.utils.MD5;

public class LoadAvatarTask extends AsyncTask<Object, Object, Object> {

    private String url = "";
    private ImageView imgAvatar;
    private ImageTask mImageTask = new ImageTask(true);

    public LoadAvatarTask(ImageView imgAvatar, String url) {
        this.imgAvatar = imgAvatar;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        mImageTask.setImageTaskCallback(new ImageTask.ImageTaskCallback() {

            @Override
            public void imageLoaded(int position, Bitmap imageDrawable) {
                try {
                    imgAvatar.setImageBitmap(imageDrawable);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected String doInBackground(Object... params) {
        return "";
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        try {
            // The cache file name is the MD5 of the URL plus everything from the URL's last dot,
            // so a URL ending in face.png gives the hash followed by ".png". A URL with no dot, or
            // a null URL, throws; the exception is caught and no image is loaded.
            String fileName = MD5.getMD5Str(url) + url.substring(url.lastIndexOf("."));
            // Position 0 is passed because this task loads only one image.
            mImageTask.get(0, FileOperation.getSDFolderPath("renmeRel/img/"), fileName, url);
        } catch (Exception e) {
        }
    }
}
