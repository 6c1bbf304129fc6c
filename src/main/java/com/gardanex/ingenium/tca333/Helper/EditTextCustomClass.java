/*
 * An AppCompatEditText with only the constructor that layout inflation uses, adding no behavior of
 * its own.
 */
package com.gardanex.ingenium.tca333.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextCustomClass extends AppCompatEditText {

    public EditTextCustomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
