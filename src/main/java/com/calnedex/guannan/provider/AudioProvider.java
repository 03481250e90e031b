/*
 * Queries the Android MediaStore for audio rows whose file path starts with the directory from
 * FileUtil.getAvaliableFilePath, and turns each row into an AudioBeans. Rows are read from last to
 * first, so the list is the reverse of the default sort order. It returns null when the context is
 * null or the query yields no cursor.
 */
package com.calnedex.guannan.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calnedex.guannan.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioProvider implements AbstructProvider {

    private Context context;

    public AudioProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AudioBeans> getAudioList() {

        if(context != null){
            Uri data = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The trailing % makes the LIKE pattern match every path that begins with that
            // directory string.
            String[] where = {FileUtil.getAvaliableFilePath(context)+"%"};
            // A null projection returns every column, so each getColumnIndexOrThrow below finds
            // its column.
            Cursor cursor = context.getContentResolver().query(data,
                    null, MediaStore.Audio.AudioColumns.DATA + " like ?", where,
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            if(cursor != null){
                List<AudioBeans> audioList = new ArrayList<>();
                // Start after the last row so the backward walk includes it
                cursor.moveToPosition(cursor.getCount());
                // moveToPrevious returns false once it passes the first row; with 3 rows the loop
                // visits positions 2, 1, then 0.
                while (cursor.moveToPrevious()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String add_time = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                    String mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                    String album = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                    String displayName = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED))+"";
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    AudioBeans audio = new AudioBeans(id,title,album,displayName,name,mime_type,add_time,path,size,duration,false);
                    audioList.add(audio);
                }
                // With zero matching rows the loop never runs, so an empty list is returned, not
                // null.
                cursor.close();
                return audioList;
            }
        }


        return null;
    }
}
