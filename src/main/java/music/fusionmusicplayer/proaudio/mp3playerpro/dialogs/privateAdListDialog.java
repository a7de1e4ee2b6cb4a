/*
 * Shows a scrollable vertical list of promotional app icons in a dialog without a title bar. The
 * caller's list goes to the inner adapter, which loads each item's banner id with Picasso, shows a
 * default cover while loading, and opens the item's link id as a VIEW intent when its row is
 * tapped. The close button dismisses the dialog; tapping a row leaves the dialog open.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.privateAdItem;

public class privateAdListDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public  ImageView img_banner;
    public  ImageView img_close;
    private ArrayList<privateAdItem> item=null;
    private callbackListner listner =null;
    private RecyclerView recycler_view;
    private RecyclerView.LayoutManager mLayoutManager;

    public interface callbackListner
    {
        void onSuccess(int from);
    }

    /**
     * item has to be non-null by the time the list is shown, because the adapter calls size and
     * get on it.
     */
    public privateAdListDialog(Activity activity, ArrayList<privateAdItem> item) {
        super(activity);
        this.activity = activity;
        this.item =item;
    }

    /**
     * packName is parsed as a full URI; launch failures are caught and dropped, so a tap with no
     * app to handle it does nothing.
     */
    private void openPlayStoreApp( String packName) {

        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packName));
            activity.startActivity(intent);
        }catch (ActivityNotFoundException er){
        }catch (Exception er){
        }

    }

    @Override
    public void onClick(View v) {
        // Only img_close is registered with this listener; row taps go to the listeners the
        // adapter sets on each row.
        switch (v.getId()) {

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
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privatead_list_dialog);

        img_close=(ImageView)findViewById(R.id.img_close);
        recycler_view =(RecyclerView)findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter content changes will not alter the
        // view's own size, so it can skip a full relayout.
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(new privateAdAdapter(item));
        img_close.setOnClickListener(this);
    }


    public class privateAdAdapter extends
            RecyclerView.Adapter<privateAdAdapter.MyViewHolder> {

        private ArrayList<privateAdItem> privateAdItems;

        public privateAdAdapter(ArrayList<privateAdItem> privateAdItems) {
            this.privateAdItems=privateAdItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_private_ad_item, parent, false);
            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = (ImageView) itemView.findViewById(R.id.img_app_icon);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            ImageView appIcon = holder.appIcon;
            // Picasso ties each request to its target view, so rebinding a recycled row replaces
            // the earlier load and the row shows the newest item's icon.
            Picasso.with(activity).load(privateAdItems.get(position).getBannerId()).placeholder(R.drawable.default_cover1).into(appIcon);
           // A new listener is set on every bind with the position captured then, so a recycled
           // row opens the link of the item it currently shows.
           holder.itemView.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View v) {
                   openPlayStoreApp(privateAdItems.get(position).getLinkId());
               }
           });

        }

        @Override
        public int getItemCount() {
            return privateAdItems.size();
        }
    }


}
