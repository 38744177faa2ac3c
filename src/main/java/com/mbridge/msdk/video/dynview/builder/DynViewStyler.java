/*
 * Styles and animates the child views of a dynamically built ad card once the card exists, finding
 * each child by name and applying text colors, sizes, gradient backgrounds, margins and animators.
 * Callers pass the root view and a CardLayout: getOffsetX() picks between two layout variants, and
 * getPosition() picks a title style. applyTextStyle, startImageAnimations and applyLevelStyle each
 * copy a flag from the optional adapter map into the shared useResourceIds field. That field
 * decides whether children are found by name hash or by resource identifier, and it stays set for
 * later calls on the same instance. Animators come from AnimatorFactory and are handed to the
 * container or custom view that stores them.
 */
package com.mbridge.msdk.video.dynview.builder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBFrameLayout;
import com.mbridge.msdk.dycreator.baseview.MBStarLevelLayoutView;
import com.mbridge.msdk.dycreator.baseview.MBTextView;
import com.mbridge.msdk.dycreator.baseview.cusview.MBridgeFramLayout;
import com.mbridge.msdk.dycreator.baseview.cusview.MBridgeTextView;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.video.dynview.CardLayout;
import com.mbridge.msdk.video.dynview.anim.AnimatorFactory;
import com.mbridge.msdk.video.dynview.config.ScreenInsets;
import com.mbridge.msdk.video.dynview.ui.drawable.GradientBackgroundHelper;
import com.mbridge.msdk.video.dynview.widget.MBridgeLevelLayoutView;
import com.mbridge.msdk.video.dynview.widget.MBridgeRelativeLayout;
import com.mbridge.msdk.video.module.MBridgeClickCTAView;

import java.util.Map;

import ads.obfuscation.strings.decoder.runtime.StringDecoder;
import ads.obfuscation.strings.decoder.runtime.StringDecoder2;

public final class DynViewStyler {
    /**
     * View names used for lookups. Each one is passed either to findIdentifier or to safeHashCode,
     * so the same name has to work both as a resource name for inflated layouts and as the hashed
     * id for views created in code.
     */
    private String firstImageId = StringDecoder.timer(new byte[]{}, 122);
    private String secondImageId = StringDecoder2.dbHelper(new byte[]{}, 245);
    private String thirdImageId = StringDecoder2.dbHelper(new byte[]{}, 72);
    private String fourthImageId = StringDecoder2.dbHelper(new byte[]{}, 138);
    private String levelTextId = StringDecoder2.dbHelper(new byte[]{}, 78);
    private String titleTextId = StringDecoder2.dbHelper(new byte[]{}, 211);
    private String animatedLayoutId = StringDecoder.timer(new byte[]{}, 23);
    private String starTextId = StringDecoder.timer(new byte[]{}, 249);
    private String ratingTextId = StringDecoder2.dbHelper(new byte[]{}, 99);
    private String ctaTextId = StringDecoder2.dbHelper(new byte[]{}, 172);
    private String levelLayoutId = StringDecoder2.dbHelper(new byte[]{}, 93);
    private String countTextId = StringDecoder.timer(new byte[]{}, 106);
    private String levelViewId = StringDecoder2.dbHelper(new byte[]{}, 184);
    private String rootLayoutId = StringDecoder.timer(new byte[]{}, 28);
    private String backgroundDrawableName = StringDecoder2.dbHelper(new byte[]{}, 250);
    /**
     * Color strings passed to Color.parseColor, which throws IllegalArgumentException for any
     * string it cannot parse, so each must be in a format that method accepts.
     */
    private String primaryColor = StringDecoder2.dbHelper(new byte[]{}, 242);
    private String secondaryColor = StringDecoder2.dbHelper(new byte[]{}, 18);
    private String gradientStartColor = StringDecoder.timer(new byte[]{}, 102);
    private String gradientEndColor = StringDecoder.timer(new byte[]{}, 158);
    private String altGradientStartColor = StringDecoder2.dbHelper(new byte[]{}, 169);
    private String altGradientMidColor = StringDecoder.timer(new byte[]{}, 5);
    private String gradientStartColorAlt = StringDecoder.timer(new byte[]{}, 100);
    private String gradientEndColorAlt = StringDecoder.timer(new byte[]{}, 13);
    // When set, views are looked up by the hash code of their name instead of a resource identifier.
    private boolean useResourceIds = false;

    // Resolves a resource identifier by name in the application context.
    private int findIdentifier(String identifier) {
        Context appContext = SdkEnvironment.getInstance().getAppContext();
        return ResourceUtils.getResourceId(appContext, identifier, StringDecoder.timer(new byte[]{}, 215));
    }

    // Id used by dynamically created views: the hash code of the name, or -1 when empty.
    private int safeHashCode(String value) {
        return TextUtils.isEmpty(value) ? -1 : value.hashCode();
    }

    /**
     * Gives the card its background, CTA styling and default layout params. When getOffsetX() is 1
     * it sets a drawable background, recolors the star and rating text with secondaryColor and
     * uses 2 dp side margins. Otherwise it keeps the existing background and uses 10 dp margins.
     * Lookups here always go through findIdentifier, whatever useResourceIds holds.
     */
    public final void applyBaseStyle(View view, CardLayout cardLayout) {
        if (view == null || cardLayout == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        
        int sideMargin;
        if (cardLayout.getOffsetX() == 1) {
            int bgResourceId = ResourceUtils.getResourceId(context, backgroundDrawableName,
                    StringDecoder.timer(new byte[]{}, 23));
            view.setBackground(context.getResources().getDrawable(bgResourceId));

            TextView starText = view.findViewById(findIdentifier(starTextId));
            if (starText != null) {
                starText.setTextColor(Color.parseColor(secondaryColor));
            }

            TextView ratingText = view.findViewById(findIdentifier(ratingTextId));
            if (ratingText != null) {
                ratingText.setTextColor(Color.parseColor(secondaryColor));
            }

            sideMargin = DensityUtils.dipToPx(context, 2.0f);
        } else {
            sideMargin = DensityUtils.dipToPx(context, 10.0f);
            // Drawable alpha runs from 0 to 255, so 100 leaves the existing background about 39%
            // opaque.
            view.getBackground().setAlpha(100);
        }

        int callToActionSize = DensityUtils.dipToPx(context, 8.0f);

        // The CTA view gets a highlight animator only when the card's own view is an
        // MBridgeClickCTAView, which stores it. The text styling below applies to any CTA that is
        // a TextView, in either case.
        View ctaView = view.findViewById(findIdentifier(ctaTextId));
        if (ctaView != null) {
            if (cardLayout.getView() != null && cardLayout.getView() instanceof MBridgeClickCTAView) {
                AnimatorFactory animator = new AnimatorFactory();
                ObjectAnimator callToActionAnimator = animator.createHighlightAnimator(ctaView);
                ((MBridgeClickCTAView)cardLayout.getView()).setObjectAnimator(callToActionAnimator);
            }

            if (ctaView instanceof TextView) {
                TextView ctaTextView = (TextView)ctaView;
                ctaTextView.setTextColor(Color.parseColor(primaryColor));
                ctaTextView.setTextSize(15.0f);
                // This gradient is the default style: third argument gradientEndColor, color pair
                // gradientStartColorAlt and gradientEndColor, full opacity, radius 5. It matches
                // the default title style in applyTextStyle.
                GradientBackgroundHelper.setGradientBackground(ctaTextView, 1.0f, 5.0f, gradientEndColor, 
                        new String[]{gradientStartColorAlt, gradientEndColor}, 
                        GradientDrawable.Orientation.LEFT_RIGHT);
            }
        }

        // Params are set only when the view has none, so a layout supplied by the parent is kept.
        // For example, with offsetX 1 on a density of 2 the margins become 4, 4, 4 and 16 px and
        // the height 120 px, with width wrapping content.
        if (view.getLayoutParams() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(sideMargin, sideMargin, sideMargin, callToActionSize);
            layoutParams.height = DensityUtils.dipToPx(context, 60.0f);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Styles the level text and the title, then clears the card view's margins and may fade in an
     * animated layout. Without the adapter key, both views are found by resource identifier. With
     * the key, the adapter's Boolean is stored in useResourceIds and chooses between hash and
     * identifier lookup. The stored value also governs the animated layout lookup further down.
     */
    public final void applyTextStyle(View view, CardLayout cardLayout, Map<String, Object> adapter) {
        Context viewContext = view != null ? view.getContext() : null;
        if (viewContext == null || cardLayout == null) {
            return;
        }

        TextView levelTextView;
        TextView titleTextView;
        if (adapter == null || !adapter.containsKey(StringDecoder.timer(new byte[]{}, 47))) {
            levelTextView = view.findViewById(findIdentifier(levelTextId));
            titleTextView = view.findViewById(findIdentifier(StringDecoder2.dbHelper(new byte[]{}, 130)));
        } else {
            useResourceIds = (Boolean)adapter.get(StringDecoder2.dbHelper(new byte[]{}, 92));
            if (useResourceIds) {
                levelTextView = view.findViewById(safeHashCode(levelTextId));
                titleTextView = view.findViewById(safeHashCode(StringDecoder2.dbHelper(new byte[]{}, 170)));
            } else {
                levelTextView = view.findViewById(findIdentifier(levelTextId));
                titleTextView = view.findViewById(findIdentifier(StringDecoder2.dbHelper(new byte[]{}, 130)));
            }
        }

        // The level badge gets a background resource, primaryColor text and an 11 sp size.
        if (levelTextView != null) {
            int levelBackgroundId = ResourceUtils.getResourceId(viewContext, 
                    StringDecoder.timer(new byte[]{}, 204), 
                    StringDecoder.timer(new byte[]{}, 96));
            levelTextView.setBackgroundResource(levelBackgroundId);
            levelTextView.setTextColor(Color.parseColor(primaryColor));
            levelTextView.setTextSize(11.0f);
        }

        // The title is set to 20 sp. A highlight animator is handed to whichever custom text view
        // type the title is, and each type receives it through its own setter.
        if (titleTextView != null) {
            titleTextView.setTextSize(20.0f);
            if (titleTextView instanceof MBridgeTextView) {
                AnimatorFactory animator = new AnimatorFactory();
                ObjectAnimator titleAnimator = animator.createHighlightAnimator(titleTextView);
                ((MBridgeTextView)titleTextView).setObjectAnimator(titleAnimator);
            }
            if (titleTextView instanceof MBTextView) {
                AnimatorFactory animator = new AnimatorFactory();
                ObjectAnimator titleAnimator = animator.createHighlightAnimator(titleTextView);
                ((MBTextView)titleTextView).setAnimator(titleAnimator);
            }
        }

        // The position code selects the title's color and gradient. Position 302 gives radius 10
        // at full opacity with primaryColor text. Position 802 gives radius 25 at opacity 0.5,
        // secondaryColor text, gradientStartColor as the third argument, and a color pair of
        // primaryColor twice. Any other value gives radius 5 at full opacity, secondaryColor text
        // and the same gradient as the CTA in applyBaseStyle.
        if (cardLayout != null) {
            float opacity;
            float cornerRadius;
            String strokeColor;
            String gradientStart;
            String gradientEnd;
            String solidColor;
            
            // The default branch depends on these starting values: it copies strokeColor into
            // gradientEnd before reassigning it, so both end up as gradientEndColor.
            solidColor = secondaryColor;
            strokeColor = gradientEndColor;
            
            switch (cardLayout.getPosition()) {
                case 302:
                    cornerRadius = 10.0f;
                    gradientEnd = altGradientMidColor;
                    gradientStart = altGradientStartColor;
                    strokeColor = gradientEndColorAlt;
                    solidColor = primaryColor;
                    opacity = 1.0f;
                    break;
                case 802:
                    gradientEnd = gradientStartColor;
                    gradientStart = primaryColor;
                    solidColor = secondaryColor;
                    cornerRadius = 25.0f;
                    opacity = 0.5f;
                    strokeColor = gradientStart;
                    break;
                default:
                    gradientEnd = strokeColor;
                    gradientStart = gradientStartColorAlt;
                    opacity = 1.0f;
                    cornerRadius = 5.0f;
                    strokeColor = gradientEndColor;
                    break;
            }

            if (titleTextView != null) {
                titleTextView.setTextColor(Color.parseColor(solidColor));
                GradientBackgroundHelper.setGradientBackground(titleTextView, opacity, cornerRadius, 
                          gradientEnd,
                          new String[]{gradientStart, strokeColor}, 
                          GradientDrawable.Orientation.LEFT_RIGHT);
            }

            // Clears all margins on the card's own view. The cast requires that view's layout
            // params to be RelativeLayout.LayoutParams.
            if (cardLayout.getView() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cardLayout.getView().getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                cardLayout.getView().setLayoutParams(params);
            }

            // The animated layout is hidden and given a 200 ms alpha animation before being shown
            // again only when at least one screen inset is nonzero. With all four insets at 0 it
            // is left untouched.
            RelativeLayout animatedLayout = view.findViewById(useResourceIds ? safeHashCode(animatedLayoutId) : findIdentifier(animatedLayoutId));
            if (animatedLayout != null && 
                (ScreenInsets.left != 0 || 
                 ScreenInsets.right != 0 || 
                 ScreenInsets.top != 0 || 
                 ScreenInsets.bottom != 0)) {
                animatedLayout.setVisibility(View.INVISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 100.0f);
                alphaAnimation.setDuration(200L);
                animatedLayout.startAnimation(alphaAnimation);
                animatedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one combined animation for four images inside an MBridgeFramLayout and ignores any
     * other view type. If the adapter lacks the key, useResourceIds keeps whatever an earlier call
     * on this instance set, or false if none did.
     */
    public final void startImageAnimations(View view, Map<String, Object> adapter) {
        if (view == null || !(view instanceof MBridgeFramLayout)) {
            return;
        }

        MBridgeFramLayout frameLayout = (MBridgeFramLayout)view;
        AnimatorSet animatorSet = new AnimatorSet();
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        if (adapter != null && adapter.containsKey(StringDecoder2.dbHelper(new byte[]{}, 34))) {
            useResourceIds = (Boolean)adapter.get(StringDecoder2.dbHelper(new byte[]{}, 7));
        }

        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        ImageView fourthImage;
        
        if (useResourceIds) {
            firstImage = view.findViewById(safeHashCode(firstImageId));
            secondImage = view.findViewById(safeHashCode(secondImageId));
            thirdImage = view.findViewById(safeHashCode(thirdImageId));
            fourthImage = view.findViewById(safeHashCode(fourthImageId));
        } else {
            firstImage = view.findViewById(findIdentifier(firstImageId));
            secondImage = view.findViewById(findIdentifier(secondImageId));
            thirdImage = view.findViewById(findIdentifier(thirdImageId));
            fourthImage = view.findViewById(findIdentifier(fourthImageId));
        }

        ObjectAnimator firstAnimator = null;
        ObjectAnimator thirdAnimator = null;
        ObjectAnimator secondAnimator = null;
        ObjectAnimator fourthAnimator = null;

        // The first and third images use the primary image animator, and the second and fourth use
        // the secondary one.
        if (firstImage != null) {
            AnimatorFactory creator = new AnimatorFactory();
            firstAnimator = creator.createPrimaryImageAnimator(firstImage);
        }

        if (secondImage != null) {
            AnimatorFactory creator = new AnimatorFactory();
            secondAnimator = creator.createSecondaryImageAnimator(secondImage);
        }

        if (thirdImage != null) {
            AnimatorFactory creator = new AnimatorFactory();
            thirdAnimator = creator.createPrimaryImageAnimator(thirdImage);
        }

        if (fourthImage != null) {
            AnimatorFactory creator = new AnimatorFactory();
            fourthAnimator = creator.createSecondaryImageAnimator(fourthImage);
        }

        // The set is installed only when all four animators exist, so if any image is missing no
        // animation is attached at all. The frame layout keeps the set and plays it itself.
        if (firstAnimator != null && thirdAnimator != null && 
            secondAnimator != null && fourthAnimator != null) {
            animatorSet.playTogether(firstAnimator, thirdAnimator, secondAnimator, fourthAnimator);
            frameLayout.setAnimatorSet(animatorSet);
        }
    }

    /**
     * Arranges the level layout and the root layout for the card variant, then styles and animates
     * the level view, and finishes with a 500 ms entry animation. The adapter flag is handled as
     * in applyTextStyle, but the root layout is always found by resource identifier.
     */
    public final void applyLevelStyle(View view, CardLayout cardLayout, Map<String, Object> adapter) {
        if (view == null || cardLayout == null) {
            return;
        }

        if (view.getContext() != null) {
            LinearLayout levelLayout;
            View levelTextView;

            if (adapter == null || !adapter.containsKey(StringDecoder.timer(new byte[]{}, 180))) {
                levelLayout = view.findViewById(findIdentifier(levelLayoutId));
                levelTextView = view.findViewById(findIdentifier(levelViewId));
            } else {
                useResourceIds = (Boolean)adapter.get(StringDecoder.timer(new byte[]{}, 147));
                if (useResourceIds) {
                    levelLayout = view.findViewById(safeHashCode(levelLayoutId));
                    levelTextView = view.findViewById(safeHashCode(levelViewId));
                } else {
                    levelLayout = view.findViewById(findIdentifier(levelLayoutId));
                    levelTextView = view.findViewById(findIdentifier(levelViewId));
                }
            }

            // MBridgeLevelLayoutView is stacked vertically when offsetX is 1 and horizontally
            // otherwise. The MBStarLevelLayoutView check runs afterwards, so a view matching both
            // ends up horizontal.
            if (levelLayout != null && levelLayout instanceof MBridgeLevelLayoutView) {
                if (cardLayout.getOffsetX() == 1) {
                    levelLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    levelLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }

            if (levelLayout != null && levelLayout instanceof MBStarLevelLayoutView) {
                levelLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            // New params start with zero margins, so each margin equals the matching screen inset.
            // For example, insets of left 0, top 48, right 0 and bottom 32 px give exactly those
            // margins. The params class is FrameLayout's when offsetX is 1 and RelativeLayout's
            // otherwise.
            RelativeLayout rootLayout = view.findViewById(findIdentifier(rootLayoutId));
            if (rootLayout != null) {
                if (cardLayout.getOffsetX() == 1) {
                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    frameParams.setMargins(
                        frameParams.leftMargin + ScreenInsets.left,
                        frameParams.topMargin + ScreenInsets.top,
                        frameParams.rightMargin + ScreenInsets.right,
                        frameParams.bottomMargin + ScreenInsets.bottom
                    );
                    rootLayout.setLayoutParams(frameParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    relativeParams.setMargins(
                        relativeParams.leftMargin + ScreenInsets.left,
                        relativeParams.topMargin + ScreenInsets.top,
                        relativeParams.rightMargin + ScreenInsets.right,
                        relativeParams.bottomMargin + ScreenInsets.bottom
                    );
                    rootLayout.setLayoutParams(relativeParams);
                }
            }

            // The level view is styled like the CTA in applyBaseStyle but at 25 sp. Its highlight
            // animator is wrapped in a set and given to each matching container type the root view
            // is, so the container, not this method, keeps and starts it.
            if (levelTextView != null) {
                if (levelTextView instanceof TextView) {
                    TextView textView = (TextView)levelTextView;
                    textView.setTextColor(Color.parseColor(primaryColor));
                    textView.setTextSize(25.0f);
                    GradientBackgroundHelper.setGradientBackground(levelTextView, 1.0f, 5.0f, 
                              gradientEndColor,
                              new String[]{gradientStartColorAlt, gradientEndColor}, 
                              GradientDrawable.Orientation.LEFT_RIGHT);
                }

                AnimatorSet animatorSet = new AnimatorSet();
                AnimatorFactory animator = new AnimatorFactory();
                animatorSet.playTogether(animator.createHighlightAnimator(levelTextView));

                if (view instanceof MBFrameLayout) {
                    ((MBFrameLayout)view).setAnimator(animatorSet);
                }
                if (view instanceof MBridgeFramLayout) {
                    ((MBridgeFramLayout)view).setAnimatorSet(animatorSet);
                }
                if (view instanceof MBridgeRelativeLayout) {
                    ((MBridgeRelativeLayout)view).setAnimatorSet(animatorSet);
                }
            }
        }

        // This runs whenever view and cardLayout are non-null, even when the context was null and
        // all the styling above was skipped.
        AnimatorFactory animator = new AnimatorFactory();
        animator.playEntryAnimation(view, 500L);
    }
}
