/*
 * A FrameLayout that, before normal measuring, replaces one dimension's measure spec with an
 * EXACTLY spec computed from the other dimension and aspectRatio. Mode 0 derives width from height
 * and mode 1 derives height from width, while -1, any other mode or a ratio of 0 leaves both specs
 * unchanged.
 */
package com.dradavex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yh.gdahc.vivo.R;

/**
 * 支持固定宽高比的 FrameLayout 扩展。
 * 根据 aspectMode 由一边的尺寸推算另一边，并以精确尺寸测量
 **/
public class AspectFrameLayout extends FrameLayout {

    // 宽高比例：
    // 设为 0 时不调整尺寸
    private float aspectRatio = 0.0f;
    /**
     * Views built in code start with -1, meaning no adjustment, while the XML constructor falls
     * back to mode 0 when the attribute is absent.
     */
    private int aspectMode = -1;


    // Xml 初始化
    public AspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Indices 0 and 1 below follow the order of this attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ R.attr.erj ,R.attr.lxb });
        aspectRatio = a.getFloat( 0 , 0f );           // 默认 0，不调整
        aspectMode = a.getInt( 1 , 0);
        a.recycle();
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AspectFrameLayout(Context context) {
        super(context);
    }

    /**
     * 限制宽高，强制生成正确的长宽比
     **/
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (aspectMode){
            case -1: break; // 不修复
            case 0: // 由高度推算宽度
                // 高度
                int height = MeasureSpec.getSize(heightMeasureSpec);

                // For example, height 400 with ratio 1.5 gives an exact width of 600.
                if(aspectRatio != 0){
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
                }
                break;
            case 1: // 由宽度推算高度

                // 宽度
                int width = MeasureSpec.getSize(widthMeasureSpec);


                if(aspectRatio != 0){

                    // For example, width 1080 with ratio 1.5 gives height 720; the int cast drops
                    // any fraction.
                    height = (int) (width / aspectRatio);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                break;
        }
        // The other spec is passed on unchanged, so it may still be AT_MOST or UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    // 设置模式
    public void setAspectMode(int mode){
        // Neither setter requests a layout, so a new value takes effect at the next measure pass.
        this.aspectMode = mode;
    }

    // 获取长宽比
    public float getAspectRatio(){
        return aspectRatio;
    }

    // 设置长宽比
    public void setAspectRatio( float ratio ){
        this.aspectRatio = ratio;
    }
}
