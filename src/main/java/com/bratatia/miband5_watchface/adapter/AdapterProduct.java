/*
 * Feeds a RecyclerView with a mixed list of products, native ads and placeholder rows.
 * getItemViewType picks the row kind for each element: a Product titled END becomes an end spacer,
 * any other Product becomes a thumbnail card, a UnifiedNativeAd becomes an ad card, and null or
 * any other object becomes a loading row. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Ad rows go through UnifiedNativeAdViewHolder, which writes each ad
 * asset into its registered view before attaching the ad. Tapping a product image hands that
 * Product to the ListenerCallBack.
 */
package com.bratatia.miband5_watchface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.Constants;

import java.util.List;

public class AdapterProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<Object> mItem;
    /**
     * View-type codes returned by getItemViewType; 0 is the fallback for loading rows and for any
     * element that is neither a Product nor an ad.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_END = 2;
    private final int VIEW_AD = 3;
    /**
     * Ad height in pixels; end rows and loading rows both set their spacer to this value plus
     * Constants.SIZE_BORDER_ADMOB.
     */
    private final int heightAdmob;
    private ListenerCallBack listenerCallBack;

    public AdapterProduct(Context context, int heightAdmob) {
        this.context = context;
        this.heightAdmob = heightAdmob;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder rcv;
        // Any type other than the three named codes, VIEW_PROG included, gets the loading layout;
        // the ad branch returns directly, which gives the same result as assigning rcv.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home, viewGroup, false);
            rcv = new ViewHolder(view);
        } else if (viewType == VIEW_END) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_end, viewGroup, false);
            rcv = new EndViewHolder(view);
        }else if (viewType == VIEW_AD) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ad_unified, viewGroup, false);
            return new UnifiedNativeAdViewHolder(view);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            rcv = new ProgressViewHolder(view);
        }

        return rcv;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            if (mItem != null) {
                // The click opens the Product captured here at bind time and does not read the
                // list again.
                final Product current = (Product) mItem.get(position);
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.tvName.setText(current.getTitle());
                // DiskCacheStrategy.DATA keeps the downloaded image in Glide's disk cache, so rows
                // scrolled back into view load without another download.
                Glide.with(context)
                        .load(current.getLink_thumb())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)

                        .into(holder.imgHome);
                holder.imgHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listenerCallBack != null) {
                            listenerCallBack.open(current);
                        }
                    }
                });
            }
        } else if(viewHolder instanceof EndViewHolder){
            EndViewHolder endViewHolder = (EndViewHolder) viewHolder;
            // The end row's spacer becomes heightAdmob plus the border constant; for example, a
            // heightAdmob of 150 gives 150 + SIZE_BORDER_ADMOB pixels.
            endViewHolder.viewAdmob.getLayoutParams().height = (heightAdmob + Constants.SIZE_BORDER_ADMOB);
        }
        else if (viewHolder instanceof UnifiedNativeAdViewHolder) {
            // The cast holds because this holder type is created only for VIEW_AD, which
            // getItemViewType returns only for UnifiedNativeAd elements.
            final UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) mItem.get(position);
            UnifiedNativeAdViewHolder  unifiedNativeAdViewHolder = (UnifiedNativeAdViewHolder) viewHolder;
            unifiedNativeAdViewHolder.populateNativeAdView(unifiedNativeAd, unifiedNativeAdViewHolder.getAdView());
        }else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
            // Loading rows show an indeterminate spinner and reserve the same ad-height space as
            // the end row.
            progressViewHolder.progressBar.setIndeterminate(true);
            progressViewHolder.viewAdmob.getLayoutParams().height = (heightAdmob + Constants.SIZE_BORDER_ADMOB);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order of checks: null goes straight to VIEW_PROG, a Product is tested for the END title
        // before it is treated as a card, an ad gives VIEW_AD, and any other type also falls to
        // VIEW_PROG. For example, [product, ad, null] yields 1, 3, 0.
        if (mItem.get(position) != null) {
            if(mItem.get(position) instanceof Product){
                // END is a marker title; a Product carrying it is drawn as the spacer, never as a
                // card.
                if(((Product) mItem.get(position)).getTitle().equals("END")){
                    return VIEW_END;
                }
                return VIEW_ITEM;
            }else if(mItem.get(position) instanceof UnifiedNativeAd){
                return VIEW_AD;
            }

        }
        return VIEW_PROG;
    }

    /**
     * Keeps the caller's list itself; a non-List argument throws ClassCastException, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(Object items) {
        this.mItem = (List<Object>) items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mItem != null) {
            return mItem.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHome;
        TextView tvName;

        private ViewHolder(View v) {
            super(v);
            imgHome = v.findViewById(R.id.imgImage);
            tvName = v.findViewById(R.id.tvName);
        }
    }

    public static class EndViewHolder extends RecyclerView.ViewHolder {
        View viewAdmob;
        EndViewHolder(View view) {
            super(view);
            viewAdmob = view.findViewById(R.id.viewAdmob);
        }
    }
    /**
     * Holds one native ad layout. The constructor registers its asset views once per holder, so
     * recycled holders keep those registrations and only the content changes on bind.
     */
    public static class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            // Register the views that show the ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
        /**
         * Each handler below follows one pattern: it returns if the ad, the ad view or its asset
         * view is missing, writes the asset when present, and then shows the view or hides it when
         * the asset is null.
         */
        private void handlerBodyViewAds(UnifiedNativeAd nativeAd) {

            if (nativeAd == null || adView == null || adView.getBodyView() == null) {
                return;
            }
            if (nativeAd.getBody() != null) {
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            adView.getBodyView().setVisibility(nativeAd.getBody() == null ? View.GONE : View.VISIBLE);

        }
        private void handlerCallToActionViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getCallToActionView() == null) {
                return;
            }
            if (nativeAd.getCallToAction() != null) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.GONE : View.VISIBLE);
        }
        private void handlerIconViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getIconView() == null) {
                return;
            }
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            // The icon is made INVISIBLE rather than GONE, so its slot keeps its space when an ad
            // has no icon, while the other missing assets collapse.
            adView.getIconView().setVisibility(nativeAd.getIcon() == null ? View.INVISIBLE : View.VISIBLE);

        }
        private void handlerPriceViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getPriceView() == null) {
                return;
            }
            if (nativeAd.getPrice() != null) {
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            adView.getPriceView().setVisibility(nativeAd.getPrice() == null ? View.GONE : View.VISIBLE);
        }
        private void handlerStoreViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getStoreView() == null) {
                return;
            }
            if (nativeAd.getStore() != null) {
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            adView.getStoreView().setVisibility(nativeAd.getStore() == null ? View.GONE : View.VISIBLE);
        }
        private void handlerStarRatingViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getStarRatingView() == null) {
                return;
            }
            // getStarRating returns a Double, and floatValue converts it for RatingBar.setRating.
            if (nativeAd.getStarRating() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            }
            adView.getStarRatingView().setVisibility(nativeAd.getStarRating() == null ? View.GONE : View.VISIBLE);
        }
        private void handlerAdvertiserViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getAdvertiserView() == null) {
                return;
            }
            if (nativeAd.getAdvertiser() != null) {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            }
            adView.getAdvertiserView().setVisibility(nativeAd.getAdvertiser() == null ? View.GONE : View.VISIBLE);
        }
        /**
         * The headline is written whenever its view exists, and its visibility is never changed,
         * unlike the other assets.
         */
        private void handlerHeadlineViewAds(UnifiedNativeAd nativeAd) {
            if (nativeAd == null || adView == null || adView.getHeadlineView() == null) {
                return;
            }
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        /**
         * The adView parameter shadows the field. onBindViewHolder passes getAdView(), so both
         * name the same view, but the handlers write through the field.
         */
        private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            if (nativeAd == null || adView == null)
                return;
            // Set the headline view.
            handlerHeadlineViewAds(nativeAd);
            handlerBodyViewAds(nativeAd);
            handlerCallToActionViewAds(nativeAd);
            handlerIconViewAds(nativeAd);
            handlerPriceViewAds(nativeAd);
            handlerStoreViewAds(nativeAd);
            handlerStarRatingViewAds(nativeAd);
            handlerAdvertiserViewAds(nativeAd);
            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);

        }
    }


    /**
     * Loading row with a progress bar and a spacer of ad height.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        View viewAdmob;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
            viewAdmob = view.findViewById(R.id.viewAdmob);
        }
    }


    public void setListenerCallBack(ListenerCallBack listenerCallBack) {
        this.listenerCallBack = listenerCallBack;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must notify the adapter itself.
     */
    public List<Object> getItem() {
        return mItem;
    }

    /**
     * Called with the tapped product, and only when a listener has been set.
     */
    public interface ListenerCallBack {
        void open(Product product);
    }

}
