package com.ixlarel.mindmapping.viewutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Share {

    /** Sends the picture at path through the app the user picks. */
    public static void Share(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, null));
    }
}
