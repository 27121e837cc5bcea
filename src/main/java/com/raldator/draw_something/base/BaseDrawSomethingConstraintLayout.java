/*
 * Base view for the draw-something screens: the constructor inflates the layout resource returned
 * by the subclass's getLayout into this ConstraintLayout, then binds ButterKnife views to it.
 */
package com.raldator.draw_something.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseDrawSomethingConstraintLayout extends ConstraintLayout {
    public BaseDrawSomethingConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * Called from this class's constructor before subclass field initialisers have run, so it
     * should return a constant resource id.
     */
    @LayoutRes
    public abstract int getLayout();

}
