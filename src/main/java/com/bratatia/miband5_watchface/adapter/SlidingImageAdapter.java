/*
 * Shows guide pages in a swipeable pager, one page per Guide in the supplied list. For each page,
 * instantiateItem inflates item_guide, loads the Guide's drawable by resource name through Glide
 * and paints the page background from the Guide's colour string. Pages are added to the container
 * on creation and removed in destroyItem. No pager state is saved or restored.
 */
package com.bratatia.miband5_watchface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.model.Guide;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<Guide> arrGuide;
    private LayoutInflater inflater;
    private Context context;


    /**
     * The inflater is fetched once here and reused for every page, so the Context must stay valid
     * for the adapter's lifetime.
     */
    public SlidingImageAdapter(Context context, ArrayList<Guide> arrGuide) {
        this.context = context;
        this.arrGuide = arrGuide;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrGuide.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.item_guide, container, false);


        ImageView imgGuide = imageLayout.findViewById(R.id.imgTourDetail);
        LinearLayout container_guide = imageLayout.findViewById(R.id.ln_bg_guide);

        Guide guide = arrGuide.get(position);

        // Resolves the drawable by its name string at runtime; getIdentifier returns 0 for an
        // unknown name, so the id > 0 check leaves the image empty instead of loading a missing
        // resource.
        int id = context.getResources().getIdentifier(guide.getDrawable(), "drawable", context.getPackageName());
        if(id > 0){
            // DiskCacheStrategy.DATA caches the decoded source data, and fitCenter scales the
            // image to fit the ImageView while keeping its aspect ratio.
            Glide.with(context).load(id).diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter().into(imgGuide);
        }

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // an unrecognised string, so each Guide colour must be in a valid format.
        container_guide.setBackgroundColor(Color.parseColor(guide.getColor()));

        container.addView(imageLayout);

        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across configuration changes.
        return null;
    }
}
