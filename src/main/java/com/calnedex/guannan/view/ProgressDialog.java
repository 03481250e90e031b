package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedex.guannan.R;

/**
 * Small floating dialog with a spinner and an optional message. When built with a file path, a
 * reduced copy of that image (for example the file being uploaded) is shown above the spinner.
 * It is not cancelable unless the caller calls setCancelable(true).
 */
public class ProgressDialog extends Dialog {

    /** Longest side, in pixels, the file preview is decoded to at most (roughly). */
    private static final int PREVIEW_SIZE = 320;

    private TextView mMessage;

    public ProgressDialog(Context context, int theme) {
        this(context, theme, null);
    }

    public ProgressDialog(Context context, int theme, String filePath) {
        super(context, theme);
        // The content is set first, because the views looked up below come from this layout.
        setContentView(R.layout.view_progress_dialog);
        mMessage = (TextView) findViewById(R.id.view_progress_message);
        setCancelable(false);
        if (filePath != null) {
            Bitmap preview = decodePreview(filePath);
            if (preview != null) {
                ImageView image = (ImageView) findViewById(R.id.view_progress_image);
                image.setImageBitmap(preview);
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessage(int msgId) {
        setMessage(getContext().getString(msgId));
    }

    /**
     * An empty or null message hides the text line.
     */
    public void setMessage(String msg) {
        mMessage.setText(msg);
        mMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Decodes the image at filePath, halving its size until it is near PREVIEW_SIZE. Returns
     * null when the file is not a decodable image.
     */
    private static Bitmap decodePreview(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size, so no pixels are decoded. For an unreadable file the size is -1,
        // the loop does not run, and the second decode returns null.
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Halves while the halved size still reaches PREVIEW_SIZE. For example, 3000 by 2000 gives
        // a sample size of 8, about 375 by 250.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= PREVIEW_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
