/*
 * Turns a TagStrip into a single-choice toggle. Tapping a tag checks it, with green text and a
 * visible blue line, and unchecks the one checked before. Tapping the checked tag unchecks it. The
 * check state lives in mCheckStates keyed by position. setTags resets it, and CustomTabColorizer
 * applies taps through setItemChecked.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.view.TagStrip;
import com.miralor.noodles.mobile.stu.R;

public class ArrowTagStrip extends TagStrip{
    private static final int CUSTOM_TAB_VIEW_RES_ID = R.layout.layout_arrow_tag;
    private static final int CUSTOM_TEXT_VIEW_RES_ID = R.id.arrow_tag;
    /**
     * Keys are tag positions. Missing keys read as false.
     */
    SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private  Drawable upArrow;
    private  Drawable downArrow;
    private View line;

    public ArrowTagStrip(Context context) {
        this(context,null);
    }

    public ArrowTagStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each tag is built from layout_arrow_tag, whose arrow_tag TextView and blueLine view
        // setItemChecked restyles.
        setCustomTabView(CUSTOM_TAB_VIEW_RES_ID,CUSTOM_TEXT_VIEW_RES_ID);
        setCustomTabColorizer(new CustomTabColorizer());
        upArrow  =getContext().getResources().getDrawable(R.drawable.shangla_16dp);
        downArrow = getContext().getResources().getDrawable(R.drawable.xiala_16dp);
    }

    /**
     * An unknown position returns false rather than failing.
     */
    public boolean isItemChecked(int postion){
        if(mCheckStates!=null){
            return mCheckStates.get(postion);
        }else{
            return false;
        }

    }

    @Override
    public void setTags(String[] string) {
        super.setTags(string);
        if(string!=null && string.length>0){
            for(int i=0;i<string.length;i++){
                // This fills keys 0..n-1, so the array index returned by indexOfValue equals the
                // tag position.
                mCheckStates.put(i,false);
            }
        }
    }

    public void setAllItemNoChecked(){
        // Each tag is restyled, not just cleared in the map. Every index of mTags must have a
        // matching child view.
        for(int i=0;i<mTags.length;i++){
            setItemChecked(i,false);
        }
    }

    /**
     * postion must name an existing child, because no bounds check is made before getChildAt.
     * Checking also clears the previous true entry in the map, so at most one entry stays true.
     * That entry's view is not restyled here.
     */
    public void setItemChecked(int postion,boolean check){
        TextView arrowTag = (TextView) getChildAt(postion).findViewById(R.id.arrow_tag);
        line = getChildAt(postion).findViewById(R.id.blueLine);
        if(check){
            arrowTag.setTextColor(getResources().getColor(R.color.tag_green));
            line.setVisibility(VISIBLE);
            int prevPos = mCheckStates.indexOfValue(true);
            if(prevPos!=-1){
                mCheckStates.put(prevPos,false);
            }
            mCheckStates.put(postion,true);
        }else{
            arrowTag.setTextColor(getResources().getColor(R.color.resume_black));
            line.setVisibility(GONE);
            mCheckStates.put(postion,check);
        }

    }

    public void setItemText(int postion,String string){
        // Positions beyond the current children are ignored.
        if (postion<getChildCount()){
            TextView arrowTag = (TextView) getChildAt(postion).findViewById(R.id.arrow_tag);
            arrowTag.setText(string);
        }
    }

    public void setItemText(int postion,int id){
        setItemText(postion,getResources().getString(id));
    }

    private class CustomTabColorizer implements TabColorizer {

        @Override
        public void tabColorizer(View view) {
            // The tapped view's tag must hold its Integer position.
            Integer pos =(Integer) view.getTag();
            if(mCheckStates.get(pos.intValue())){
                setItemChecked(pos,false);
            }else{

                // For example, with tag 1 checked, tapping tag 3 restyles tag 1 as unchecked and
                // then checks tag 3.
                int prevPos = mCheckStates.indexOfValue(true);
                if(prevPos!=-1){
                    setItemChecked(prevPos,false);
                }
                setItemChecked(pos,true);
            }
        }
    }
}
