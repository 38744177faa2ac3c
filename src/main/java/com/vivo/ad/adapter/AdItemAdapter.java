/*
 * Supplies rows for a list of FeedbackItem entries. Each row is built in code as a RelativeLayout
 * holding an optional icon, a title and subtitle column, a right-hand arrow and a bottom divider.
 * setItems copies the caller's list and the mode flag, and getView delegates to buildItemView.
 * buildItemView either builds a fresh row and stores a ViewHolder in its tag or reuses the holder
 * of a recycled row, then rebinds each per-item property, resetting anything a previous item may
 * have changed. Icons load asynchronously, and each callback compares the icon's tag with its own
 * URL before touching the view.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.FeedbackItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.ViewIds;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.media.image.listener.ImageLoadCallback;

import java.util.ArrayList;

import ads.strings.protect.codec.CipherUtil.StringDecoder;
import ads.strings.protect.codec.CipherUtil.StringDecoder2;

public class AdItemAdapter extends BaseAdapter {
   /**
    * The adapter's own copy of the items, refilled by setItems; later changes to the caller's list
    * are not seen until setItems runs again.
    */
   private ArrayList<FeedbackItem> items = new ArrayList<FeedbackItem>();
   /**
    * Decides how a hidden icon is hidden: 0 uses INVISIBLE, so the icon keeps its 20dp slot in the
    * layout; any other value uses GONE.
    */
   private int mode;
   /**
    * When true, the last row shows a fixed clickable entry instead of its item's content; the
    * setter does not notify, so the change shows only once rows are rebound.
    */
   private boolean lastClickable;
   private Context context;

   public AdItemAdapter(Context context) {
      this.context = context;
   }

   public int getCount() {
      return this.items.size();
   }

   public FeedbackItem getItem(int position) {
      return this.items.get(position);
   }

   /**
    * The position itself is the id, so ids do not follow an item across setItems calls.
    */
   public long getItemId(int i) {
      return (long)i;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      return this.buildItemView(position, convertView);
   }

   /**
    * The mode is always stored, but a null or empty list is ignored: the previous items stay and
    * no change is notified, so the new mode shows only when rows are next rebound.
    */
   public void setItems(ArrayList<FeedbackItem> items, int mode) {
      this.mode = mode;
      if (items != null && items.size() > 0) {
         this.items.clear();
         this.items.addAll(items);
         this.notifyDataSetChanged();
      }

   }

   private View buildItemView(int position, View convertView) {
      View itemRoot;
      final ImageView iconView;
      AdItemAdapter.ViewHolder viewHolder;
      final TextView titleView;
      final TextView subtitleView;
      final ImageView arrowView;
      final ImageView dividerView;
      // A null convertView means no recycled row is available, so the full view tree is built and
      // its views are kept in a ViewHolder on the root's tag; otherwise the tag is cast back,
      // which relies on every convertView having come from this method.
      if (convertView == null) {
         RelativeLayout rootLayout = new RelativeLayout(this.context);
         itemRoot = rootLayout;
         RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(this.context, 67.6F));
         rootLayout.setLayoutParams(rootLayoutParams);
         arrowView = new ImageView(this.context);
         arrowView.setId(ViewIds.generate());
         arrowView.setImageDrawable(ImageUtil.loadDrawable(this.context, StringDecoder2.decode(new byte[]{}, 159)));
         RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 7.67F), DensityUtil.dpToPx(this.context, 13.27F));
         // Rules 11 and 15 pin the arrow to the parent's right edge and center it vertically.
         arrowLayoutParams.addRule(11);
         arrowLayoutParams.addRule(15);
         arrowLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 20.53F);
         arrowLayoutParams.rightMargin = DensityUtil.dpToPx(this.context, 20.53F);
         rootLayout.addView(arrowView, arrowLayoutParams);
         iconView = new ImageView(this.context);
         iconView.setId(ViewIds.generate());
         RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.context, 20.0F), DensityUtil.dpToPx(this.context, 20.0F));
         // Rules 9 and 15 pin the icon to the left edge and center it vertically; it starts
         // INVISIBLE until an image loads.
         iconLayoutParams.addRule(9);
         iconLayoutParams.addRule(15);
         iconLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 19.0F);
         iconView.setVisibility(View.INVISIBLE);
         rootLayout.addView(iconView, iconLayoutParams);
         LinearLayout titleLayout = new LinearLayout(this.context);
         titleLayout.setOrientation(1);
         LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -1);
         titleLayout.setLayoutParams(titleLayoutParams);
         titleLayout.setGravity(16);
         titleView = new TextView(this.context);
         titleView.setId(ViewIds.generate());
         // -16777216 is 0xFF000000, opaque black.
         titleView.setTextColor(-16777216);
         titleView.setTextSize(1, 16.0F);
         titleView.setEllipsize(TextUtils.TruncateAt.END);
         titleView.setSingleLine();
         titleLayout.addView(titleView);
         subtitleView = new TextView(this.context);
         subtitleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 249)));
         subtitleView.setTextSize(1, 12.0F);
         subtitleView.setSingleLine();
         subtitleView.setEllipsize(TextUtils.TruncateAt.END);
         titleLayout.addView(subtitleView);
         RelativeLayout.LayoutParams titleLayoutParamsRelative = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
         // Rule 1 places the text column to the right of the icon, and the 46dp right margin
         // leaves room on the right side, where the arrow sits.
         titleLayoutParamsRelative.addRule(1, iconView.getId());
         titleLayoutParamsRelative.leftMargin = DensityUtil.dipToPx(this.context, 17.0F);
         titleLayoutParamsRelative.rightMargin = DensityUtil.dipToPx(this.context, 46.0F);
         rootLayout.addView(titleLayout, titleLayoutParamsRelative);
         dividerView = new ImageView(this.context);
         dividerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 62)));
         RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(this.context, 0.5F));
         // Rule 12 aligns the 0.5dp divider with the bottom edge of the row.
         dividerLayoutParams.addRule(12);
         rootLayout.addView(dividerView, dividerLayoutParams);
         viewHolder = new AdItemAdapter.ViewHolder();
         viewHolder.titleView = titleView;
         viewHolder.subtitleView = subtitleView;
         viewHolder.dividerView = dividerView;
         viewHolder.arrowView = arrowView;
         viewHolder.rootView = rootLayout;
         viewHolder.iconView = iconView;
         itemRoot.setTag(viewHolder);
      } else {
         viewHolder = (AdItemAdapter.ViewHolder)convertView.getTag();
         itemRoot = convertView;
      }

      FeedbackItem feedbackItem = this.getItem(position);
      // Icon visibility is reset on each bind because a recycled holder may still show the
      // previous item's icon.
      if (this.mode == 0) {
         viewHolder.iconView.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.iconView.setVisibility(View.GONE);
      }

      viewHolder.titleView.setText(feedbackItem.getTitle());
      // The title color is reset here because the last-row branch below changes it, and this view
      // may be reused.
      viewHolder.titleView.setTextColor(-16777216);
      if (!TextUtils.isEmpty(feedbackItem.getSubtitle())) {
         viewHolder.subtitleView.setText(feedbackItem.getSubtitle());
         viewHolder.subtitleView.setVisibility(View.VISIBLE);
      } else {
         viewHolder.subtitleView.setVisibility(View.GONE);
      }

      final String imageUrl = feedbackItem.getIconUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
         // The URL is stored as the icon's tag so the callback can tell whether the view still
         // belongs to this item. If the row is rebound to another URL before the load finishes,
         // the tag no longer matches and the late result is dropped.
         viewHolder.iconView.setTag(imageUrl);
         viewHolder.iconView.setVisibility(View.INVISIBLE);
         ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
            public void onSuccess(String url, Bitmap bitmap) {
               Object tag = viewHolder.iconView.getTag();
               if (tag instanceof String && TextUtils.equals((String)tag, imageUrl)) {
                  viewHolder.iconView.setVisibility(View.VISIBLE);
                  viewHolder.iconView.setImageBitmap(bitmap);
               }
            }

            public void onFailed(VivoAdError vivoAdError) {
               Object tag = viewHolder.iconView.getTag();
               if (tag instanceof String && TextUtils.equals((String)tag, imageUrl)) {
                  // The mode is read through getMode when the callback runs, not when the row was
                  // bound, so a mode changed by setItems in between is the one applied.
                  if (AdItemAdapter.getMode(AdItemAdapter.this) == 0) {
                     viewHolder.iconView.setVisibility(View.INVISIBLE);
                  } else {
                     viewHolder.iconView.setVisibility(View.GONE);
                  }
               }

            }
         });
      } else {
         // Clearing the tag makes any pending load started for an earlier item on this recycled
         // view fail the tag check.
         viewHolder.iconView.setTag((Object)null);
      }

      // The arrow shows only for items with at least one child.
      if (feedbackItem.getChildren() != null && feedbackItem.getChildren().size() > 0) {
         viewHolder.arrowView.setVisibility(View.VISIBLE);
      } else {
         viewHolder.arrowView.setVisibility(View.INVISIBLE);
      }

      // The last row has no divider.
      if (position == this.getCount() - 1) {
         viewHolder.dividerView.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.dividerView.setVisibility(View.VISIBLE);
      }

      // Clickability is reset on every bind because a recycled holder may have been the clickable
      // last row.
      viewHolder.rootView.setClickable(false);
      // Example: with 5 items and lastClickable true, position 4 gets a fixed decoded title and
      // color, loses its subtitle, arrow and divider, and has its icon tinted, while positions 0
      // to 3 take the else branch.
      if (position == this.getCount() - 1 && this.lastClickable) {
         viewHolder.rootView.setClickable(true);
         viewHolder.iconView.setColorFilter(ColorUtil.getColor(StringDecoder.decode(new byte[]{}, 89)));
         viewHolder.titleView.setText(StringDecoder.decode(new byte[]{}, 41));
         viewHolder.titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 158)));
         viewHolder.subtitleView.setVisibility(View.GONE);
         viewHolder.arrowView.setVisibility(View.INVISIBLE);
         viewHolder.dividerView.setVisibility(View.INVISIBLE);
      } else {
         // Sets the tint to black for ordinary rows, undoing the last-row tint on recycled views.
         viewHolder.iconView.setColorFilter(Color.BLACK);
      }

      return itemRoot;
   }

   public void setLastClickable(boolean lastClickable) {
      this.lastClickable = lastClickable;
   }

   /**
    * Static accessor that the image callback uses to read the adapter's current mode.
    */
   public static int getMode(AdItemAdapter adapter) {
      return adapter.mode;
   }

   /**
    * Child views of one row, kept in the root view's tag so that a recycled row can be rebound
    * without rebuilding its tree.
    */
   public static class ViewHolder {
      public View rootView;
      public TextView titleView;
      public TextView subtitleView;
      public ImageView iconView;
      public ImageView dividerView;
      public ImageView arrowView;
   }
}
