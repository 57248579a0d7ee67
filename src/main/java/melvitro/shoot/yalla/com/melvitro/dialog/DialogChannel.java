/*
 * Dialog that loads one satellite channel's details and shows them. onCreateView binds the views
 * and asks Methods.signIn for a token; when the token arrives it calls getData, which sets the API
 * base URL and then requests the channel by channelId through Retrofit. The reply fills in the
 * logo, name, description and the first frequency's fields, highlights the matching satellite
 * label and shows a live button when the channel has a link, then swaps the shimmer placeholder
 * for the data layout. Until a reply is handled, the shimmer stays on screen, animating only
 * between onResume and onPause.
 */
package melvitro.shoot.yalla.com.melvitro.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.VideoFullScreenActivity;
import melvitro.shoot.yalla.com.melvitro.model.ChannelModel;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelChannel;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

public class DialogChannel extends DialogFragment {


    /**
     * These views are filled in onCreateView and written to from the network callback, so they
     * hold valid views only while the fragment's view exists.
     */
    ImageView imgviewLogo;
    TextView txvName, txvDetails, txvMoon, txvMoonArab, txvMoonNile, txvMoonSohail, txvDegree, txvFreq, txvAttra, txvEncode
            , txvError, txvEncription;
    Button btnLive;
    /**
     * Id of the channel to load, sent as the last argument of the channel request.
     */
    private int channelId;
    ShimmerFrameLayout shimmerViewContainer;
    LinearLayout linearData;

    /**
     * Only this constructor sets channelId, and keeps it in the arguments, so a fragment that the
     * system recreates through the no-arg constructor reads it back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public DialogChannel(int channelId) {

        this.channelId = channelId;
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        setArguments(args);
    }

    public DialogChannel() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates only while the dialog is in the foreground and is stopped again in
        // onPause.
        shimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerViewContainer.stopShimmer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is dropped.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            // With no arguments, as when only the no-arg constructor ran, channelId keeps its
            // default of 0.
            channelId = getArguments().getInt("channelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vie = inflater.inflate(R.layout.dialog_channel, container, false);


        imgviewLogo = vie.findViewById(R.id.imgviewLogo);
        txvName = vie.findViewById(R.id.txvName);
        txvDetails = vie.findViewById(R.id.txvDetails);
        txvMoon = vie.findViewById(R.id.txvMoon);
        txvDegree = vie.findViewById(R.id.txvDegree);
        txvFreq = vie.findViewById(R.id.txvFreq);
        txvAttra = vie.findViewById(R.id.txvAttra);
        txvEncode = vie.findViewById(R.id.txvEncode);
        txvError = vie.findViewById(R.id.txvError);
        txvEncription = vie.findViewById(R.id.txvEncription);
        btnLive = vie.findViewById(R.id.btnLive);
        txvMoonArab = vie.findViewById(R.id.txvMoonArab);
        txvMoonSohail = vie.findViewById(R.id.txvMoonSohail);
        txvMoonNile = vie.findViewById(R.id.txvMoonNile);
        shimmerViewContainer=vie.findViewById(R.id.shimmer_view_container);
        linearData=vie.findViewById(R.id.linearData);

        // getData runs only once a token arrives. The failure callback does nothing, so a failed
        // sign-in leaves the placeholder showing.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getData(token);
            }

            @Override
            public void faild(String message) {
            }
        },getActivity(),null,null,false,true);
        return vie;
    }


    /**
     * The channel is requested only after Common.setUrl reports success, so Common.retrofit is
     * read once the stored link has been applied. If setUrl reports failure, no request is made.
     */
    private void getData(String token) {
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), success -> {
            if (success) {
                // The token and channelId go straight into the request, with the middle argument
                // passed as 1.
                Call<ResultModelChannel> call = Common.retrofit.create(Common.api_interface.class).getChannelData(
                        token,1,channelId);
                call.enqueue(new Callback<ResultModelChannel>() {

                    @Override

                    public void onResponse(Call<ResultModelChannel> call, Response<ResultModelChannel> response) {

                        // A dialog closed before the reply has no activity left to show it in.
                        if (getActivity() == null) return;
                        try {
                            // Only the first item is used. A null body or an empty item list
                            // throws here and lands in the catch below, which shows a toast and
                            // closes the dialog.
                            final ChannelModel model = response.body().getItems().get(0);

                            Glide.with(getActivity())
                                    .load(model.getImage())
                                    .apply(new RequestOptions().placeholder(R.drawable.small_logo).error(R.drawable.small_logo))
                                    .into(imgviewLogo);
                            txvName.setText(model.getName());
                            txvDetails.setText(model.getDescription());
                            // Every frequency field comes from the first entry, so an empty
                            // frequency list also ends in the catch.
                            txvMoon.setText(model.getFrequencies().get(0).getMoon());
                            txvDegree.setText(model.getFrequencies().get(0).getAngle());
                            txvFreq.setText(model.getFrequencies().get(0).getFrequency());
                            txvAttra.setText(model.getFrequencies().get(0).getPolarization());
                            txvEncode.setText(model.getFrequencies().get(0).getCoding());
                            txvError.setText(model.getFrequencies().get(0).getPatch());
                            txvEncription.setText(model.getFrequencies().get(0).getEncryption());
                            // When the moon text equals one of the three names, exactly one
                            // satellite label gets the highlighted background and the other two
                            // get the normal one. Any other text leaves all three as the layout
                            // drew them, and a null moon makes the switch throw into the catch.
                            switch (model.getFrequencies().get(0).getMoon()) {
                                case "عرب سات":
                                    txvMoonArab.setBackgroundResource(R.drawable.moon_background_satellite);
                                    txvMoonNile.setBackgroundResource(R.drawable.moon_background_normal);
                                    txvMoonSohail.setBackgroundResource(R.drawable.moon_background_normal);
                                    break;
                                case "نايل سات":
                                    txvMoonArab.setBackgroundResource(R.drawable.moon_background_normal);
                                    txvMoonNile.setBackgroundResource(R.drawable.moon_background_satellite);
                                    txvMoonSohail.setBackgroundResource(R.drawable.moon_background_normal);
                                    break;
                                case "سهيل سات":
                                    txvMoonArab.setBackgroundResource(R.drawable.moon_background_normal);
                                    txvMoonNile.setBackgroundResource(R.drawable.moon_background_normal);
                                    txvMoonSohail.setBackgroundResource(R.drawable.moon_background_satellite);
                                    break;
                            }

                            // The live button is shown only for a non-null, non-empty link. model
                            // is final, so the click uses this reply's link and image.
                            if (model.getChannel_link() != null && !model.getChannel_link().equals("")) {

                                btnLive.setVisibility(View.VISIBLE);
                                btnLive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playVideo(model.getChannel_link(), model.getImage());

                                    }
                                });
                            } else {
                                btnLive.setVisibility(View.GONE);
                            }

                            // The placeholder is hidden and the data shown only after every field
                            // above has been set without an exception.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            linearData.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // Any failure while filling the views, such as a missing list entry,
                            // is logged and reported to the user, and the dialog is dismissed.
                            System.out.println("EEEEEEEEEEEEE: " + e.getMessage());

                            Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelChannel> call, Throwable t) {
                        // A failed request only logs its cause and message, and the dialog stays
                        // open with the placeholder.
                        System.out.println(" error is : " + t.getCause());
                        System.out.println(" error is2 : " + t.getMessage());

                    }
                });
            }
        });
    }

    /**
     * Opens the full-screen video activity, passing the stream URL and image URL under the
     * extra_video_url and extra_image_url keys.
     */
    final void playVideo(String url, String image) {

        Intent intent = new Intent(getActivity(), VideoFullScreenActivity.class);
        intent.putExtra("extra_video_url", url);
        intent.putExtra("extra_image_url", image);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);

    }
}
