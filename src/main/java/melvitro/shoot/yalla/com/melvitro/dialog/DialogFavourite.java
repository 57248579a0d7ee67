/*
 * Shows the favourite dialog over a transparent window background, so only the layout's own
 * drawing appears. Tapping the close button or anywhere on the root view dismisses it.
 */
package melvitro.shoot.yalla.com.melvitro.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import melvitro.shoot.yalla.com.melvitro.R;

public class DialogFavourite extends DialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vie = inflater.inflate(R.layout.dialog_favourite, container, false);
        // An exception while looking up the close button or the dialog window skips the rest of
        // the setup, but the inflated view is still returned.
        try {


            ImageButton close = vie.findViewById(R.id.btnClose);


            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            close.setOnClickListener(v -> dismiss());
            vie.setOnClickListener(view -> {
                try {
                    dismiss();
                } catch (Exception e) {

                }
            });

        } catch (Exception e) {

        }
        return vie;
    }

}
