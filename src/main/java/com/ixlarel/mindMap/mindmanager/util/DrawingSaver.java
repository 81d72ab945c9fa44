package com.ixlaRel.mindMap.mindmanager.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.ixlaRel.mindMap.mindmanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the picture of the activity's map to <root path>/MindManager/<name>/<name>.png.
 */
public class DrawingSaver {

    public static void saveImage(Activity activity, Context context, String name) {
        saveView(activity.findViewById(R.id._map_tree_view),
                new File(PathUtil.getRootPath(context) + "/MindManager/" + name, name + ".png"));
    }

    /** Renders the view on white into a PNG file; an IO error is only printed. */
    public static void saveView(View view, File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
