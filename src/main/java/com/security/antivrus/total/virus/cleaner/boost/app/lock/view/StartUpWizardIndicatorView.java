/*
 * Draws a row of step markers for a startup wizard, tinting the background of each TextView child
 * with the selected color up to and including the current step and with the unselected color after
 * it. All three constructors funnel into readAttributes, which reads the step and colors from XML
 * attributes, inflates the child views into this layout, then tints once. setCurrentStep re-tints
 * whenever the step changes later.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;

import java.util.ArrayList;

public class StartUpWizardIndicatorView extends LinearLayout {

    private int currentStep;
    private int selectedColor;
    private int unselectedColor;

    public StartUpWizardIndicatorView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * The TypedArray is recycled before inflation, so every attribute value must be read before
     * that call. Unset colors fall back to color resources.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr){
        TypedArray attrArray=getContext().obtainStyledAttributes(attrs, R.styleable.StartUpWizardIndicator, defStyleAttr, 0);
        currentStep = attrArray.getInteger(R.styleable.StartUpWizardIndicator_applockCurrentStep, 0);
        selectedColor=attrArray.getColor(R.styleable.StartUpWizardIndicator_applockSelectedColor, getResources().getColor(R.color.colorPrimaryDark));
        unselectedColor=attrArray.getColor(R.styleable.StartUpWizardIndicator_applockUnselectedColor, getResources().getColor(R.color.applock_startupWizardUnselectGray));
        attrArray.recycle();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views as direct children of this
        // view, which is what updateStepColors scans.
        inflater.inflate(R.layout.startup_wizard_step_indicator_layout, this, true);

        updateStepColors();
    }


    private void updateStepColors() {
        ArrayList<TextView> childViews=new ArrayList<>();
        for(int i=0;i<getChildCount();i++){
            View childView=getChildAt(i);
            if(childView instanceof TextView){
                childViews.add((TextView)childView);
            }
        }
        // An out-of-range step, such as -1 or a value equal to the number of TextViews, leaves
        // every background as it was rather than clearing it.
        if(currentStep>=0 && currentStep <childViews.size()) {

            for (int i = 0; i < childViews.size(); i++) {
                TextView tv = childViews.get(i);
                int color;
                // With step 1 and three markers, markers 0 and 1 get selectedColor and marker 2
                // gets unselectedColor.
                if (i <= currentStep) {
                    color = selectedColor;
                } else {
                    color = unselectedColor;
                }
                Drawable bgDrawable = tv.getBackground();
                // SRC_ATOP keeps the drawable's shape and alpha but replaces its color. Each
                // marker TextView needs a non-null background for this call.
                bgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                tv.setBackgroundDrawable(bgDrawable);
            }
        }
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        updateStepColors();
    }

    public int getCurrentStep() {
        return currentStep;
    }
}
