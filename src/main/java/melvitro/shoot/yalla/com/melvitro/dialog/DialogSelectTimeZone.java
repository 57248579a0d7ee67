/*
 * Shows a time zone dialog. Two buttons carry offsets passed in by the caller, each labelled as
 * hours through Methods.setCurrentTimeZone, and a third button opens SettingActivity. The offsets
 * go through the fragment arguments, so they survive when the system rebuilds the dialog with the
 * empty constructor. onCreate reads them back before onCreateView uses them. A tap on either
 * offset button stores that offset through SharedPreferensessClass and closes the dialog.
 */
package melvitro.shoot.yalla.com.melvitro.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.SettingActivity;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

@SuppressLint("ValidFragment")
public class DialogSelectTimeZone   extends DialogFragment {

    private Button btnOther,btnFirst,btnSecond;

    /**
     * Offsets in milliseconds, kept in the arguments too, so a dialog that the system recreates
     * through the no-argument constructor reads them back in onCreate.
     */
    int firstTime=0;
    int   secondTime=0;

    /**
     * The system uses this constructor to recreate the fragment. The offsets then come from the
     * arguments, or stay 0 if no arguments were set.
     */
    public DialogSelectTimeZone() {

    }

    @SuppressLint("ValidFragment")
    public DialogSelectTimeZone(int firstTime, int secondTime) {
        this.firstTime=firstTime;
        this.secondTime=secondTime;
        Bundle args = new Bundle();
        args.putInt("firstTime", firstTime);
        args.putInt("secondTime", secondTime);
        setArguments(args);


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            firstTime = getArguments().getInt("firstTime");
            secondTime = getArguments().getInt("secondTime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_time_zone, container, false);
        // Clears the window's own background, so only what the inflated layout draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnFirst=v.findViewById(R.id.btnFirst);
        btnSecond=v.findViewById(R.id.btnSecond);
        btnOther=v.findViewById(R.id.btnOther);

        // offsets are in milliseconds, shown as hours
        btnFirst.setText(Methods.setCurrentTimeZone(firstTime/60/60/1000f));
        // The float division keeps the half hour: 19800000 ms gives 5.5, shown as 05:30.
        btnSecond.setText(Methods.setCurrentTimeZone(secondTime/60/60/1000f));

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the offset is written here; any time zone name stored earlier is left as it
                // was.
                SharedPreferensessClass.getInstance(getActivity()).setTimeZone(firstTime);
                dismiss();
            }
        });

        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferensessClass.getInstance(getActivity()).setTimeZone(secondTime);
                // Unlike the first button, this one also writes a time zone name along with the
                // offset.
                SharedPreferensessClass.getInstance(getActivity()).setTimeZoneName("ip");
                dismiss();
            }
        });

        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("OPENSETTINGNOW12");
                // This path writes no preference. It starts SettingActivity with the
                // extra_select_time_zone key, whose value is an empty string, and then closes the
                // dialog.
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );

                intent.putExtra("extra_select_time_zone","");
                startActivity(intent);
                dismiss();
            }
        });
        return v;
    }

}
