/*
 * Dialog that lets the user pick one of three share options and reports the choice through
 * ShareTypeInterface. Each of the three numbered buttons passes its code, 1, 2 or 3, to select and
 * then dismisses the dialog; the Other button only dismisses it.
 */
package melvitro.shoot.yalla.com.melvitro.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.ShareTypeInterface;

@SuppressLint("ValidFragment")
public class DialogSelectShareType extends DialogFragment {

    /**
     * Set only by the constructor that takes it; the no-arg constructor leaves it unset.
     */
    ShareTypeInterface shareTypeInterface;

    @SuppressLint("ValidFragment")
    public DialogSelectShareType(ShareTypeInterface shareTypeInterface) {
        this.shareTypeInterface = shareTypeInterface;
    }

    public DialogSelectShareType() {
    }


    private Button btnFirst, btnSecond, btnOther, btnThird;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vie = inflater.inflate(R.layout.dialog_select_share_type, container, false);

        // A transparent window background leaves only the layout's own drawing visible around the
        // buttons.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnFirst = vie.findViewById(R.id.btnFirst);
        btnSecond = vie.findViewById(R.id.btnSecond);
        btnOther = vie.findViewById(R.id.btnOther);
        btnThird = vie.findViewById(R.id.btnThird);

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is delivered before dismiss, while the dialog is still showing.
                shareTypeInterface.select((byte) 1);
                dismiss();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTypeInterface.select((byte) 2);
                dismiss();
            }
        });
        btnThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTypeInterface.select((byte) 3);
                dismiss();
            }
        });

        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog with no call to shareTypeInterface, so the caller receives no
                // selection.
                dismiss();
            }
        });
        return vie;
    }
}
