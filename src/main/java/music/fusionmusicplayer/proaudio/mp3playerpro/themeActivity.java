/*
 * Shows the theme backgrounds as a swipeable pager of thumbnails and applies a tapped one to the
 * screen. Each page is a themeFragment. Tapping its thumbnail centres that page and shows the
 * matching full background, both blurred into img_theme_blur and unblurred as the background of
 * ly_theme_bg. It also stores the index under PrefHelper.PREF_THEME_POSITION. The fragments reach
 * the activity's views only through the static fields, so blurImage and the tap handler depend on
 * an activity that is between onCreate and onDestroy.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.favre.lib.dali.Dali;

import com.pixplicity.multiviewpager.MultiViewPager;

public class themeActivity extends AppCompatActivity{
    private LinearLayout ly_back=null;
    /**
     * These are static so the static blurImage and the static themeFragment can reach the views.
     * They are valid only from onCreate until onDestroy.
     */
    private static LinearLayout ly_theme_bg=null;
    public static Activity mContext=null;
    /**
     * Full-size backgrounds indexed by theme position; the array's length also sets the page
     * count.
     */
    public static int thumbImg[] = {R.drawable.theme_bg1,R.drawable.theme_bg2,R.drawable.theme_bg3,
            R.drawable.theme_bg4, R.drawable.theme_bg5};
    private static ImageView img_theme_blur = null;
    private static ImageView img_theme_bg = null;
    private static MultiViewPager pager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Must be set before blurImage below, which hands it to Dali.
        mContext=themeActivity.this;

        ly_theme_bg= (LinearLayout) findViewById(R.id.ly_theme_bg);

        ly_back= (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_theme_blur = (ImageView) findViewById(R.id.img_theme_blur);
        // The screen opens on the first background, index 0.
        blurImage(thumbImg[0], img_theme_blur);

        pager = (MultiViewPager) findViewById(R.id.pager);
        // Builds page fragments on demand; getItem receives positions 0 to 4, since getCount is
        // the array's length of five.
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return themeFragment.create(position);
            }

            @Override
            public int getCount() {
                return thumbImg.length;
            }
        };
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this screen and its views after it is gone.
        mContext = null;
        ly_theme_bg = null;
        img_theme_blur = null;
        img_theme_bg = null;
        pager = null;
    }

    /**
     * Loads the drawable through Dali, blurs it and draws the result into the given view. It then
     * sets the same drawable, unblurred, as the ly_theme_bg background. Both callers pass the
     * activity's img_theme_blur.
     */
    public static void blurImage(final int img, ImageView img_theme_blur){
        Dali.create(mContext)
                .load(img)
                .blurRadius(12)
                .downScale(10)
                .into(img_theme_blur);
        ly_theme_bg.setBackgroundResource(img);
    }

    public static class themeFragment extends Fragment{
        private static final String ARG_PAGE_NUMBER = "pageNumber";
        /**
         * Thumbnails that match the outer backgrounds by index; both arrays hold five entries, so
         * every page number fits either one.
         */
        private int[] thumbImg= {R.drawable.theme_thumbnail1,R.drawable.theme_thumbnail2,R.drawable.theme_thumbnail3,
                R.drawable.theme_thumbnail4, R.drawable.theme_thumbnail5};
        /**
         * The page number goes into the arguments bundle so that it is kept when the framework
         * recreates the fragment.
         */
        public static themeFragment create(int pageNumber) {
            themeFragment fragment = new themeFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_NUMBER, pageNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.view_theme, container, false);
            final ImageView imageView = (ImageView) rootView.findViewById(R.id.img_thumbnail);
            int pageNumber =getArguments().getInt(ARG_PAGE_NUMBER);
            imageView.setImageResource(thumbImg[pageNumber]);
            // The tag carries the page index to the click handler, which reads it back by parsing
            // its text.
            imageView.setTag(pageNumber);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = Integer.parseInt(v.getTag()+"");
                    // Brings the tapped page to the centre before the background changes.
                    pager.setCurrentItem(idx);
                    // The full background from the outer array, not this fragment's thumbnail.
                    blurImage(themeActivity.thumbImg[idx],img_theme_blur);
                    // Stores the position index, 0 to 4, rather than a drawable id.
                    PrefHelper.setInt(PrefHelper.PREF_THEME_POSITION, idx);
                }
            });
            return rootView;
        }
    }

    /**
     * A grid adapter over the same five positions. getView reuses convertView when one is given;
     * otherwise it inflates view_theme and tags it with a new ViewHolder. getItem and getItemId
     * return null and 0 for every position.
     */
    public class ThemeAdapter extends BaseAdapter {
        private final Context mContext;

        public ThemeAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return thumbImg.length;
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
            View grid;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.view_theme, null);
                grid.setTag(new ViewHolder());
            } else {
                grid = convertView;
            }

            return grid;
        }

        public class ViewHolder
        {
            public ImageView img;
        }
    }
}
