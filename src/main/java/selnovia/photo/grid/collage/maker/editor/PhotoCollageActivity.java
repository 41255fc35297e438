/*
 * Runs the collage editing screen. Photos picked earlier, held in HomeActivity.mSelectedImages,
 * are loaded into the PhotoSortrView123 canvas. Asset backgrounds or a colour fill go into ivback,
 * and emoji and text stickers are added to the relsave container. Each sticker gets a random
 * non-negative id recorded in mStickerViewIds, so removeBorder can find it again and hide its
 * controls before each new edit and before saving. Saving draws relsave onto a white bitmap,
 * stores it through Utils and opens FinalImageSaveActivity with the stored path, and a Facebook
 * interstitial is requested from onCreate.
 */
package selnovia.photo.grid.collage.maker.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import selnovia.photo.grid.collage.maker.editor.Sticker.ImageList;
import selnovia.photo.grid.collage.maker.editor.Sticker.StickerClickListner;
import selnovia.photo.grid.collage.maker.editor.Sticker.StickerImageView;
import selnovia.photo.grid.collage.maker.editor.TextView.AddTextDialog;
import selnovia.photo.grid.collage.maker.editor.TextView.StickerTextView;
import selnovia.photo.grid.collage.maker.editor.Util.BitmapUtil;
import selnovia.photo.grid.collage.maker.editor.Util.Constants;
import selnovia.photo.grid.collage.maker.editor.Util.ImageEntity123;
import selnovia.photo.grid.collage.maker.editor.Util.PhotoSortrView123;
import selnovia.photo.grid.collage.maker.editor.Util.Utility;
import selnovia.photo.grid.collage.maker.editor.Util.Utils;
import selnovia.photo.grid.collage.maker.editor.pinchtozoom.CustomTouch;
import selnovia.photo.grid.collage.maker.editor.utils.Const;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the StickerClickListner passed to every sticker and text view it creates, and as the
 * tap listener of the ps canvas.
 */
@SuppressLint("ResourceAsColor")
public class PhotoCollageActivity extends Activity implements StickerClickListner ,PhotoSortrView123.TapListener{
    /**
     * Path of the edited image read when an ACTION_REQUEST_EFFECTS result arrives; it is set back
     * to null once that result has been applied to the matching canvas image.
     */
    String mOutputFilePath;

    /**
     * Request code that onActivityResult checks before replacing a canvas image.
     */
    private static final int ACTION_REQUEST_EFFECTS = 200;
    /**
     * Canvas item from the latest double tap; onActivityResult compares it with equals against
     * ps.getImages() to choose which image gets the new bitmap.
     */
    public Object CurrentObject;
    private LinearLayout mainLayout;

    /**
     * Image sticker whose controls were last shown by onStickerClick; clicking a text sticker
     * resets it to null.
     */
    public StickerImageView sticker;
    RelativeLayout hsv;
    ImageView ivback;
    Button btnSaveImage, btnBack;

    ArrayList<ImageList> stickerList = new ArrayList<ImageList>();

    /**
     * Ids of the emoji and text stickers added to relsave; removeBorder looks each one up again,
     * so a sticker added without recording its id would keep its controls when saved.
     */
    private ArrayList<Integer> mStickerViewIds = new ArrayList<Integer>();
    /**
     * Entries are "bg/<name>" for image assets, and the index of each entry doubles as the string
     * tag of its thumbnail in the strip.
     */
    private String[] strArrayAssetBG;
    /**
     * Id of the latest emoji sticker, made non-negative before it is used.
     */
    private int view_id;
    RelativeLayout relsave;
    private ProgressDialog pd = null;
    private View cell;
    /**
     * Canvas holding the loaded photos; double taps on it come back through onDoubleTapListener.
     */
    PhotoSortrView123 ps;
    private LinearLayout mLayoutTools;
    /**Facebook Ads*/
    private InterstitialAd mFacebookAds;
    LinearLayout btnPhoto, btnText, btnemoji, btnBG;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The status bar colour can only be set from Lollipop (API 21) on
            Window w = getWindow();
            w.addFlags( // add to the current flags
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        setContentView(R.layout.activity_card);

        // Initialize ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        btnSaveImage = (Button) findViewById(R.id.btnSaveImage);
        btnBack = (Button)findViewById(R.id.btnback);
        relsave = (RelativeLayout) findViewById(R.id.relsave);
        hsv = (RelativeLayout) findViewById(R.id.horizontalscroll);
        mainLayout = (LinearLayout)findViewById(R.id._linearLayout);
        ps = (PhotoSortrView123) findViewById(R.id.photosort);
        btnBG = (LinearLayout)findViewById(R.id.btnBG);
        ivback = (ImageView)findViewById(R.id.imgBack);
        btnPhoto = (LinearLayout)findViewById(R.id.btnPhoto);
        btnText = (LinearLayout)findViewById(R.id.btnText);
        btnemoji = (LinearLayout)findViewById(R.id.btnemoji);

        // The first entry becomes the default background, so the bg asset folder needs at least
        // one image whose name sorts first among its entries; ImageLoader has to be initialised
        // just before this.
        strArrayAssetBG = loadImagesFromAssets("bg");
        ImageLoader.getInstance().displayImage("assets://" + strArrayAssetBG[0], ivback);

        // Shown while the layout settles, and closed by progressRunnable after the same two-second
        // delay as the resize below.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Processing");
        progress.setMessage("Image processing.........");
        progress.show();

// To dismiss the dialog


       Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                progress.cancel();
            }
        };

        Handler handler = new Handler();
        // Two seconds after creation the background has been laid out, so its measured width and
        // height can be fixed on relsave and on ivback itself; the saved area then has exactly the
        // background's size. Before layout both sizes would read 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int framewidth = ivback.getWidth();
                int frameheight = ivback.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(framewidth,
                        frameheight);
                relsave.setLayoutParams(params);
                ivback.getLayoutParams().width = framewidth;
                ivback.getLayoutParams().height = frameheight;
                ivback.requestLayout();
            }
        }, 2000);

        // Posted on the same handler with the same 2000 ms delay, so the processing dialog closes
        // around the time the sizes are fixed.
        handler.postDelayed(progressRunnable, 2000);
        // One thumbnail cell per background asset is added to the mainLayout strip; each tap shows
        // that asset full size in ivback.
        for(int i=0; i < strArrayAssetBG.length;i++) {
            cell = getLayoutInflater().inflate(R.layout.cell, null);
            final ImageView imageView = (ImageView)cell.findViewById(R.id._image);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop variable can't be captured by the listener, so the index travels in
                    // the tag: the tag "3" parses back to 3 and shows strArrayAssetBG[3].
                    int i = Integer.parseInt(imageView.getTag().toString());
                    ImageLoader.getInstance().displayImage("assets://" + strArrayAssetBG[i], ivback);
                }
            });
            imageView.setTag(""+i);
            ImageLoader.getInstance().displayImage("assets://" + strArrayAssetBG[i], imageView);
            mainLayout.addView(cell);
        }


        prepareStickerList();
        ps.setOnTapListener(PhotoCollageActivity.this);
        // Opens a colour picker with saturation/value and opacity bars; only Done changes the
        // background.
        btnBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PhotoCollageActivity.this, R.style.Theme_Dialog_Two);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_color);
                final ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
                SVBar svBar = (SVBar) dialog.findViewById(R.id.svbar);
                OpacityBar opacityBar = (OpacityBar) dialog.findViewById(R.id.opacitybar);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
                picker.addSVBar(svBar);
                picker.addOpacityBar(opacityBar);

                picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {


                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The asset drawable is cleared first, because a drawable set on ivback
                        // would cover the background colour set next.
                        ivback.setImageDrawable(null);
                        ivback.setBackgroundColor(picker.getColor());
                        picker.setOldCenterColor(picker.getColor());
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All sticker controls are hidden before the text dialog opens; the dialog hands
                // its result back through _addtext.
                removeBorder();
                AddTextDialog addTextDialog = new AddTextDialog(PhotoCollageActivity.this, "", _addtext);
                addTextDialog.show();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows a single image per pick, and MyPickListener adds it to the
                // canvas.
                Picker picker = new Picker.Builder(PhotoCollageActivity.this,new MyPickListener(),R.style.MIP_theme)
                        .setLimit(1).setAlbumImagesCountTextColor(Color.BLUE).build();
                picker.startActivity();
            }
        });


        btnemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayStickerDialog(PhotoCollageActivity.this);
            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controls are hidden before the capture, so handles and borders aren't drawn into
                // the saved bitmap.
                removeBorder();
                new Image_save().execute();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit confirmation as onBackPressed; only Yes finishes the activity.
                new AlertDialog.Builder(PhotoCollageActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle("Confirm")
                        .setMessage("Are you sure to exit without save image?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();


            }
        });
        // Runs after the canvas listener is set, putting the photos chosen before this screen onto
        // ps.
        loadPhotos();

        // The ad request starts last, after the whole editor UI is wired.
        loadInterstitialAd();
    }
    /**
     * img is remembered as CurrentObject even when it is null, but only a non-null item opens the
     * delete confirmation, where Yes removes it from ps and No leaves it.
     */
    @Override
    public void onDoubleTapListener(final Object img, CustomTouch.PointInfo touchPoint) {


        CurrentObject = img;
        if (img != null) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle("Confirmation");
            alertDialogBuilder
                    .setMessage("Are you sure you want to delete?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ps.delete(img);

                        }
                    }).create().show();


        }

    }

    /**
     * Each selected image is decoded from its file path by Utility.decodeFile, wrapped as a
     * drawable and handed to ps.loadText; the images live in ps, not in the list that is returned.
     */
    private List<Bitmap> loadPhotos() {

        List<Bitmap> listRes = new ArrayList<Bitmap>();

        int i;

        // HomeActivity.mSelectedImages has to be filled before this screen opens; an empty list
        // just leaves the canvas without photos.
        for (i = 0; i < HomeActivity.mSelectedImages.size(); i++) {

            ps.loadText(getApplicationContext(), new BitmapDrawable(this.getResources(), Utility.decodeFile(HomeActivity.mSelectedImages.get(i).path)));
        }

        return listRes;
    }

    /**
     * Only a RESULT_OK result for ACTION_REQUEST_EFFECTS changes the canvas; any non-OK result
     * sets this activity's own result to RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_EFFECTS:
                    Bitmap mbitmap;
                    boolean isBitmapChanged = true;

                    // bitmapchanged stays true when no intent or extras arrive; it only decides
                    // whether a warning is logged, while an exception while reading the extras
                    // abandons the whole result.
                    try {
                        if (data != null) {
                            Bundle extra = data.getExtras();
                            if (extra != null) {
                                isBitmapChanged = extra.getBoolean("bitmapchanged");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    if (!isBitmapChanged) {
                        Log.w("Test", "User did not modify the image, but just clicked on 'Done' button");
                    }

                    // The edited file at mOutputFilePath is decoded through BitmapUtil for the
                    // replacement.
                    mbitmap = BitmapUtil.getBitmap(this, mOutputFilePath, 300, 300);

                    // Only the first canvas image equal to CurrentObject gets the new bitmap and
                    // path and has its border turned on; the loop stops there, and when none
                    // matches nothing is replaced.
                    for (Object image : ps.getImages()) {

                        if (image.equals(CurrentObject)) {
                            ((ImageEntity123)image).setBitmap(mbitmap);
                            ((ImageEntity123)image).setUrl(mOutputFilePath);
                            ((ImageEntity123)image).setBorder(true);
                            break;
                        }
                    }

                    // Redraws ps so the replaced bitmap shows, then drops the path so it is not
                    // applied again by a later result.
                    ps.invalidate();
                    mOutputFilePath = null;
                    break;
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Every tracked sticker first has its controls hidden, then only the clicked view shows them,
     * so one sticker at a time is in edit mode. sticker follows the clicked image sticker and
     * becomes null when a text sticker is clicked.
     */
    @Override
    public void onStickerClick(View view, int id) {
        removeBorder();
        if (view instanceof StickerImageView) {
            StickerImageView stickerView = (StickerImageView) view;
            stickerView.setControlItemsHidden(false);
            sticker = stickerView;
        }
        if (view instanceof StickerTextView) {
            StickerTextView stickerView = (StickerTextView) view;
            stickerView.setControlItemsHidden(false);
            sticker = null;
        }
    }

    /**
     * Full-screen dialog that shows every emoji in a grid; picking one adds a new StickerImageView
     * on top of relsave and closes the dialog, while Back closes it without adding anything.
     */
    private void displayStickerDialog(Context cntx) {
        final Dialog dialog = new Dialog(cntx, R.style.Theme_DialogFull);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_sticker);

        GridView imageGrid = (GridView) dialog.findViewById(R.id.gridImage);

        Button btnBack = (Button) dialog.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Adapter over stickerList whose positions line up with Constants.Emoji indices.
        class StickerGridAdapter extends BaseAdapter {

            private ArrayList<ImageList> list;
            private LayoutInflater inflater;
            private Activity context;

            public StickerGridAdapter(ArrayList<ImageList> list,
                                      Activity context) {
                this.list = list;
                inflater = LayoutInflater.from(context);
                this.context = context;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return (position == getCount() - 1 ? 1 : 0);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                android.view.LayoutInflater vi;
                // A fresh holder is made on each call, but for a recycled view it is replaced by
                // the holder stored in that view's tag.
                ViewHolder holder = new ViewHolder();
                if (convertView == null) {
                    vi = (android.view.LayoutInflater) context
                            .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.row_image, null);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.imgFrame);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Picasso loads the sticker image into the cell, skipping its memory cache and
                // showing the placeholder until loading finishes, so each bind loads the image
                // again.
                Picasso.with(context).load(list.get(position).getImage())
                        .skipMemoryCache()
                        .placeholder(R.drawable.placeholder)
                        .into(holder.image);


                return convertView;
            }
        }

        StickerGridAdapter stickerGridAdapter = new StickerGridAdapter(stickerList, this);
        imageGrid.setAdapter(stickerGridAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removeBorder();
                final StickerImageView sticker = new StickerImageView(PhotoCollageActivity.this, PhotoCollageActivity.this);
                // position indexes Constants.Emoji directly; this matches the grid because
                // prepareStickerList built stickerList in the same order.
                sticker.setImageResource(Constants.Emoji[position]);

                Random r = new Random();
                // A random int is made non-negative: view_id - view_id * 2 equals -view_id, so -7
                // becomes -7 - (-14) = 7.
                view_id = r.nextInt();
                if(view_id < 0){
                    view_id = view_id -view_id * 2;
                }
                // The id is recorded so removeBorder can later find this sticker inside relsave.
                sticker.setId(view_id);
                mStickerViewIds.add(view_id);
                sticker.bringToFront();
                relsave.addView(sticker);
                dialog.dismiss();



            }
        });
        dialog.show();
    }

    /**
     * Builds stickerList with one ImageList per Constants.Emoji entry, in index order, so a grid
     * position maps straight to its emoji; it runs from onCreate and appends to the list.
     */
    private void prepareStickerList() {
        for (int i = 0; i < Constants.Emoji.length; i++) {
            ImageList sticker = new ImageList();
            sticker.setImage(Constants.Emoji[i]);
            stickerList.add(sticker);
        }

    }

    static class ViewHolder {
        ImageView image;
    }

    /**
     * Each recorded id is looked up inside relsave and the controls of image and text stickers are
     * hidden; an id with no view there gives null, which fails both instanceof checks and is
     * skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < mStickerViewIds.size(); i++) {
            View view = relsave.findViewById(mStickerViewIds.get(i));


            if (view instanceof StickerImageView) {
                StickerImageView stickerView = (StickerImageView) view;
                stickerView.setControlItemsHidden(true);
            }

            if (view instanceof StickerTextView) {
                StickerTextView stickerTextView = (StickerTextView) view;
                stickerTextView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Lists an asset folder and stores "folder/name" for each entry containing ".png" or ".jpg",
     * at the same index as in the listing; other entries stay null at their index. With a.png,
     * notes.txt and b.jpg in bg the result is [bg/a.png, null, bg/b.jpg]. On any exception the
     * trace is printed and null returned.
     */
    private String[] loadImagesFromAssets(String folderName) {
        try {
            String[] _list = getResources().getAssets().list(folderName);

            String[] bg = new String[_list.length];

            if (_list != null) {

                for (int i = 0; i < _list.length; i++) {
                    if (_list[i].contains(".png")
                            || (_list[i].contains(".jpg"))) {
                        bg[i] = folderName + File.separator + _list[i];

                    }
                    Log.d("", _list[i]);
                }

            }

            return bg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the composition: a non-cancellable wait dialog is shown, relsave is captured and
     * written through Utils, and onPostExecute then either shows a failure toast or opens
     * FinalImageSaveActivity.
     */
    class Image_save extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String path = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(PhotoCollageActivity.this);
            pDialog.setMessage("please wait Image is Saving........");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);

            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // View drawing has to happen on the UI thread, so the capture and write are posted
            // there from the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bitmap takes relsave's current size, and the white fill under relsave's
                    // own drawing makes any transparent area come out white.
                    Bitmap image = Bitmap.createBitmap(relsave.getWidth(), relsave.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas b = new Canvas(image);
                    b.drawColor(Color.WHITE);
                    relsave.draw(b);

                    try {
                        // If saving throws, path stays "" and the next screen is not opened.
                        path = Utils.saveToInternalStorage(image, PhotoCollageActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });


            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The wait dialog is closed before either outcome, so a failed save doesn't leave it
            // on screen.
            pDialog.dismiss();
            if (path.isEmpty()) {
                Toast.makeText(PhotoCollageActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // FinalImageSaveActivity gets the path under Constants.INT_FILEPATH, and this editor
            // stays on the back stack.
            Intent i = new Intent(PhotoCollageActivity.this, FinalImageSaveActivity.class);
            // path is the value written by the capture runnable.
            i.putExtra(Constants.INT_FILEPATH, path);
            startActivity(i);

        }

    }
    /**
     * Callback handed to AddTextDialog: setTextview adds the finished text sticker, and
     * selectcolor opens a colour picker and then reopens the text dialog.
     */
    AddText _addtext = new AddText() {
        @Override
        public void setTextview(String _text, int _color, String font, String texture) {
            // The text sticker reports clicks back to onStickerClick through this activity.
            StickerTextView tv = new StickerTextView(PhotoCollageActivity.this, PhotoCollageActivity.this);
            tv.setText(_text);

            relsave.addView(tv);
            tv.setColor(_color);
            tv.setFont(font);
            Random r = new Random();
            // Same non-negative random id as for emoji stickers (-12 becomes 12); it is recorded
            // so removeBorder can hide this sticker's controls too.
            text_id = r.nextInt();
            if(text_id < 0){
                text_id = text_id -text_id * 2;
            }
            tv.setId(text_id);
            mStickerViewIds.add(text_id);

        }

        @Override
        public void selectcolor(final String _text, final String font) {

            // The text dialog's default colour is the initial colour. Cancelling still reopens the
            // text dialog with this colour, so the typed text and font are kept.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoCollageActivity.this, AddTextDialog.DEFAULT_COLOR, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // OK reopens the text dialog with the picked colour and the same text
                            // and font.
                            AddTextDialog addTextDialog = new AddTextDialog(PhotoCollageActivity.this, _addtext, color, _text, font);
                            addTextDialog.show();
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                            AddTextDialog addTextDialog = new AddTextDialog(PhotoCollageActivity.this, _addtext, AddTextDialog.DEFAULT_COLOR, _text, font);
                            addTextDialog.show();

                        }
                    });
            dialog.show();
        }

    };

    /**
     * Id of the latest text sticker, set in setTextview.
     */
    private int text_id;
    /**
     * Contract with AddTextDialog: setTextview receives the final text, colour, font and texture,
     * and selectcolor receives the typed text and font when the user asks for a colour.
     */
    public interface AddText{

        void setTextview(String _text,int color,String font, String texture);
        void selectcolor(String _text, String font);
    }

    /**
     * Back asks for confirmation instead of calling the default back handling; only Yes finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Confirm")
                .setMessage("Are you sure to exit without save image?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }
    /**
     * Releases the interstitial only if loadInterstitialAd got as far as creating it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFacebookAds !=null)
            mFacebookAds.destroy();
    }
    /**
     * Const.setFacebookTest runs before the ad is created, and the placement id comes from a
     * string resource. Once the ad loads, a non-cancellable full-screen "Loading Ads" dialog is
     * shown for one second and then replaced by the ad.
     */
    private void loadInterstitialAd() {
        Const.setFacebookTest();
        mFacebookAds = new InterstitialAd(this,getResources().getString(R.string.fb_intertatials_ads_2));
        mFacebookAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Cancel and outside touches are both disabled, so the user waits through the
                // one-second delay.
                final ProgressDialog pd = new ProgressDialog(PhotoCollageActivity.this);
                pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                pd.setMessage("Loading Ads");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();


                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The ad is shown only if the loading dialog is still showing when the
                        // delay ends, and the dialog is dismissed before the ad appears.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                            mFacebookAds.show();
                        }

                    }
                }, 1000);
            }

            @Override
            public void onAdClicked(Ad ad) {

                mFacebookAds.show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        mFacebookAds.loadAd();
    }

    /**
     * Handles a finished pick: the picked images replace HomeActivity.mSelectedImages and each is
     * added to ps, without removing photos already on the canvas; cancelling changes nothing.
     */
    private class MyPickListener implements Picker.PickListener {
        @Override
        public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
            // The shared static list is overwritten, so afterwards it holds only the latest pick,
            // which is one image given setLimit(1).
            HomeActivity.mSelectedImages = images;
            int counter = 3;
            for (int i = 0; i < HomeActivity.mSelectedImages.size(); i++) {

                ps.loadText(getApplicationContext(), new BitmapDrawable(PhotoCollageActivity.this.getResources(), Utility.decodeFile(HomeActivity.mSelectedImages.get(i).path)));
                Log.d("Co", counter + "Cou");
            }

        }

        @Override
        public void onCancel() {

        }

    }
}
