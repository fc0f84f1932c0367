/*
 * Scatters up to ten keywords as TextViews across the frame and animates them in from, or out
 * toward, the centre. startFlow throttles calls, sets a pending flag, animates the current
 * children out and calls layoutKeywords. That method gives each keyword a distinct random x and y
 * slot, splits the labels by half and lets placeRows pull them toward the centre line before
 * adding them. Without a size, the pending layout runs from onGlobalLayout once the size changes.
 * Each label's int[4] tag holds left x, top y, text width, and distance of y from the centre line.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * These are static, so all instances share them and each init replaces them for every
     * instance; the same objects go into many AnimationSets.
     */
    private static ScaleAnimation shrinkToZero;
    private static ScaleAnimation growFromZero;
    private static ScaleAnimation growToLarge;
    private static ScaleAnimation shrinkFromLarge;
    private static AlphaAnimation fadeOut;
    private static AlphaAnimation fadeIn;
    private static Interpolator interpolator;
    /**
     * Entry and exit styles read by createAnimation; startFlow picks a pair from IN or OUT.
     */
    public  static final int ANIM_GROW_FROM_ZERO=3;
    public  static final int ANIM_SHRINK_TO_ZERO=4;
    public  static final int ANIM_GROW_TO_LARGE=2;
    public  static final int ANIM_SHRINK_FROM_LARGE=1;
    public  static final int IN=1;
    public  static final int OUT=2;
    private Random random;
    /**
     * Time of the last layout that actually ran; startFlow measures its throttle from here.
     */
    private long lastStartTime;
    /**
     * Set by startFlow and cleared by layoutKeywords, so a size change rebuilds only while a flow
     * is waiting.
     */
    private boolean layoutPending;
    private int width,height;
    private long duration;
    private Vector keywords;
    private int animOutType;
    private int animInType;
    private OnClickListener clickListener;
    public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public KeywordsFlow(Context context) {
        super(context);
        init();
    }
    /**
     * Removes a random entry from each slot list, so no x or y slot is used twice in one layout;
     * the lists must not be empty.
     */
    private int[] pickPosition(Random random,LinkedList xList,LinkedList yList,int gradientY){
        int[] pos=new int[4];
        pos[0]=(Integer)xList.remove(random.nextInt(xList.size()));
        pos[1]=(Integer)yList.remove(random.nextInt(yList.size()));
        return pos;
    }
    /**
     * Exchange sort of the first len labels by tag[3], ascending, so labels nearest the centre
     * line come first.
     */
    private void sortByTop(LinkedList yList,int len){
        for(int i=0;i<len;i++){
            for(int j=i+1;j<len;j++){
                if(((int[])((TextView)yList.get(j)).getTag())[3]<((int[])((TextView)yList.get(i)).getTag())[3]){
                    TextView tmp=(TextView)yList.get(i);
                    yList.set(i, (TextView)yList.get(j));
                    yList.set(j, tmp);
                }
            }
        }
    }
    /**
     * Handles one half, nearest label first. Each label looks back for the first placed label on
     * the same side that overlaps it horizontally; without one, the gap is its distance to the
     * centre line. A gap above gradientY is shrunk by moving the label toward the centre, then the
     * label is added at its margins with the entry animation.
     */
    private void placeRows(LinkedList yList,int pvX,int pvY,int gradientY){
        int i=0;
        int len=yList.size();
        sortByTop(yList,len);
        for(;i<len;i++){
            TextView kv=(TextView)yList.get(i);
            final int[] pos=(int[])kv.getTag();
            int dy=pos[1]-pvY;
            int adjust=Math.abs(dy);
            // A neighbour on the other side, or either label lying exactly on the centre line,
            // makes the product non-positive and is skipped, as is one without horizontal overlap.
            for(int j=i-1;j>=0;j--){
                int[] posUp=(int[])((TextView)yList.get(j)).getTag();
                int upX=posUp[0];
                int upXR=posUp[0]+posUp[2];
                //check if current view's y is above pivot and up view is under pivot and there is an intersetion on x axis
                if((posUp[1]-pvY)*dy<=0
                    ||!overlaps(upX,upXR,pos[0],pos[0]+pos[2]))
                {
                    continue;    
                }
                // Within gradientY of that neighbour the label stays put; otherwise the gap
                // becomes the amount to close.
                adjust=Math.abs(pos[1]-posUp[1]);
                if(adjust>gradientY){
                    break;
                }
                //close enough, no adjustment
                adjust=0;
                break;
            }
            if(adjust>gradientY){
                adjust-=gradientY;
                // Shifts by half to all of the excess. With gradientY 40 and a gap of 150, the
                // excess of 110 gives a shift in [55, 109], signed by dy so the label moves toward
                // the centre. A label with dy 0 never gets here because adjust stays 0.
                adjust=Math.max(random.nextInt(adjust),adjust>>1);
                adjust=(adjust*dy)/Math.abs(dy);
                pos[1]-=adjust;
                
                pos[3]=Math.abs(pos[1]-pvY);
                // The moved label's distance has changed, so the handled prefix is sorted again
                // with it.
                sortByTop(yList,i+1);
            }
            FrameLayout.LayoutParams vlp=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            vlp.gravity=Gravity.LEFT|Gravity.TOP;
            vlp.leftMargin=pos[0];
            vlp.topMargin=pos[1];
            addView(kv,vlp);
            Animation animation=createAnimation(pos,pvX,pvY,animInType);
            kv.startAnimation(animation);
        }
    }
    /**
     * Overlap test on closed x ranges; touching ends such as [10,50] and [50,90] count as
     * overlapping.
     */
    private boolean overlaps(int x1,int xr1,int x2,int xr2){
        return (x2>=x1 && x2<=xr1)
                || (xr2>=x1 && xr2<=xr1)
                || (x1>=x2 && x1<=xr2)
                || (xr1>=x2 && xr1<=xr2);
    }
    private boolean layoutKeywords(){
        int len;
        // Without a size or keywords it returns false and leaves layoutPending set for
        // onGlobalLayout.
        if(width>0 && height>0  &&  keywords!=null &&  keywords.size()>0){
            if(layoutPending==false){
                return false;
            }
            layoutPending=false;
        }
        else{
            return false;
        }
        lastStartTime=System.currentTimeMillis();        
        int pvX=width>>1;
        int pvY=height>>1;
        len=keywords.size();
        // With width 480, height 800 and 5 keywords, the x slots are 0, 96, …, 384 and the y slots
        // are 40, 200, 360, 520 and 680, each offset by a quarter slot.
        final int xGradient=width/len;
        final int yGradient=height/len;
        LinkedList centers=new LinkedList();
        LinkedList treads=new LinkedList();
        for(int i=0;i<len;i++){
            centers.add(i*xGradient);
            treads.add(i*yGradient+(yGradient>>2));
        }
        LinkedList yGreaters=new LinkedList();
        LinkedList yLewers=new LinkedList();
        for(int i=0;i<len;i++){
            String keyword=(String)keywords.get(i);
            int[] pos=pickPosition(random,centers,treads,xGradient);
            int trxClr=-5412037;
            int trxSz=15,g2=11;                
            // Text size becomes 15 to 25 sp.
            trxSz+=random.nextInt(g2);                
            
            TextView kv=new TextView(getContext());
            kv.setOnClickListener(clickListener);
            kv.setText(keyword);
            kv.setTextColor(trxClr);
            kv.setTextSize(TypedValue.COMPLEX_UNIT_SP,trxSz);  
            kv.setGravity(Gravity.CENTER); 
            // Measured after the size is set, because measureText uses the paint's current size.
            final int kw=(int)Math.ceil(kv.getPaint().measureText(keyword));
            pos[2]=kw;//keywordWidth
            // A label that would pass width minus half a slot is pulled back inside. A label in
            // slot 0 gets a left gap of at least a third of a slot, for example 32 to 95 px with
            // 96-px slots.
            if(pos[0]+kw>width-(xGradient>>1)){
                //adjust posX
                pos[0]=width-kw-xGradient+random.nextInt(xGradient>>1);                
            }
            else if(pos[0]==0){
                pos[0]=Math.max(random.nextInt(xGradient),xGradient/3);
            }
            pos[3]=Math.abs(pos[1]-pvY);
            kv.setTag(pos);
            // Labels below the centre line go to yLewers; the rest, including any exactly on it,
            // go to yGreaters.
            if(pos[1]>pvY){
                yLewers.add(kv);
            }
            else{
                yGreaters.add(kv);
            }
        }
        placeRows(yGreaters,pvX,pvY,yGradient);
        placeRows(yLewers,pvX,pvY,yGradient);
        return true;
    }
    /**
     * Translations are relative to the label's own position. The large styles travel twice the
     * offset of the label's centre x and top y from the pivot, so a label centred 100 px right of
     * the pivot starts or ends 200 px further right. The zero styles carry its top-left corner to
     * or from the pivot. An unknown type gives an empty set.
     */
    public AnimationSet createAnimation(int[] pos,int viewX,int viewY,int type){
        AnimationSet set=new AnimationSet(true);
        set.setInterpolator(interpolator);
        if(type==ANIM_SHRINK_FROM_LARGE){
            set.addAnimation(fadeIn);
            set.addAnimation(shrinkFromLarge);
            
            set.addAnimation(new TranslateAnimation((pos[0]+(pos[2]>>1)-viewX)<<1,0,(pos[1]-viewY)<<1,0));
        }
        else if(type==ANIM_GROW_TO_LARGE){
            set.addAnimation(fadeOut);
            set.addAnimation(growToLarge);
            set.addAnimation(new TranslateAnimation(0,(pos[0]+(pos[2]>>1)-viewX)<<1,0,(pos[1]-viewY)<<1));
        }
        else if(type==ANIM_SHRINK_TO_ZERO){
            
            set.addAnimation(fadeOut);
            set.addAnimation(shrinkToZero);
            
            set.addAnimation(new TranslateAnimation(0,-pos[0]+viewX,0,-pos[1]+viewY));
        }
        else if(type==ANIM_GROW_FROM_ZERO){
            set.addAnimation(fadeIn);
            set.addAnimation(growFromZero);
            
            
            set.addAnimation(new TranslateAnimation(-pos[0]+viewX,0,-pos[1]+viewY,0));
        }
        set.setDuration(duration);
        return set;
    }
    public void clearKeywords(){
        keywords.clear();
    }
    /**
     * IN brings new labels shrinking in from large while old ones shrink into the centre. OUT
     * grows new ones from the centre while old ones grow outward. Any other value keeps the
     * previous pair.
     */
    public boolean startFlow(int INorOUT){
        // The local elapsed time hides the field. A call within duration ms of the last layout
        // returns false and changes nothing.
        long duration=System.currentTimeMillis()-lastStartTime;
        if(duration>this.duration){
            boolean re=false;
            layoutPending=true;
            
            if(INorOUT==IN){
                animInType=ANIM_SHRINK_FROM_LARGE;
                animOutType=ANIM_SHRINK_TO_ZERO;
            }
            else if(INorOUT==OUT){
                animInType=ANIM_GROW_FROM_ZERO;
                animOutType=ANIM_GROW_TO_LARGE;
            }
            // Runs before layoutKeywords, so only the existing labels get the exit animation.
            animateOutChildren();            
            re=layoutKeywords();
            return re;
        }
        return false;
    }
    private void animateOutChildren(){
        // Iterating backward keeps removeView from shifting indices still to visit. Every child
        // must be a TextView.
        for(int i=getChildCount()-1;i>=0;i--){
            TextView view=(TextView)getChildAt(i);
            // Labels already gone are removed at once; the rest get an exit animation with a
            // HideViewAnimationListener.
            if(view.getVisibility()==View.GONE){
                removeView(view);
                continue;
            }
            LayoutParams lp=(LayoutParams)view.getLayoutParams();
            AnimationSet set=createAnimation(new int[]{lp.leftMargin,lp.topMargin,view.getWidth()},width>>1,height>>1,animOutType);
            view.startAnimation(set);     
            set.setAnimationListener(new HideViewAnimationListener(this,view));
        }
    }
    public boolean addKeyword(String keyword){
    	boolean sign = false;
        // A full list of ten returns false. Labels on screen change only at the next flow.
        if(keywords.size()<10){
        	sign = keywords.add(keyword);
        }
        return sign;
    }
    public long getDuration(){
        return duration;
    }
    public Vector getKeywords() {
        return keywords;
    }
    @Override
    public void onGlobalLayout() {
        int nw=getWidth();
        int nh=getHeight();
        // Runs after every layout pass but rebuilds only when the size has changed and a flow is
        // pending.
        if(width!=nw || height!=nh){
            width=nw;
            height=nh;
            layoutKeywords();
        }
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    /**
     * Applies to labels created at the next layout; existing labels keep the old listener.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.clickListener=listener;
    }
    private void init(){
        lastStartTime=0;
        // Animation length and throttle interval, in milliseconds.
        duration=800;
        random=new Random();        
        keywords=new Vector(10);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        interpolator=AnimationUtils.loadInterpolator(getContext(),android.R.anim.decelerate_interpolator);          
        fadeIn=new AlphaAnimation(0,1);
        fadeOut=new AlphaAnimation(1,0);
        shrinkFromLarge=new ScaleAnimation(2,1,2,1);
        growToLarge=new ScaleAnimation(1,2,1,2);
        growFromZero=new ScaleAnimation(0,1,0,1);
        shrinkToZero=new ScaleAnimation(1,0,1,0);
        
    }
    
}
