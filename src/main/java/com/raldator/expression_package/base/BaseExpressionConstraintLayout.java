/*
 * Abstract ConstraintLayout that inflates the layout from getLayout() into itself while it is
 * being constructed.
 */
package com.raldator.expression_package.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseExpressionConstraintLayout extends ConstraintLayout {

    public View inflatedView;

    @LayoutRes
    public abstract int getLayout();

    public BaseExpressionConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root the inflated layout is attached to this view, and inflate returns
        // the root, so inflatedView is this layout.
        inflatedView = LayoutInflater.from(context).inflate(getLayout(), this);
    }
}
