/*
 * Shows a single promotional banner image in a dialog without a title bar, plus a close button.
 * The caller supplies the item and an already loaded bitmap. Tapping the banner dismisses the
 * dialog and then opens the item's link id as a VIEW intent URI, while tapping close only
 * dismisses it.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.privateAdItem;

public class privateAdDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public  ImageView img_banner;
    public  ImageView img_close;
    private privateAdItem item=null;
    private callbackListner listner =null;
    private Bitmap bitmap=null;

    public interface callbackListner
    {
        void onSuccess(int from);
    }

    /**
     * bitmap may be null, in which case the banner keeps whatever image the layout gives it.
     */
    public privateAdDialog(Activity activity,privateAdItem item,Bitmap bitmap, callbackListner listner) {
        super(activity);
        this.activity = activity;
        this.listner =listner;
        this.item =item;
        this.bitmap=bitmap;

    }

    private void openPlayStoreApp()
    {
        // The link id is parsed as a full URI, not a bare package name; any failure to start an
        // activity for it, including no app able to handle it, is caught and ignored.
        String packName=item.getLinkId();
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packName));
            activity.startActivity(intent);
        }catch (ActivityNotFoundException er){
        }catch (Exception er){
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_banner:
                // Dismiss runs first, so the dialog closes even when no activity can open the
                // link.
                dismiss();
                openPlayStoreApp();
                break;
            case R.id.img_close:
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privatead_dialog);

        img_banner=(ImageView)findViewById(R.id.img_banner);
        img_close=(ImageView)findViewById(R.id.img_close);
        if(bitmap!=null){
            img_banner.setImageBitmap(bitmap);
        }
        img_banner.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }




}
