// Stand-in for the image-picker library's Picker (the library is not served): a dialog in the
// given theme lists the png and jpg files of the device's Pictures folder; the user ticks up to
// the limit, OK hands them to the PickListener, Cancel calls its onCancel.
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.yazeed44.imagepicker.model.ImageEntry;

public class Picker {
    private final Builder builder;

    private Picker(Builder builder) {
        this.builder = builder;
    }

    /**
     * This stub shows an AlertDialog over the given activity that lists files from the public
     * Pictures folder, whereas the library's startActivity launches its own picker activity.
     */
    public void startActivity() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpg)"));
        final File[] pictures = files == null ? new File[0] : files;
        Arrays.sort(pictures);
        String[] names = new String[pictures.length];
        for (int i = 0; i < pictures.length; i++)
            names[i] = pictures[i].getName();
        final boolean[] checked = new boolean[pictures.length];
        SpannableString count = new SpannableString(pictures.length + " images");
        count.setSpan(new ForegroundColorSpan(builder.countColor), 0, count.length(), 0);

        new AlertDialog.Builder(builder.activity, builder.themeResId)
                .setTitle(count)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        int ticked = 0;
                        for (boolean c : checked)
                            if (c) ticked++;
                        if (ticked > builder.limit) {
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<ImageEntry> picked = new ArrayList<ImageEntry>();
                        for (int i = 0; i < pictures.length; i++)
                            if (checked[i]) picked.add(new ImageEntry(pictures[i].getAbsolutePath()));
                        builder.listener.onPickedSuccessfully(picked);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onCancel();
                    }
                })
                .show();
    }

    public interface PickListener {

        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    public static class Builder {
        private final Activity activity;
        private final PickListener listener;
        private final int themeResId;
        private int limit = Integer.MAX_VALUE;
        private int countColor = Color.BLACK;

        public Builder(Activity activity, PickListener listener, int themeResId) {
            this.activity = activity;
            this.listener = listener;
            this.themeResId = themeResId;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setAlbumImagesCountTextColor(int color) {
            countColor = color;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
