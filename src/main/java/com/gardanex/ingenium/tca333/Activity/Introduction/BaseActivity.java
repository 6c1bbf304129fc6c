package com.gardanex.ingenium.tca333.Activity.Introduction;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.tca333.Helper.EditTextCustomClass;
import com.gardanex.ingenium.tca333.Helper.Socket1;
import com.gardanex.ingenium.tca333.R;

/**
 * Common base of the app's screens: labels, settings and the floating hint of edit texts.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Socket1 has no context of its own; it reads the socket_url setting through this one.
        Socket1.init(getApplicationContext());
    }

    /**
     * Returns the label of the given name from res/values/strings.xml.
     */
    public String getLabel(String key) {
        return getString(getResources().getIdentifier(key, "string", getPackageName()));
    }

    public String getClientId() {
        return getString(R.string.client_id);
    }

    public int getAccentColor() {
        return ContextCompat.getColor(this, R.color.colorAccent);
    }

    /**
     * The hint sits in the edit text while it is empty and unfocused. Once it is focused or
     * filled, the hint is cleared and hintView shows above it instead.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView hintView) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateHint(editText, hint, hintView);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint(editText, hint, hintView);
            }
        });
        updateHint(editText, hint, hintView);
    }

    private void updateHint(EditTextCustomClass editText, String hint, TextView hintView) {
        if (editText.hasFocus() || editText.getText().length() > 0) {
            editText.setHint("");
            hintView.setVisibility(View.VISIBLE);
        } else {
            editText.setHint(hint);
            hintView.setVisibility(View.GONE);
        }
    }
}
