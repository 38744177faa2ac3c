/*
 * Builds a full-screen, transparent, undimmed dialog from a layout resource found by name, with a
 * content block, an icon above it, two action buttons and a close button. The constructor runs
 * initViews once. initViews looks up each view by resource name, orders the title and button rows
 * from a stored mode, sizes the content and icon for landscape or portrait, and wires click
 * handlers. The handlers forward to listeners that the three setters store later. A stored first
 * or second listener also decides whether its button is shown.
 */
package app.ads.service;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log.core.client.ui.DensityUtil;
import app.config.service.util.util.StringDecoder;
import app.config.service.util.util.StringDecoder2;
import app.ads.config.util.overlay.Logger2;
import ads.ui.overlay.SpHelper;

public class PromptDialog extends Dialog {

public android.widget.LinearLayout contentLayout;

public int bottomAnchorId;

public ImageView iconView;

public View secondButton;

public int layoutMode;

public int topAnchorId;

/**
 * Unlike the other two setters, this one leaves the close button's visibility unchanged; a null
 * listener still lets the close button dismiss the dialog.
 */
public void setCloseListener(View.OnClickListener listener) {
	this.closeListener = listener;

	}

public android.widget.ImageView closeButton;
public View.OnClickListener firstListener = null;
public android.widget.LinearLayout buttonLayout;
public View firstButton;
  
/**
 * Relies on initViews having assigned firstButton, so it must be called after construction. A null
 * listener hides the button with GONE, so it takes no layout space; a non-null one shows it again.
 */
public void setFirstListener(View.OnClickListener listener) {
 int visible = listener == null? View.GONE: View.VISIBLE;
 firstButton.setVisibility(visible);

	  this.firstListener = listener;
	}

public android.widget.LinearLayout titleLayout;
public View.OnClickListener secondListener = null;
public View.OnClickListener closeListener = null;
  
/**
 * Same visibility rule as setFirstListener, applied to secondButton.
 */
public void setSecondListener(View.OnClickListener listener) {

int visible = listener == null? View.GONE: View.VISIBLE;  
secondButton.setVisibility(visible);

	  this.secondListener = listener;
	}

 /**
  * Everything is set up eagerly here, so the listener setters can be used as soon as the
  * constructor returns.
  */
 public PromptDialog(Context context){
	super(context);

	this.initViews(context);
}

 public void initViews(Context context){ 
	
	Resources resources = context.getResources();
	String packageName = context.getPackageName();
	String layout = StringDecoder2.decode(new byte[] {}, 15);
	String type = StringDecoder.decode(new byte[] {}, 145);
	int layoutId = resources.getIdentifier(layout, type, packageName);
	  
	String sp = StringDecoder.decode(new byte[] {}, 19);
	String key = StringDecoder.decode(new byte[] {}, 82);
	// Defaults to 0 when nothing is stored, which selects the title-above-buttons order below.
	layoutMode = SpHelper.getInt(sp, key, 0);

	// All view lookup, layout and window setup happens only inside this check, so any other result
	// leaves the dialog without content or assigned views.
	if (layoutId != -1){
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId,null);

		Resources resources2 = context.getResources();
		String packageName2 = context.getPackageName();
		int contentId = resources2.getIdentifier(StringDecoder.decode(new byte[] {}, 144), StringDecoder.decode(new byte[] {}, 3), packageName2);
		
		Resources resources3 = context.getResources();
		String packageName3 = context.getPackageName();
		int iconId = resources3.getIdentifier(StringDecoder.decode(new byte[] {}, 241), StringDecoder.decode(new byte[] {}, 49), packageName3);	

		contentLayout = (LinearLayout) relativeLayout.findViewById(contentId);
		iconView = (ImageView) relativeLayout.findViewById(iconId);

		Resources resources4 = context.getResources();
		String packageName4 = context.getPackageName();
		String button2 = StringDecoder2.decode(new byte[] {}, 61);
		String type2 = StringDecoder2.decode(new byte[] {}, 154);
		int buttonId = resources4.getIdentifier(button2, type2, packageName4);
		
		
    	firstButton = relativeLayout.findViewById(buttonId);
		  
    	Resources resources5 = context.getResources();
		String packageName5 = context.getPackageName();
		int button22 = resources5.getIdentifier(StringDecoder2.decode(new byte[] {}, 7), StringDecoder2.decode(new byte[] {}, 150), packageName5);
		
    	secondButton = relativeLayout.findViewById(button22);

    	Resources resources6 = context.getResources();
		String packageName6 = context.getPackageName();
		int button23 = resources6.getIdentifier(StringDecoder2.decode(new byte[] {}, 132), StringDecoder2.decode(new byte[] {}, 118), packageName6);	


    	closeButton =	(ImageView)relativeLayout.findViewById(button23);


    	Resources resources7 = getContext().getResources();
		String packageName7 = getContext().getPackageName();
		topAnchorId = resources7.getIdentifier(StringDecoder.decode(new byte[] {}, 94), StringDecoder.decode(new byte[] {}, 115), packageName7);
		
		Resources resources8 = getContext().getResources();
		String packageName8 = getContext().getPackageName();
		bottomAnchorId = resources8.getIdentifier(StringDecoder2.decode(new byte[] {}, 88), StringDecoder2.decode(new byte[] {}, 55), packageName8);

		// topAnchorId and bottomAnchorId are kept as fields because the ordering rules below refer
		// to them as RelativeLayout anchors.
		titleLayout = (LinearLayout)relativeLayout.findViewById(topAnchorId);
		buttonLayout = (LinearLayout)relativeLayout.findViewById(bottomAnchorId);


		// the stored mode decides which of the two blocks is placed below the other
		if (layoutMode == 0) {
			// Mode 0 places the button row 20dp below the title row. Mode 1 does the reverse. Any
			// other stored value keeps the positions from the inflated layout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, topAnchorId);
			layoutParams.topMargin = DensityUtil.dp(context, 20F);
			buttonLayout.setLayoutParams(layoutParams);
		}else if (layoutMode == 1) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, bottomAnchorId);
			layoutParams.topMargin = DensityUtil.dp(context, 20F);
			titleLayout.setLayoutParams(layoutParams);
		}


	    // Handlers read the listener fields through the static getters at click time, so listeners
	    // set after construction still take effect.
	    closeButton.setOnClickListener(new View.OnClickListener() {
	      @Override
		  public void onClick(View view) {

	    	  // Animates alpha from 0 to 1 over 300 ms on the clicked view. dismiss() runs right
	    	  // after, so the forwarded listener always sees the dialog still showing.
	    	  ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA,   0f, 1f);
	    	  objectAnimator.setDuration(300);
	    	  objectAnimator.start();
			  
			  if (PromptDialog.getCloseListener(PromptDialog.this) != null) {
				  PromptDialog.getCloseListener(PromptDialog.this).onClick(view);
			  }
			  dismiss();
			}
	      
		});

		 firstButton.setOnClickListener(new View.OnClickListener() {
		       @Override
			   public void onClick(View view) {
				   if (PromptDialog.getFirstListener(PromptDialog.this) != null) {
					   PromptDialog.getFirstListener(PromptDialog.this).onClick(view);
				   }
			   }
		     });

		    secondButton.setOnClickListener(new View.OnClickListener() {
		      @Override
			  public void onClick(View view) {
			    if (PromptDialog.getSecondListener(PromptDialog.this) != null) {
			    	PromptDialog.getSecondListener(PromptDialog.this).onClick(view);
				}
			  }
		    });

			// Uses the full display size, not the dialog's own size, to choose between the
			// landscape and portrait sizing rules below.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindow().getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			int dialogWidth = displayMetrics.widthPixels;
			int dialogHeight = displayMetrics.heightPixels;

			// restHeight (60dp) is the icon band height, and contentHeight (340dp) is the
			// preferred content size.
			int restHeight = DensityUtil.dp(context, 60F);
			int contentHeight = DensityUtil.dp(context, 340F);
			String test = StringDecoder.decode(new byte[] {}, 149) + contentHeight + StringDecoder.decode(new byte[] {}, 202) + dialogWidth + StringDecoder2.decode(new byte[] {}, 51)+ dialogHeight;
			String dialog = StringDecoder2.decode(new byte[] {}, 33);
			Logger2.logInfo(dialog, test);
			RelativeLayout.LayoutParams contentLayoutParams;
			RelativeLayout.LayoutParams iconParams;
			if (dialogWidth > dialogHeight) {
				// landscape: the content is sized by the screen height
				if (contentHeight > dialogHeight) {
					contentHeight = dialogHeight;
				}
				contentLayoutParams = new RelativeLayout.LayoutParams(contentHeight - restHeight ,contentHeight - restHeight - DensityUtil.dp(context, 10F));
				// The negative bottom margin equal to the icon band shifts the centred content
				// down to leave room for the icon above it.
				contentLayoutParams.bottomMargin = - restHeight;
				contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentLayout.setLayoutParams(contentLayoutParams);
				
		
				String test2 = StringDecoder.decode(new byte[] {}, 49) + contentHeight;
				Logger2.logInfo(StringDecoder.decode(new byte[] {}, 146), test2);
				String test3 = StringDecoder2.decode(new byte[] {}, 104) + restHeight;
				Logger2.logInfo(StringDecoder.decode(new byte[] {}, 145), test3);
				
				int margin = DensityUtil.dp(context, 70F);
				// Icon width is contentHeight minus 70dp per side; in the example, 680-280 gives
				// 400px by 120px. The -34dp bottom margin makes the icon overlap the content's top
				// edge.
				iconParams = new RelativeLayout.LayoutParams(contentHeight - margin * 2 ,restHeight);
				iconParams.bottomMargin = DensityUtil.dp(context, -34F);
				iconParams.topMargin = DensityUtil.dp(context, 10F);
				iconParams.addRule(RelativeLayout.ABOVE, contentId);
				iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iconView.setLayoutParams(iconParams);
				
				int closeButtonWidth = DensityUtil.dp(context, 40F);
				// The params variable is reused for the close button, a 40dp square placed right
				// of the icon and offset 10dp left and 18dp down. In portrait, the close button
				// keeps its position from the inflated layout.
				iconParams = new RelativeLayout.LayoutParams(closeButtonWidth, closeButtonWidth);
				iconParams.addRule(RelativeLayout.RIGHT_OF, iconId);
				iconParams.leftMargin = DensityUtil.dp(context, 10F);
				iconParams.topMargin = DensityUtil.dp(context, 18F);
				closeButton.setLayoutParams(iconParams);
				
			}else {
				
				// Portrait: the content fills the width minus 30dp per side at a fixed 340dp
				// height, with no cap against the screen height.
				int contentMargin = DensityUtil.dp(context, 30F);
				contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
				contentLayoutParams.rightMargin = contentMargin;
				contentLayoutParams.leftMargin = contentMargin;
				contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentLayout.setLayoutParams(contentLayoutParams);
				
				int margin = DensityUtil.dp(context, 70F);
				// The icon spans the width minus 70dp per side, and the -22dp bottom margin
				// overlaps it onto the content.
				iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,restHeight);
				iconParams.rightMargin = margin;
				iconParams.leftMargin = margin;
				iconParams.bottomMargin = DensityUtil.dp(context, -22F);
				iconParams.addRule(RelativeLayout.ABOVE, contentId);
				iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iconView.setLayoutParams(iconParams);

			}
		
		// Window feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or the
		// request fails.
		requestWindowFeature(1);
		setContentView(relativeLayout,new android.widget.FrameLayout.LayoutParams(-1,-1));
		Window dialogWindow = getWindow();
		if (dialogWindow != null){
			// Flag 2 is FLAG_DIM_BEHIND. Clearing it, together with a dim amount of 0, keeps the
			// screen behind the dialog undimmed.
			dialogWindow.clearFlags(2);
			View decorView = dialogWindow.getDecorView();
			// Removing the decor padding and stretching the window to match the parent with a
			// transparent background lets the inflated layout cover the whole screen.
			decorView.setPadding(0,0,0,0);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.setLayout(-1,-1);
			dialogWindow.setDimAmount(0.0F);
		}
	}
}

	/**
	 * Static accessors used by the anonymous click handlers to read the current listener of the
	 * given dialog.
	 */
	public static android.view.View.OnClickListener getFirstListener(PromptDialog dialog) {
		return dialog.firstListener;
	}



	public static android.view.View.OnClickListener getCloseListener(PromptDialog dialog) {
		return dialog.closeListener;
	}



	public static android.view.View.OnClickListener getSecondListener(PromptDialog dialog) {
		return dialog.secondListener;
	}
 

}
