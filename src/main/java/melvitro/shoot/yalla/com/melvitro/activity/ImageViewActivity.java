package melvitro.shoot.yalla.com.melvitro.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.TransitionInflater;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import melvitro.shoot.yalla.com.melvitro.R;

/**Shows a single image from a URL on a separate view with support
 * for a simple zooming effect.
 */

public class ImageViewActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        //initializing views
        ImageView mImageView=findViewById(R.id.image);

        //setting touch listener to the ImageView for providing zoom effect
        mImageView.setOnTouchListener(new ImageMatrixTouchHandler(getBaseContext()));

        //getting the image url
        String imageUrl = getIntent().getStringExtra("extra_image_url");


        // Shared-element transitions and View.setTransitionName exist only from API 21, so older
        // devices skip this block and open without the animation.
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)){
            getWindow().setSharedElementEnterTransition(TransitionInflater.from(getBaseContext()).
                    inflateTransition(R.transition.changebounds));
            // The framework pairs shared elements by this name, so it has to equal the name on the
            // view the transition starts from.
            mImageView.setTransitionName("currentMatchimag1");
        }

        //loading the image, with a default image as placeholder and on error
        try {
            // The same drawable serves as placeholder and error image, so a failed load looks the
            // same as one still loading.
            Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.no_preview)
                            .error(R.drawable.no_preview))
                    .into(mImageView);
        }catch (Exception e){}
    }
}
